/*
 * Input panel for a DESFire credential made only of data bytes, with no UID. It hands its info
 * key, the value 48 and a help id to SectorDataInputPanel, adds no extra panels, and builds a
 * MifareDesfireUidLengthCredential from the sector data input. The credential counts as valid when
 * the data length check passes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.SectorDataInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCred;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class DesfireDataCredentialInputPanel
        extends SectorDataInputPanel<ApCmdMifareDesfireUidLengthCred>
{
    public DesfireDataCredentialInputPanel()
    {
        super("new-override.info.desfire", 48, HelpIDKey.OVERRIDE_CREDENTIAL_DESFIRE_DATA);

        init();
    }

    @Override
    protected void addExtraPanels(PapPanelBuilder builder)
    {
        // No extra panels needed
    }

    @Override
    protected String getSectorDataPanelTitleTranslationKey()
    {
        return "credential.desfire.data";
    }

    @Override
    protected MifareDesfireUidLengthCredential createCredential()
    {
        // Uses the single-argument constructor, so the credential carries data without a UID.
        return new MifareDesfireUidLengthCredential(getSectorDataInput());
    }

    @Override
    protected boolean isCredentialValid()
    {
        return isSectorDataInputValid();
    }

    @Override
    public String toString()
    {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.desfire");
    }

    /**
     * Any IllegalArgumentException raised while checking the sector data is turned into false, so
     * bad input marks the credential invalid instead of propagating.
     */
    protected boolean isSectorDataInputValid()
    {
        try
        {
            return MifareDesfireUidLengthCredential.isValidDataLength(
                    getSectorDataInput());
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }
}
