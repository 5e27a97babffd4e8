/*
 * Places the ACU settings panel in a device configuration panel and turns its model into a device
 * command. The superclass gets a new AcuSettingsPanel and the model. When the value is applied,
 * applyTo casts it back to ACUSettingsModel, and applyModel adds one UpdateIpHubAcuSettingsCommand
 * to the DeviceUpdate. getCommandTypes lists only that class. getOptionPanel returns an
 * IncludeOptionPanel built from the title key and step index.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.AcuSettingsPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAcuSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class IpHubAcuSettingsTask extends DeviceConfigurationPanel {
    /**
     * Step position passed with the title key to IncludeOptionPanel.create; it matches the
     * optional step's index of 3.
     */
    private static final int stepIndex = 3;

    public IpHubAcuSettingsTask(ACUSettingsModel model) {
        super(new AcuSettingsPanel(), Optional.of(model));
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.create("ip.hub.wizard.acu.settings", stepIndex);
    }

    protected void applyModel(DeviceUpdate update, ACUSettingsModel model) {
        update.addCommand(new UpdateIpHubAcuSettingsCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must stay in step with applyModel, which adds exactly this one command type.
        return Collections.singletonList(UpdateIpHubAcuSettingsCommand.class);
    }

    @Override
    protected void applyTo(DeviceUpdate update, ValuePairProvider value) {
        // Any ValuePairProvider that is not an ACUSettingsModel makes this cast throw
        // ClassCastException.
        applyModel(update, (ACUSettingsModel) value);
    }

    @Override
    protected OptionPanel getOptionPanel() {
        return getLayoutHelper();
    }
}
