/*
 * Parses a UID typed as hex bytes, taking its length from the input itself, so no size selection
 * is needed. The text field gets a hex document bounded by the maximum UID length. Parsing rejects
 * empty input and any byte count that is not among the supported UID lengths.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid;

import com.assaabloy.stg.aperio.pap.gui.util.document.ByteHexDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareUidInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Arrays;

import javax.swing.text.Document;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

public class UidHexInputValidator extends MifareUidInputValidator {

    @Override
    public ApCmdU8[] parseUidString(String uidString) {
        ApCmdU8[] uid = ApCmdHelper.toU8Array(uidString);
        ApCmdU8 u8Length = ApCmdHelper.createU8FromArrayLength(uid);
        // Empty input yields a zero length and is refused here with IllegalArgumentException
        // before the supported-length check.
        Validate.isTrue(!u8Length.isZero(), "Zero length of uid supported uid length");
        // The byte count must equal one of the supported lengths. For instance, if the list held
        // only 4 and 7, a 5-byte entry would fail.
        Validate.isTrue(ArrayUtils.contains(ApCmdMifareCred.getSupportedUidLengths(), u8Length), "Length of uid " + u8Length + " does not match supported uid lengths " + Arrays.toString(ApCmdMifareCred.getSupportedUidLengths()));
        return uid;
    }

    @Override
    public String getHelpText() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex");
    }

    @Override
    public Document getDocument() {
        // One document serves every entry, because the length comes from the typed bytes rather
        // than from a selection.
        return new ByteHexDocument(ApCmdMifareCred.getMaxUidLength());
    }

    @Override
    public boolean needUidSize() {
        return false;
    }
}
