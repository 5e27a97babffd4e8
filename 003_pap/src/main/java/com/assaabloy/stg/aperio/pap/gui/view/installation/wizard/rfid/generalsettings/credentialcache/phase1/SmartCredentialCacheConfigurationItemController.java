/*
 * Wizard configuration item for the phase 1 credential cache. It pairs a SmartCredentialCachePanel
 * with the disabled default model and turns the model the user ends up with into one
 * UpdateConfCredentialCacheCommand on the DeviceUpdate.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase1;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * See {@link SmartCredentialCachePanel}.
 * See {@link SmartCredentialCacheIncludeButtonConfigurationItemController}.
 */
public class SmartCredentialCacheConfigurationItemController extends CommonConfigurationItemController<SmartCredentialCacheModel> {

    public SmartCredentialCacheConfigurationItemController() {
        // The disabled DEFAULT model is passed wrapped in an Optional, and the third argument is
        // left empty.
        super(new SmartCredentialCachePanel(), Optional.of(SmartCredentialCacheModel.DEFAULT), Optional.empty());
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, SmartCredentialCacheModel model) {
        // The model's ApCmdConfCredentialCache goes into the command unchanged, so a disabled
        // model sends ApCmdConfCredentialCache.DISABLED.
        deviceUpdate.addCommand(new UpdateConfCredentialCacheCommand(model.getApCmdConfCredentialCache()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Names exactly the one command class that updateCommands adds.
        return Collections.singletonList(UpdateConfCredentialCacheCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Two rows match the two value pairs an enabled model lists: number of credentials and
        // valid time.
        return RemoveChangesWizardPanel.createPanel(
                "smart-credential-cache.title", 2);
    }
}
