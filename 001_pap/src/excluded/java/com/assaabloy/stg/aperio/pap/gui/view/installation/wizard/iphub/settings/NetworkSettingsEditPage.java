/*
 * Edit-mode wizard step for the IP hub's network mask and default gateway. It shows a
 * NetworkSettingsPanel seeded with the given model. Applying it adds one
 * UpdateIPHubNetworkSettingsCommand, built from that model, to the device update.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.NetworkSettingsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIPHubNetworkSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class NetworkSettingsEditPage extends DeviceConfigurationPanel {
    /**
     * Passed with the message key to the summary panel factory in getLayoutHelper.
     */
    private static final int VERSION = 2;

    public NetworkSettingsEditPage(NetworkSettingsModel model) {
        super(new NetworkSettingsPanel(), Optional.of(model));
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.create("ip.hub.wizard.network.settings", VERSION);
    }

    protected void sendSettings(DeviceUpdate deviceUpdate, NetworkSettingsModel model) {
        deviceUpdate.addCommand(new UpdateIPHubNetworkSettingsCommand(model));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists the single command type that sendSettings adds.
        return Collections.<Class<? extends UpdateCommand>>singletonList(UpdateIPHubNetworkSettingsCommand.class);
    }

    @Override
    protected void applyModel(DeviceUpdate deviceUpdate, ValuePairProvider model) {
        // The cast requires applyModel to receive a NetworkSettingsModel; any other
        // ValuePairProvider throws a ClassCastException.
        sendSettings(deviceUpdate, (NetworkSettingsModel) model);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        // A new summary panel is created on every call.
        return getLayoutHelper();
    }
}
