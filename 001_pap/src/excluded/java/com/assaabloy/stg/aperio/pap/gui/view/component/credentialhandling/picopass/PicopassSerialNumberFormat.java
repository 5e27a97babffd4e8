/*
 * Describes how a Picopass serial number is entered and parsed in the override form. Input is
 * capped by a MaxLengthDocument of UID_LENGTH, parseValue accepts only results of exactly
 * UID_LENGTH values, and the value is never optional. The two template-based methods always throw.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.CredentialDisplayModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import javax.swing.text.Document;

public class PicopassSerialNumberFormat implements CredentialDisplayModel {
    /**
     * One constant bounds both the document length and the required number of parsed values.
     */
    private static final int UID_LENGTH= 8;

    @Override
    public String getFormatLabel() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.picopass.serial-number.hex");
    }

    @Override
    public ApCmdU8[] getDefaultValue() {
        // The default is a single-element array, not UID_LENGTH elements.
        return new ApCmdU8[]{new ApCmdU8(8L)};
    }

    @Override
    public Document createDocument() {
        return new MaxLengthDocument(UID_LENGTH);
    }

    @Override
    public Document toDocument(ApCmdU8 uid) {
        // Always throws, so this format cannot turn a single value into a document.
        throw ErrorFactory.create();
    }

    @Override
    public ApCmdU8[] parseWithTemplate(String raw, ApCmdU8 template) {
        // Always throws, so template-based parsing is not available for serial numbers.
        throw ErrorFactory.create();
    }

    @Override
    public ApCmdU8[] parseValue(String raw) {
        // Parses first, then requires a non-empty result, then exactly UID_LENGTH elements. For
        // example, a 4-element result fails the length check.
        ApCmdU8[] result= ApCmdHelper.toU8Array(raw);
        Preconditions.requireNonEmptyArray(result, () -> "Zero length UIDs are not supported");
        Preconditions.requireArrayLength(result, UID_LENGTH, "serial number");
        return result;
    }

    @Override
    public boolean isOptional() {
        // Returning false makes the serial number a required input.
        return false;
    }
}
