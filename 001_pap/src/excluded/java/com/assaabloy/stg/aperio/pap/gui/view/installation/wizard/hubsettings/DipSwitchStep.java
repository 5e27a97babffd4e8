/*
 * Enable-DIP-switch step for the optional-configuration wizard, chosen when control is disabled.
 * It keeps the hub's starting DipSwitchState beside the editable setting and compares the two in
 * applyDipSwitch. As a result, the update only gets the enable command for an off-to-on change.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.DipSwitchPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.DipSwitchSetting;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.DipSwitchState;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEnableDipSwitchCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class DipSwitchStep extends OptionalConfigurationStep {

    /**
     * Initial hub state captured at construction; the user's edits live in the DipSwitchSetting
     * payload, not here.
     */
    private final DipSwitchState dipSwitch;

    public DipSwitchStep(DipSwitchState dipSwitch) {
        super(new DipSwitchPanel(), Optional.empty(), Optional.of(new DipSwitchSetting(dipSwitch)));
        this.dipSwitch = dipSwitch;
    }

    protected void applyDipSwitch(DeviceUpdate update, DipSwitchSetting setting) {
        // Only send the command when the switch is being turned on from its initial state
        if (setting.getState().isEnabled() && dipSwitch.isDisabled()) {
            update.addCommand(UpdateEnableDipSwitchCommand.create());
        } else {
            update.removeCommand(UpdateEnableDipSwitchCommand.class);
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateEnableDipSwitchCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        return KeyTitle.create("enable.dip.switch.heading");
    }

    @Override
    protected void applyUpdate(DeviceUpdate update, ValuePairProvider payload) {
        // The cast assumes the payload is the DipSwitchSetting built in the constructor.
        applyDipSwitch(update, (DipSwitchSetting) payload);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
