/*
 * Builds the wizard item for editing an IP hub's ACU settings in its plain form. It pairs an
 * AcuSettingsPanel with the model it is given and turns that model into a single
 * UpdateIpHubAcuSettingsCommand on a DeviceUpdate. It names that command class as the only type it
 * produces and builds a summary panel under the "ip.hub.wizard.acu.settings" key. The page
 * descriptor uses this class when DeviceAwareUtil.shouldUseDeviceAware is false.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.AcuSettingsPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class AcuSettingsConfigurationItemController extends CommonConfigurationItemController<ACUSettingsModel> {
    /**
     * Row count for the summary panel; the network controllers pass 2 inline instead.
     */
    private static final int NUMBER_OF_ROWS = 3;

    public AcuSettingsConfigurationItemController(ACUSettingsModel configurationModel) {
        // The model is always wrapped as present, while the second superclass argument is left
        // empty.
        super(new AcuSettingsPanel(), Optional.empty(), Optional.of(configurationModel));
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ACUSettingsModel model) {
        // Adds exactly one command per call, built from the model passed in.
        deviceUpdate.addCommand(new UpdateIpHubAcuSettingsCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Names the same class that updateCommands adds, so a change to one needs the same change
        // to the other.
        return Collections.singletonList(UpdateIpHubAcuSettingsCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("ip.hub.wizard.acu.settings",
                NUMBER_OF_ROWS);
    }
}
