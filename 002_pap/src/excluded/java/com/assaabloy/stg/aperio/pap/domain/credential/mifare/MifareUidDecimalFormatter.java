/*
 * Renders the UID through ApCmdHelper.toDecimalString in stored element order and supplies
 * DecimalUidFormatComponent as its display component. ALIAS serves as its XStream alias, so stored
 * data refers to this formatter by that string.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uidformat.DecimalUidFormatComponent;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uidformat.UidFormatComponent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(MifareUidDecimalFormatter.ALIAS)
public final class MifareUidDecimalFormatter extends MifareCredentialFormatter {
    private static final long VERSION = 1L;
    public static final String ALIAS = "mifareUidDecimalFormatter";

    @Override
    public String formatUid(final ApCmdU8... uid) {
        return ApCmdHelper.toDecimalString(uid);
    }

    @Override
    public UidFormatComponent createDisplayComponent() {
        return new DecimalUidFormatComponent();
    }
}
