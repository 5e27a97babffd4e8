package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hardpower;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfHardPowerCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class HardPowerWizardStep extends DeviceConfigurationPanel
{

    /**
     * Passed to the option panel as its step number; the ignore rex step uses the same value.
     */
    private static final int stepNumber = 1;

    public HardPowerWizardStep(HardPowerConfigurationModel hardPowerConfigurationModel) {

        super(
            new HardPowerPage(HelpIDKey.HARD_POWER),
            Optional.of(hardPowerConfigurationModel)
        );
    }

    /**
     * An absent feature set counts as unsupported.
     */
    public static boolean isHardPowerSupported( Optional<ApCmdEnabledApplicationFeatures> optionalFeatures ) {

        return optionalFeatures.isPresent() && optionalFeatures.get().isHardPower();
    }

    protected IncludeOptionPanel getLayoutHelper() {

        return IncludeOptionPanel.create(
            "wizard.page.hard-power.title",
            stepNumber );
    }

    /**
     * Sends the wrapped state as it is, enabled or disabled, in one command.
     */
    protected void sendUpdate(DeviceUpdate deviceUpdate, HardPowerConfigurationModel model) {

        deviceUpdate.send(new UpdateExtendedConfHardPowerCommand(model.getHardPower()));
    }

    /**
     * Must match the single command type sent by sendUpdate.
     */
    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {

        return Collections.singletonList(UpdateExtendedConfHardPowerCommand.class);
    }

    /**
     * Relies on the base class passing the model given in the constructor; any other group type
     * throws ClassCastException.
     */
    @Override
    protected void sendUpdate(DeviceUpdate deviceUpdate, ValuePairProvider messageGroup) {

        sendUpdate(deviceUpdate, (HardPowerConfigurationModel)messageGroup);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {

        return getLayoutHelper();
    }

}
