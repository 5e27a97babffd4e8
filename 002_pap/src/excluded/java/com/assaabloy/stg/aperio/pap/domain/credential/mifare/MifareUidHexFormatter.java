/*
 * Renders the UID through ApCmdHelper.toHex in stored element order and supplies
 * HexUidFormatComponent for display. ALIAS is the XStream name under which this formatter is
 * written and read, so stored data refers to it by that string.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uidformat.HexUidFormatComponent;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uidformat.UidFormatComponent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(MifareUidHexFormatter.ALIAS)
public final class MifareUidHexFormatter extends MifareCredentialFormatter {
    private static final long VERSION = 1L;
    public static final String ALIAS = "mifareUidHexFormatter";

    @Override
    public String formatUid(final ApCmdU8... uid) {
        return ApCmdHelper.toHex(uid);
    }

    @Override
    public UidFormatComponent createDisplayComponent() {
        return new HexUidFormatComponent();
    }
}
