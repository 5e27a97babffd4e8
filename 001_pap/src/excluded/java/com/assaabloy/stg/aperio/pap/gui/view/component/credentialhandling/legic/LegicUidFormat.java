/*
 * Fixed-length hex UID format for the Legic UID editor. Its text document is a MaxLengthDocument
 * built with the value 10, and parsing converts the text into an ApCmdU8 array, refusing an empty
 * result. Default UIDs, prefixed documents and prefixed parsing are not offered, and calling any
 * of them throws.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.CredentialDisplayModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import javax.swing.text.Document;

import org.apache.commons.lang.NotImplementedException;

public class LegicUidFormat implements CredentialDisplayModel {

    @Override
    public String getFormatName() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex", new Object[0]);
    }

    @Override
    public ApCmdU8[] getDefaultUids() {
        throw ErrorFactory.notSupported();
    }

    @Override
    public Document createDocument() {
        // isVariableLength returns false, so this document is the only input form the format
        // provides.
        return new MaxLengthDocument(10);
    }

    @Override
    public Document createDocumentFor(ApCmdU8 prefix) {
        throw new NotImplementedException();
    }

    @Override
    public ApCmdU8[] parseUidsWithPrefix(String text, ApCmdU8 prefix) {
        throw ErrorFactory.notSupported();
    }

    @Override
    public ApCmdU8[] parseUids(String text) {

        // ApCmdHelper.toU8Array does the conversion. If it yields an empty array, the precondition
        // refuses it instead of handing back a zero-length UID.
        ApCmdU8[] uids = ApCmdHelper.toU8Array(text);
        Preconditions.requireNonEmptyArray(uids, () -> "Zero length UIDs are not supported");
        return uids;
    }

    @Override
    public boolean isVariableLength() {
        return false;
    }
}
