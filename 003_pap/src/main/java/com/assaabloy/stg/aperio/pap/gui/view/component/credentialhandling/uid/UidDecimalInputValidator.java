/*
 * Parses a UID typed as one decimal number into a byte array of a size the user must choose first,
 * which is why needUidSize answers true. getDocument checks the chosen size against the allowed
 * sizes before building a decimal-only document for it. Parsing converts the number to bytes of
 * that size and pads with empty entries up to the chosen length.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid;

import com.assaabloy.stg.aperio.pap.gui.util.document.SingleUIDDecimalCardNumberDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareUidInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.util.ByteUtils;

import java.util.Arrays;

import javax.swing.text.Document;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

public class UidDecimalInputValidator extends MifareUidInputValidator {

    @Override
    public ApCmdU8[] parseUidString(String uidString, ApCmdU8 uidSize) {
        return toByteArrayRaw(uidString, uidSize);
    }

    @Override
    public String getHelpText() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.decimal");
    }

    @Override
    public Document getDocument(ApCmdU8 uidSize) {
        // A size outside the allowed list fails here with IllegalArgumentException, so no document
        // is ever built for it.
        Validate.isTrue(Arrays.asList(getAllowedUidSizesInBytes()).contains(uidSize), "Uid length " + uidSize + " not supported. Allowed values " + Arrays.toString(getAllowedUidSizesInBytes()));
        return new SingleUIDDecimalCardNumberDocument(uidSize);
    }

    @Override
    public boolean needUidSize() {
        return true;
    }

    private ApCmdU8[] toByteArrayRaw(String uidString, ApCmdU8 sizeInBytesU8) {
        // Null or empty text fails with IllegalArgumentException, which UidInputPanel treats as an
        // invalid UID.
        Validate.notEmpty(uidString, "Illegal UID string");
        // Long.parseLong throws NumberFormatException, a kind of IllegalArgumentException, on
        // non-digits or on values beyond a long.
        ApCmdU8[] bytes = ApCmdHelper.toU8Array(ByteUtils.longToByteArray(Long.parseLong(uidString), sizeInBytesU8.toInt()));
        // When the conversion returns fewer bytes than the chosen size, empty entries are appended
        // at the end to reach that size.
        return (ApCmdU8[]) ArrayUtils.addAll(bytes, ApCmdHelper.createEmptyArray(sizeInBytesU8.toInt() - bytes.length));
    }
}
