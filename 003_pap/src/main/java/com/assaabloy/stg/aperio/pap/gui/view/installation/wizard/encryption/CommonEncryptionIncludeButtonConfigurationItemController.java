/*
 * Sets up the include-button variant of the encryption item. The check box panel is built around
 * the device's current security mode, and that same configuration is passed to the base as the
 * initial model.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;

import java.util.Optional;

/**
 * Encryption item with an include button; it starts from the device's current security mode.
 */
public abstract class CommonEncryptionIncludeButtonConfigurationItemController
        extends IncludeButtonConfigurationItemController<EncryptionKeyConfiguration> {

    /**
     * configurationInDevice must not be null; its security mode is the mode the check box switches
     * away from.
     */
    protected CommonEncryptionIncludeButtonConfigurationItemController(EncryptionKeyConfiguration configurationInDevice,
            HelpIDKey helpIDKey) throws ServiceException {
        super(new EncryptionKeyConfigurationPanel(configurationInDevice.getSecurityMode(), helpIDKey),
                Optional.of(configurationInDevice));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // The summary key matches the title key "encryption-key-configuration" that the panel
        // reports.
        return IncludeButtonWizardPanel.createPanel("encryption-key-configuration");
    }
}
