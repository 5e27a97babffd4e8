/*
 * Hex UID format for ISO 14443B credentials that takes all of its limits from
 * ApCmdISO14443BUidCred. The supported lengths serve as the default UIDs, the maximum UID length
 * sizes the text document, and parsed UIDs are checked by that class before being returned.
 * Prefixed documents and prefix parsing throw as unsupported.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.CredentialDisplayModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCred;

import javax.swing.text.Document;

public class Iso14443BUidFormat implements CredentialDisplayModel {

    @Override
    public String getFormatName() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex", new Object[0]);
    }

    @Override
    public ApCmdU8[] getDefaultUids() {
        return ApCmdISO14443BUidCred.getSupportedUidLengths();
    }

    @Override
    public Document createDocument() {
        return new MaxLengthDocument(ApCmdISO14443BUidCred.getMaxUidLength());
    }

    @Override
    public Document createDocumentFor(ApCmdU8 prefix) {
        throw ErrorFactory.notSupported();
    }

    @Override
    public ApCmdU8[] parseUidsWithPrefix(String text, ApCmdU8 prefix) {
        throw ErrorFactory.notSupported();
    }

    @Override
    public ApCmdU8[] parseUids(String text) {
        ApCmdU8[] ret = ApCmdHelper.toU8Array(text);
        // The text is converted first, then ApCmdISO14443BUidCred.checkUids validates the array,
        // so any length or content rule lives in that class. If the check passes, the array is
        // returned as parsed.
        ApCmdISO14443BUidCred.checkUids(ret);
        return ret;
    }

    @Override
    public boolean isVariableLength() {
        return false;
    }

}
