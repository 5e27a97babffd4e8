/*
 * Phase 1 credential cache editor. It reuses the shared cache panel, caps the count at 200 and
 * builds a SmartCredentialCacheModel from the entered values.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase1;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.AbstractSmartCredentialCachePanel;

public class SmartCredentialCachePanel extends AbstractSmartCredentialCachePanel<SmartCredentialCacheModel> {

    public SmartCredentialCachePanel() {
        super(HelpIDKey.SMART_CREDENTIAL_CACHE);
    }

    @Override
    public SmartCredentialCacheModel getResult() {
        // The count field and duration selector are read only when the cache is enabled; otherwise
        // they are ignored and a new disabled model is returned.
        if (isSmartCacheEnabled()) {
            return SmartCredentialCacheModel.createEnabledModel(
                    getNumberOfCredentialsTextField().getValue(),
                    getValidForPanel().getSelectedDurationInSeconds());
        } else {
            return SmartCredentialCacheModel.createDisabledModel();
        }
    }

    @Override
    public String getTitleTranslationKey() {
        return "smart-credential-cache.popup.title";
    }

    @Override
    protected int getMaxNumberOfCredentials() {
        // Limit of 200 credentials, against 1000 in the phase 2 dynamic panel.
        return 200;
    }
}
