/*
 * Writes a Mifare UID through ApCmdHelper.u8ArrayToString followed by its byte count, and pairs
 * that output with UidDecimalInputValidator for entry.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.mifare;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidDecimalInputValidator;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(MifareCredentialUidDecimalStringFormatter.XSTREAM_ALIAS)
public final class MifareCredentialUidDecimalStringFormatter extends MifareCredentialFormatter {

    /**
     * XStream writes this name for the formatter, so renaming it stops previously stored data from
     * mapping back to this class.
     */
    public static final String XSTREAM_ALIAS = "mifareUidDecimalFormatter";

    @Override
    public String format(ApCmdU8... uid) {
        // The count comes from the array length, with no space before "bytes"; a 4-byte UID ends
        // in "(4bytes)".
        return ApCmdHelper.u8ArrayToString(uid) + "(" + uid.length + "bytes)";
    }

    @Override
    public UidInputValidator createUidInputValidator() {
        return new UidDecimalInputValidator();
    }

}
