/*
 * Configuration controller for UID fallback, built on UidFallbackConfigPage and starting from the
 * disabled model. When the controller collects changes, updateCommands adds an
 * UpdateExtendedUidFallbackCommand carrying the model's mode to the DeviceUpdate. getCommandTypes
 * names that command class as the only one it produces, and the summary is a
 * RemoveChangesWizardPanel titled by the UID fallback key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.uidfallback;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedUidFallbackCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class UidFallbackPage extends CommonConfigurationItemController<UidFallbackModel> {

    public UidFallbackPage() {
        super(new UidFallbackConfigPage(), Optional.of(UidFallbackModel.DISABLED), Optional.empty());
    }

    protected void sendSearchOrder(DeviceUpdate deviceUpdate, final UidFallbackModel model) {
        // Adds one command per call; repeated calls add repeated commands to the same update.
        deviceUpdate.addCommand(new UpdateExtendedUidFallbackCommand(model.getMode()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateExtendedUidFallbackCommand.class);
    }

    protected RemoveChangesWizardPanel getLayoutHelper() {
        return RemoveChangesWizardPanel.createPanel("wizard.page.conf.uid.fallback.title");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, UidFallbackModel messageGroup) {
        sendSearchOrder(deviceUpdate, messageGroup);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return getLayoutHelper();
    }
}
