/*
 * Phase 2 credential cache editor. It is the shared cache panel with a limit of 1000 credentials
 * and HelpIDKey.UNKNOWN as its help key, and it produces a DynamicSmartCredentialCacheModel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.AbstractSmartCredentialCachePanel;

public class DynamicSmartCredentialCachePanel extends AbstractSmartCredentialCachePanel<DynamicSmartCredentialCacheModel> {

    public DynamicSmartCredentialCachePanel() {
        super(HelpIDKey.UNKNOWN);
    }

    @Override
    public DynamicSmartCredentialCacheModel getResult() {
        // When disabled, the entered count and duration are dropped and a new disabled model with
        // UNKNOWN size is returned.
        if (isSmartCacheEnabled()) {
            return DynamicSmartCredentialCacheModel.createEnabledModel(
                    getNumberOfCredentialsTextField().getValue(),
                    getValidForPanel().getSelectedDurationInSeconds());
        } else {
            return DynamicSmartCredentialCacheModel.createDisabledModel();
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return "smart-credential-cache.popup.title";
    }

    @Override
    protected int getMaxNumberOfCredentials() {
        // Five times the phase 1 limit of 200.
        return 1000;
    }
}
