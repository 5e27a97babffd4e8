/*
 * Display model for a UID shown as hex. The only working paths are a non-editable field whose
 * document is a MaxLengthDocument of length 7, and parsing, which turns the text into at most 7 U8
 * values. The value-list and per-UID document methods throw instead.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.CredentialDisplayModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import javax.swing.text.Document;

public class UidHexFormat implements CredentialDisplayModel {

    @Override
    public String getFormatLabel() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex");
    }

    /**
     * Throws the exception built by ErrorFactory.unsupported(). This format has no list of UID
     * values to offer.
     */
    @Override
    public ApCmdU8[] getUidValues() {
       throw ErrorFactory.unsupported();
    }

    @Override
    public Document createUidDocument() {
        // The document caps input with MaxLengthDocument(7). parseUid separately caps the parsed
        // result at 7 values.
        return new MaxLengthDocument(7);
    }

    @Override
    public Document createDocument(ApCmdU8 uid) {
        throw ErrorFactory.unsupported();
    }

    @Override
    public ApCmdU8[] getUidValuesFor(String text, ApCmdU8 uid) {
        throw ErrorFactory.unsupported();
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public ApCmdU8[] parseUid(final String displayField) {
        final ApCmdU8[] uids = ApCmdHelper.toU8Array(displayField);
        Validate.isTrue(uids.length != 0 && uids.length <= 7, "Unsupported length of uid");
        return uids;
    }
}
