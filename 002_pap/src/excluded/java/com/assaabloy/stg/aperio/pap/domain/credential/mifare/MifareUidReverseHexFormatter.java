/*
 * Renders the UID in hex via ApCmdHelper.toHex after reverseUid flips the element order on a copy,
 * so A, B, C, D is converted as D, C, B, A. It supplies ReverseHexUidFormatComponent for display,
 * and XStream knows it by ALIAS.
 */
package com.assaabloy.stg.aperio.pap.domain.credential.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uidformat.ReverseHexUidFormatComponent;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uidformat.UidFormatComponent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(MifareUidReverseHexFormatter.ALIAS)
public final class MifareUidReverseHexFormatter extends MifareCredentialFormatter
{
    private static final long VERSION = 1L;
    public static final String ALIAS = "mifareUidReverseHexFormatter";

    @Override
    public String formatUid(final ApCmdU8... uid)
    {
        return ApCmdHelper.toHex(reverseUid(uid));
    }

    @Override
    public UidFormatComponent createDisplayComponent() {
        return new ReverseHexUidFormatComponent();
    }
}
