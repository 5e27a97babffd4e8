/*
 * Rules for entering an ISO 14443B UID as hex. A document capped at the credential's maximum UID
 * length limits typing, and parseUidString turns the text into unsigned bytes and checks them
 * against ApCmdISO14443BUidCred. The user does not choose a UID size, so needUidSize is false and
 * the size-taking overloads throw the exception built by ExceptionWrapper.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lowfrequency;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.document.ByteHexDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdISO14443BUidCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import javax.swing.text.Document;

public class ISO14443BUidValidator implements UidInputValidator {

    @Override
    public String getHelpText() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex");
    }

    @Override
    public ApCmdU8[] getAllowedUidSizesInBytes() {
        return ApCmdISO14443BUidCred.getSupportedUidLengths();
    }

    @Override
    public Document getDocument() {
        // Builds a new document on each call, so each text field gets its own instance. The length
        // limit comes from the credential class.
        return new ByteHexDocument(ApCmdISO14443BUidCred.getMaxUidLength());
    }

    @Override
    public Document getDocument(final ApCmdU8 uidSize) {
        throw ExceptionWrapper.createUnsupportedOperationException();
    }

    @Override
    public ApCmdU8[] parseUidString(final String uidString, final ApCmdU8 uidSize) {
        throw ExceptionWrapper.createUnsupportedOperationException();
    }

    @Override
    public ApCmdU8[] parseUidString(final String uidString) {
        // Conversion comes first, then validateUid. The array is returned only when validateUid
        // returns without throwing.
        ApCmdU8[] uid = ApCmdHelper.toU8Array(uidString);
        ApCmdISO14443BUidCred.validateUid(uid);
        return uid;
    }

    @Override
    public boolean needUidSize() {
        return false;
    }
}
