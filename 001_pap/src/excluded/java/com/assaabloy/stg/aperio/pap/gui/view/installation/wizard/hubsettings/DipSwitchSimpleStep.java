/*
 * Wizard step, used when control is enabled, that turns the hub's enable-DIP-switch choice into a
 * pending device command. The current DipSwitchState is wrapped as the panel's initial setting.
 * When the base class applies the step, applyUpdate casts the payload back and applyDipSwitch adds
 * or removes the one command type that getCommandTypes declares.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.hubsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.DipSwitchPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.DipSwitchSetting;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings.DipSwitchState;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.UpdateEnableDipSwitchCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class DipSwitchSimpleStep extends DeviceConfigurationPanel {

    public DipSwitchSimpleStep(DipSwitchState dipSwitch) {
        super(new DipSwitchPanel(), Optional.of(new DipSwitchSetting(dipSwitch)));
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.buildPanel("enable.dip.switch.heading");
    }

    protected void applyDipSwitch(DeviceUpdate update, DipSwitchSetting setting) {
        // Enabled adds the command; any other state removes a pending one, so toggling back off
        // before saving leaves the update without it, whatever the hub started with.
        if (setting.getState().isEnabled()) {
            update.addCommand(UpdateEnableDipSwitchCommand.create());
        } else {
            update.removeCommand(UpdateEnableDipSwitchCommand.class);
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateEnableDipSwitchCommand.class);
    }

    @Override
    protected void applyUpdate(DeviceUpdate update, ValuePairProvider payload) {
        // The cast relies on the payload being the DipSwitchSetting given to the constructor;
        // another provider type throws ClassCastException.
        applyDipSwitch(update, (DipSwitchSetting) payload);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
