/*
 * Builds the display text for a Mifare credential: a translated UID label and the UID, then a
 * translated sector-data label and the data, each part only when it is present. Subclasses choose
 * how the UID is written through format and provide a matching input validator. The reversed
 * variants use toReverseByteOrder for their output.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.mifare;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputValidator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang.ArrayUtils;

//Mifare (UID and data)
public abstract class MifareCredentialFormatter extends CredentialStringFormatter<MifareCredential> {

    @Override
    protected String formatCredentialData(MifareCredential credential) {
        PapStringBuilder credDataWorkString = new PapStringBuilder();

        appendUidIfExists(credDataWorkString, credential);
        appendDataIfExists(credDataWorkString, credential);

        return credDataWorkString.toString();
    }

    private void appendUidIfExists(PapStringBuilder dataWorkstring, MifareCredential credential) {
        if (doesUidExists(credential)) {
            dataWorkstring.append(ResourceBundlePAP.TRANSLATOR.translate("credential.uid")).addColonAndSpace();
            // The UID representation is decided by the concrete subclass.
            dataWorkstring.append(format(credential.getUid()));
        }
    }

    private boolean doesUidExists(MifareCredential credential) {
        return credential.isUidSet();
    }

    private void appendDataIfExists(PapStringBuilder dataWorkstring, MifareCredential credential) {
        if (credential.isDataSet()) {
            // A separator is added only when a UID was printed first, so data-only text does not
            // begin with a separator.
            if (doesUidExists(credential)) {
                dataWorkstring.addSeparator();
            }
            dataWorkstring.append(ResourceBundlePAP.TRANSLATOR.translate("credential.sectordata")).addColonAndSpace();
            // Sector data is always written as hex, whichever UID formatter subclass is in use.
            dataWorkstring.append(ApCmdHelper.toHex(credential.getData()));
        }
    }

    public abstract UidInputValidator createUidInputValidator();

    protected abstract String format(ApCmdU8... uid);

    ApCmdU8[] toReverseByteOrder(ApCmdU8... uid) {
        // The clone keeps the caller's array in its original order. For example, [01,02,03] comes
        // back as [03,02,01] while the input is left unchanged.
        ApCmdU8[] tempUid = uid.clone();
        ArrayUtils.reverse(tempUid);
        return tempUid;
    }

}
