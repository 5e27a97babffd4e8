/*
 * Writes a Mifare UID as hex with its byte order reversed, and pairs that output with
 * UidReverseHexInputValidator for entry.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.mifare;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputValidator;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidReverseHexInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(MifareCredentialUidReverseHexStringFormatter.XSTREAM_ALIAS)
public final class MifareCredentialUidReverseHexStringFormatter extends MifareCredentialFormatter {

    /**
     * The name XStream stores for this formatter; renaming it breaks the reading of saved data.
     */
    public static final String XSTREAM_ALIAS = "mifareUidReverseHexFormatter";

    @Override
    public String format(ApCmdU8... uid) {
        // Reverses a copy before hex conversion, so the credential's own UID order is untouched;
        // UID bytes 01 02 03 are printed in the order 03 02 01.
        return ApCmdHelper.toHex(toReverseByteOrder(uid));
    }

    @Override
    public UidInputValidator createUidInputValidator() {
        return new UidReverseHexInputValidator();
    }
}
