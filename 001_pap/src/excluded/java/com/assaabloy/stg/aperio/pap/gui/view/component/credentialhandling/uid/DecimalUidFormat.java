/*
 * Turns a decimal UID typed by the user into an ApCmdU8 array of a requested length, and supplies
 * the Swing document used to enter it. encode parses the text as a long, converts it to bytes for
 * that length, then appends entries from ApCmdHelper.createEmptyArray to fill the gap. For
 * example, 4 converted entries and a length of 7 get 3 more. createDocument accepts only lengths
 * listed by getSupportedLengths.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.uid.UidField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.UidFormat;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.commons.util.ByteUtils;

import java.util.Arrays;

import javax.swing.text.Document;

import org.apache.commons.lang3.ArrayUtils;

public class DecimalUidFormat extends UidFormat {

	@Override
    public ApCmdU8[] encode(final String uidStr, final ApCmdU8 length) {
        return parseDecimalUid(uidStr, length);
    }

	@Override
	public String getTitleTranslationKey() {
		return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.decimal");
	}
	
	private static ApCmdU8[] parseDecimalUid(final String uidStr, final ApCmdU8 uidLength) {
        Preconditions.requireNonEmpty(uidStr, () -> "Illegal UID string");
        // Long.parseLong accepts only a signed decimal that fits in a long, so hex digits, letters
        // or values above Long.MAX_VALUE throw NumberFormatException before any conversion.
        ApCmdU8[] decimalUidBytes = ApCmdHelper.toU8Array(ByteUtils.longToByteArray(Long.parseLong(uidStr), uidLength.intValue()));
        // pad the converted bytes up to the requested uid length
        return ArrayUtils.addAll(decimalUidBytes, ApCmdHelper.createEmptyArray(uidLength.intValue() - decimalUidBytes.length));
    }
	
	@Override
	public boolean isDecimal() {
		return true;
	}


    @Override
    public Document createDocument(ApCmdU8 uidLength) {
        // Membership is tested with ApCmdU8 equals, and an unsupported length fails with
        // IllegalArgumentException naming the allowed values.
        Validate.isTrue(Arrays.asList(getSupportedLengths()).contains(uidLength),
            "Uid length " + uidLength + " not supported. Allowed values " + Arrays.toString(getSupportedLengths()));
        return new UidField(uidLength);
    }

}
