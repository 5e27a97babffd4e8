/*
 * Renders the UID in decimal after reverseUid flips the element order on a copy, so elements A, B,
 * C, D are converted as D, C, B, A. It supplies ReverseDecimalUidFormatComponent for display, and
 * XStream knows it by ALIAS.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uidformat.ReverseDecimalUidFormatComponent;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uidformat.UidFormatComponent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(MifareUidReverseDecimalFormatter.ALIAS)
public final class MifareUidReverseDecimalFormatter extends MifareCredentialFormatter {
    private static final long VERSION = 1L;
    public static final String ALIAS = "mifareUidReverseDecimalFormatter";

    @Override
    public String formatUid(final ApCmdU8... uid) {
        return ApCmdHelper.toDecimalString(this.reverseUid(uid));
    }

    @Override
    public UidFormatComponent createDisplayComponent() {
        return new ReverseDecimalUidFormatComponent();
    }
}
