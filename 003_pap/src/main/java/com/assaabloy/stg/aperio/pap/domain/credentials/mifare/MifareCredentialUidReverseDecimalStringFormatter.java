/*
 * Writes a Mifare UID with its bytes reversed, converted by ApCmdHelper.u8ArrayToString and
 * followed by its byte count, and pairs that output with UidReverseDecimalInputValidator.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.mifare;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputValidator;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidReverseDecimalInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(MifareCredentialUidReverseDecimalStringFormatter.XSTREAM_ALIAS)
public final class MifareCredentialUidReverseDecimalStringFormatter extends MifareCredentialFormatter {

    /**
     * The name XStream stores for this formatter; renaming it breaks the reading of saved data.
     */
    public static final String XSTREAM_ALIAS = "mifareUidReverseDecimalFormatter";

    @Override
    public String format(ApCmdU8... uid) {
        // The reversed array is a copy of the same length, so uid.length still gives the right
        // count; a 7-byte UID ends in "(7bytes)".
        return ApCmdHelper.u8ArrayToString(toReverseByteOrder(uid)) + "(" + uid.length + "bytes)";
    }

    @Override
    public UidInputValidator createUidInputValidator() {
        return new UidReverseDecimalInputValidator();
    }
}
