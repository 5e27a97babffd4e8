/*
 * Converts a hex UID string into ApCmdU8 bytes and rejects results whose length is zero or is not
 * one of the MIFARE UID lengths from ApCmdMifareCred. Its Swing document caps input at the MIFARE
 * maximum UID length. Unlike the decimal format, the length comes from the input itself rather
 * than being passed in.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.UidFormat;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;

import java.util.Arrays;

import javax.swing.text.Document;

import org.apache.commons.lang3.ArrayUtils;

public class HexUidFormat extends UidFormat {

    @Override
    public ApCmdU8[] encode(final String uidStr) {
        final ApCmdU8[] uidBytes = ApCmdHelper.toU8Array(uidStr);
        // The length is the number of bytes produced, so it can only be checked after conversion,
        // and input that converts to no bytes fails the first check with IllegalArgumentException.
        final ApCmdU8 uidLength = ApCmdHelper.createU8FromArrayLength(uidBytes);
        Validate.isTrue(uidLength.isNonZero(), "Zero length of uid supported uid length");
        Validate.isTrue(ArrayUtils.contains(ApCmdMifareCred.getSupportedUidLengths(), uidLength),
            "Length of uid " + uidLength + " does not match supported uid lengths " + Arrays.toString(ApCmdMifareCred.getSupportedUidLengths()));
        return uidBytes;
    }

	@Override
	public String getTitleTranslationKey() {
		return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex");
	}

	@Override
	public Document createDocument() {
        return new MaxLengthDocument(ApCmdMifareCred.getMaxUidLength());
	}
	
	@Override
	public boolean isDecimal() {
		return false;
	}

}
