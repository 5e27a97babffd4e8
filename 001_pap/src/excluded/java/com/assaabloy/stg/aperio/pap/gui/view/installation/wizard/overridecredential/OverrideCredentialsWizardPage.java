/*
 * Wizard step for an online lock that wraps the override-credential page. The page is built for
 * the device's radio-interface version, emptied on init, and its result is turned into a queued
 * navigator command when the step is hidden. A ticked remove-all box queues an
 * UpdateCredentialsCommand with an empty override set. A non-empty list queues one carrying that
 * list. Otherwise, any earlier queued command of that class is removed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredential;

import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialOverrides;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardStepPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.ConditionBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateCredentialsCommand;

import java.util.List;

public class OverrideCredentialsWizardPage extends WizardStepPanel<OverrideCredentialPage,OnlineWizard> {

    private static final String PANEL_ID = "OVERRIDE_CREDENTIALS_PANEL";

    public OverrideCredentialsWizardPage(OnlineWizard navigator) {
        // The navigator's device must be an AbstractDevice; any other type makes the cast throw
        // ClassCastException.
        super(PANEL_ID, CredentialHandlingPageFactory.INSTANCE.createPage(((AbstractDevice) navigator.getDevice()).getRfIfcVersion()), navigator);
    }

    public void init() {
        
        getPanel().reset();
    }

    public void aboutToHidePanel() {
        saveCredentials();
    }

    /**
     * Remove-all is checked first, so it wins over any listed credentials. A null or empty list
     * removes the command, so leaving the step with an empty table drops a command queued on an
     * earlier visit.
     */
    private void saveCredentials() {

        List<Credential> credentials = getPanel().getCredentials();
        if (getPanel().isForceRemoveAll()) {
            saveCredentials(new CredentialOverrides());
        } else if (credentials != null && !credentials.isEmpty()) {
            saveCredentials(new CredentialOverrides(credentials));
        } else {
            getNavigator().removeCommand(UpdateCredentialsCommand.class);
        }
    }

    private void saveCredentials(CredentialOverrides newValue) {
        
        getNavigator().addCommand(new UpdateCredentialsCommand(newValue));
    }

    @Override
    public ConditionBuilder getRequiredSettings() {
        // The step is tied to a lock-type condition requiring ONLINE_LOCK on the current
        // configuration.
        return new ConditionBuilder().addLockTypeCondition(getConfiguration(), LockType.ONLINE_LOCK);
    }

}
