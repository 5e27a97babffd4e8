/*
 * Builds the include-button form of the ACU settings wizard item, used by the page descriptor when
 * DeviceAwareUtil.shouldUseDeviceAware is true. It shares its panel, model type, summary key, row
 * count and command with the plain ACU controller. It differs in its superclass, which receives
 * the panel and model without the empty Optional, and in building an IncludeButtonWizardPanel for
 * the summary. Construction declares ServiceException, which the descriptor's own constructor
 * passes on.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.AcuSettingsPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class AcuSettingsIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<ACUSettingsModel> {
    /**
     * Three rows, the same as the plain ACU controller, so the two summaries line up.
     */
    private static final int NUMBER_OF_ROWS = 3;

    public AcuSettingsIncludeButtonConfigurationItemController(ACUSettingsModel configurationModel) throws ServiceException {
        super(new AcuSettingsPanel(), Optional.of(configurationModel));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // Uses the same message key as the plain variant; only the panel type differs.
        return IncludeButtonWizardPanel.createPanel("ip.hub.wizard.acu.settings",
                NUMBER_OF_ROWS);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ACUSettingsModel model) {
        // One UpdateIpHubAcuSettingsCommand per call, built from the model handed in.
        deviceUpdate.addCommand(new UpdateIpHubAcuSettingsCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Single-element list that matches the class added in updateCommands; keep the two in
        // step.
        return Collections.singletonList(UpdateIpHubAcuSettingsCommand.class);
    }
}
