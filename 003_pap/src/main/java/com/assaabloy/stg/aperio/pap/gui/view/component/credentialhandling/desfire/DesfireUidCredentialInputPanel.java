/*
 * Input panel for a DESFire credential that carries only a UID. It hands a UidInputPanel backed by
 * MifareDesfireValidator to OnlyUidCredentialInputPanel and builds the credential from the entered
 * UID with an empty data array.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlyUidCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class DesfireUidCredentialInputPanel
        extends OnlyUidCredentialInputPanel<ApCmdMifareDesfireUidLengthCred>
{
    public DesfireUidCredentialInputPanel()
    {
        // The validator limits the UID to 7 hex bytes and needs no separate size selection.
        super("new-override.info.desfire", HelpIDKey.OVERRIDE_CREDENTIAL_DESFIRE_UID,
              new UidInputPanel(new MifareDesfireValidator()));
    }

    @Override
    protected MifareDesfireUidLengthCredential createCredential()
    {
        // The data part is an empty array because this credential type carries a UID alone.
        return new MifareDesfireUidLengthCredential(uidInputPanel.getUid(), ApCmdHelper.createEmptyArray());
    }

    @Override
    protected String getBorderTitleTranslationKey()
    {
        return "credential.uid";
    }

    @Override
    public String toString()
    {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.desfire.uid");
    }
}
