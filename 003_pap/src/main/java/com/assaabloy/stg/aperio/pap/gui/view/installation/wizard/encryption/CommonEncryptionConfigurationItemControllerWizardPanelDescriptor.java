/*
 * Builds the encryption wizard page from one item controller, under a fixed identifier with the
 * page title and description keys. Subclasses supply the wizard controller and the item.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;

import java.util.Collections;

/**
 * Wizard page holding the single encryption item; subclasses decide for which devices it is shown.
 */
public abstract class CommonEncryptionConfigurationItemControllerWizardPanelDescriptor
        extends ConfigurationItemControllerWizardPanelDescriptor {

    /**
     * Shared by every subclass, so all of them carry the same page identifier.
     */
    private static final String IDENTIFIER = "ENCRYPTION_KEY_CONFIGURATION_PANEL";

    protected CommonEncryptionConfigurationItemControllerWizardPanelDescriptor(ConfigurationWizardController<?> controller,
            ConfigurationItemController itemController) {
        // The item is wrapped in a one-element immutable list, which is the form the base
        // descriptor takes.
        super(IDENTIFIER,
                Collections.singletonList(itemController),
                controller,
                "wizard.page.encryption-key-configuration",
                "wizard.page.encryption-key-configuration.description");
    }
}
