/*
 * Wizard page for an offline lock's security mode. It pairs the shared encryption page descriptor
 * with one of two items picked at construction. Like the other offline pages, it requires the
 * offline lock type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.securitymode;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption.CommonEncryptionConfigurationItemControllerWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardSteps;

public class SecurityModePage extends CommonEncryptionConfigurationItemControllerWizardPanelDescriptor {

    public SecurityModePage(OfflineWizardSteps wizard) {
        // The item is built by a static helper because Java does not allow instance methods to run
        // before the super constructor call.
        super(wizard, createPanel(wizard));
    }

    @Override
    public ConditionBuilder getRequiredSettings() {
        return new ConditionBuilder()
                .addLockTypeCondition(getPageCondition(), LockType.OFFLINE_LOCK);
    }

    /**
     * When isSupported() is true the page uses the dialog variant; otherwise it uses the command
     * variant. Both read getSecurityMode() from the wizard's device.
     */
    private static ConfigurationPageItem createPanel(OfflineWizardSteps wizard) {
        if (isSupported()) {
            return new SecurityModeDialogStep(wizard.getDevice().getSecurityMode());
        }
        return new SecurityModeCommandStep(wizard.getDevice().getSecurityMode());
    }
}
