/*
 * Input panel for a DESFire credential made of both a UID and data bytes. The UID sub-panel is
 * added through the addExtraPanels hook inside a titled border, and its input events re-run field
 * decoration. The credential is valid only when the UID panel reports a valid UID and both the UID
 * length and data length checks pass. clear resets the inherited data fields and the UID panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.SectorDataInputPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class DesfireUidAndDataCredentialInputPanel
        extends SectorDataInputPanel<ApCmdMifareDesfireUidLengthCred>
{
    /**
     * The validator gives the UID field a hex document limited to 7 bytes and rejects parsed UIDs
     * that are empty or longer than 7 bytes.
     */
    private final UidInputPanel uidInputPanel = new UidInputPanel(new MifareDesfireValidator());

    public DesfireUidAndDataCredentialInputPanel()
    {
        super("new-override.info.desfire", 48, HelpIDKey.OVERRIDE_CREDENTIAL_DESFIRE_UID_AND_DATA);
        // Registered in the constructor so every edit in the UID panel updates the decorations,
        // not only edits in the data field.
        uidInputPanel.addInputListener(this::updateFieldDecoration);

        init();
    }

    @Override
    protected void addExtraPanels(PapPanelBuilder builder)
    {
        builder.addTitledBorderPanel("credential.uid", uidInputPanel);
    }

    @Override
    protected String getSectorDataPanelTitleTranslationKey()
    {
        return "credential.desfire.data";
    }

    @Override
    public void clear()
    {
        // The superclass clear does not know about the UID panel, so its fields are cleared
        // separately afterwards.
        super.clear();

        uidInputPanel.clearFields();
    }

    @Override
    protected MifareDesfireUidLengthCredential createCredential()
    {
        return new MifareDesfireUidLengthCredential(uidInputPanel.getUid(), getSectorDataInput());
    }

    @Override
    protected boolean isCredentialValid()
    {
        // The && short-circuits, so the length checks in isInputValid run only once the UID panel
        // reports a valid UID.
        return uidInputPanel.hasValidUid() && isInputValid();
    }

    @Override
    public String toString()
    {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.desfire.uiddata");
    }

    /**
     * Both length checks must pass; an IllegalArgumentException from either of them yields false
     * instead of propagating.
     */
    private boolean isInputValid()
    {
        try
        {
            return MifareDesfireUidLengthCredential.isValidUidLength(uidInputPanel.getUid())
                    && MifareDesfireUidLengthCredential.isValidDataLength(getSectorDataInput());
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }
}
