/*
 * Provides the input panel for a LEGIC UID credential: a UidInputPanel using LegicInputValidator
 * takes the UID as hex, and createCredential wraps it in a LegicCredential with empty data and
 * type LEGIC_UNKNOWN. toString supplies the translated label for the panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlyUidCredentialInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class LegicUidInputPanel extends OnlyUidCredentialInputPanel<ApCmdLegicCred> {

    public LegicUidInputPanel() {
        // The UID field's document and parsing come from LegicInputValidator, so no UID size has
        // to be chosen.
        super( "new-override.info.data", HelpIDKey.OVERRIDE_CREDENTIAL_LEGIC_UID, new UidInputPanel( new LegicInputValidator() ) );
    }


    @Override
    protected LegicCredential createCredential() {
        // The mirror of LegicDataInputPanel: the UID comes from the input panel and the data array
        // is empty.
        return new LegicCredential( uidInputPanel.getUid(), ApCmdHelper.createEmptyArray(), ApCmdCredType.LEGIC_UNKNOWN );
    }


    @Override
    public String toString() {
        // toString returns the translated name, which is the text shown wherever the panel is
        // listed as a choice.
        return ResourceBundlePAP.TRANSLATOR.translate( "credential.type.legic.uid" );
    }


    @Override
    protected String getBorderTitleTranslationKey() {
        return "credential.uid";
    }
}
