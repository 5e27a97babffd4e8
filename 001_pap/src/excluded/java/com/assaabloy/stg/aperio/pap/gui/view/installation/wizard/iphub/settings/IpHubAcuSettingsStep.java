/*
 * Places the ACU settings panel in an optional configuration step and turns the edited model into
 * a device command. The superclass gets a new AcuSettingsPanel, an empty first Optional and the
 * model. When the step is applied, applyTo casts the value back to ACUSettingsModel, and
 * applyModel adds one UpdateIpHubAcuSettingsCommand to the DeviceUpdate. getCommandTypes names
 * that same command class. getOptionPanel supplies a KeyTitle built from the title key and the
 * step index.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.AcuSettingsPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class IpHubAcuSettingsStep extends OptionalConfigurationStep {
    /**
     * Step position passed with the title key to KeyTitle.create; the matching task class also
     * uses 3.
     */
    private static final int stepIndex = 3;

    public IpHubAcuSettingsStep(ACUSettingsModel model) {
        super(new AcuSettingsPanel(), Optional.empty(), Optional.of(model));
    }

    protected void applyModel(DeviceUpdate update, ACUSettingsModel model) {
        update.addCommand(new UpdateIpHubAcuSettingsCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists only the one command type that applyModel adds, so the two must change together.
        return Collections.singletonList(UpdateIpHubAcuSettingsCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        return KeyTitle.create("ip.hub.wizard.acu.settings", stepIndex);
    }

    @Override
    protected void applyTo(DeviceUpdate update, ValuePairProvider value) {
        // The cast expects the ACUSettingsModel given to the constructor; any other
        // ValuePairProvider throws ClassCastException here.
        applyModel(update, (ACUSettingsModel) value);
    }

    @Override
    protected OptionPanel getOptionPanel() {
        return getLayoutHelper();
    }
}
