/*
 * Phase 2 configuration item for the dynamic credential cache. It starts from the disabled
 * DynamicSmartCredentialCacheModel.DEFAULT, shows a DynamicSmartCredentialCachePanel and turns the
 * chosen model into commands. The dynamic command is always added, while the size command is added
 * or removed depending on whether the model is enabled.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheDynamicCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheSizeCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class DynamicSmartCredentialCacheConfigurationItemController extends CommonConfigurationItemController<DynamicSmartCredentialCacheModel> {

    /**
     * Three summary rows, one more than the phase 1 item.
     */
    private static final int NUMBER_OF_ROWS = 3;

    public DynamicSmartCredentialCacheConfigurationItemController() {
        super(new DynamicSmartCredentialCachePanel(),
                Optional.of(DynamicSmartCredentialCacheModel.DEFAULT), Optional.empty());
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, DynamicSmartCredentialCacheModel model) {

        // Added in both states; when disabled it carries ApCmdConfCredentialCacheDynamic.DISABLED.
        deviceUpdate.addCommand(new UpdateConfCredentialCacheDynamicCommand(model.getApCmdConfCredentialCacheDynamic()));

        // the cache size is only sent while the dynamic cache is enabled

        if (model.isEnabled()) {
            deviceUpdate.addCommand(new UpdateConfCredentialCacheSizeCommand(model.getApCmdConfCredentialCacheSize()));
        } else {
            // Removes any size command of this class already in the update, so a disabled result
            // carries no size command.
            deviceUpdate.removeCommand(UpdateConfCredentialCacheSizeCommand.class);
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Both classes are listed, even though a disabled model yields only the dynamic command.
        return Arrays.asList(
                UpdateConfCredentialCacheDynamicCommand.class,
                UpdateConfCredentialCacheSizeCommand.class
        );
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("smart-credential-cache.title", NUMBER_OF_ROWS);
    }
}
