package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;

import java.util.Optional;

/**
 * Encryption item with a Remove changes button; it starts from no chosen mode, so no command is
 * sent unless a mode is chosen.
 */
public abstract class CommonEncryptionConfigurationItemController
        extends CommonConfigurationItemController<EncryptionKeyConfiguration> {

    protected CommonEncryptionConfigurationItemController(ApCmdSecurityMode deviceSecurityMode, HelpIDKey helpIDKey) {
        // The panel gets the device's own mode to word the check box and to build its results; the
        // start model is UNKNOWN.
        super(new EncryptionKeyConfigurationPanel(deviceSecurityMode, helpIDKey),
                Optional.of(EncryptionKeyConfiguration.UNKNOWN),
                Optional.empty());
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Same key as the panel's title key and the include-button controller's summary, so both
        // kinds of encryption item share one title.
        return RemoveChangesWizardPanel.createPanel("encryption-key-configuration");
    }
}
