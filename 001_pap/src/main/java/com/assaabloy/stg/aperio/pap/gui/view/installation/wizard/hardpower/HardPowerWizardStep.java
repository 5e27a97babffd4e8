/*
 * Configuration step that hands a new HardPowerPage and the starting model to the include-button
 * base controller. When the step's result is applied to a DeviceUpdate, it adds exactly one
 * UpdateExtendedConfHardPowerCommand carrying the model's hard power constant. The static support
 * check decides from the device's enabled application features whether the feature exists.
 * getCommandTypes names the single command type this step deals with.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfHardPowerCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class HardPowerWizardStep extends IncludeButtonConfigurationItemController<HardPowerConfigurationModel>
{

    /**
     * Passed with the title key when building the summary panel.
     */
    private static final int stepNumber = 1;

    public HardPowerWizardStep(HardPowerConfigurationModel hardPowerConfigurationModel) throws ServiceException {

        super(
            new HardPowerPage(HelpIDKey.HARD_POWER),
            Optional.of(hardPowerConfigurationModel)
        );
    }

    public static boolean isHardPowerSupported( Optional<ApCmdEnabledApplicationFeatures> optionalFeatures ) {

        // An empty Optional gives false, and get is reached only when a value is present.
        return optionalFeatures.isPresent() && optionalFeatures.get().isHardPower();
    }

    protected IncludeButtonWizardPanel getLayoutHelper() {

        return IncludeButtonWizardPanel.createPanel(
            "wizard.page.hard-power.title",
            stepNumber );
    }

    protected void sendUpdate(DeviceUpdate deviceUpdate, HardPowerConfigurationModel model) {

        // Enabled and disabled each produce one command, carrying the wrapped constant unchanged.
        deviceUpdate.addCommand(new UpdateExtendedConfHardPowerCommand(model.getHardPower()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {

        // A one-element list of the only command type this step adds.
        return Collections.singletonList(UpdateExtendedConfHardPowerCommand.class);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, HardPowerConfigurationModel messageGroup) {

        sendUpdate(deviceUpdate, messageGroup);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {

        // The summary panel is rebuilt on each call from the same title key and step number.
        return getLayoutHelper();
    }

}
