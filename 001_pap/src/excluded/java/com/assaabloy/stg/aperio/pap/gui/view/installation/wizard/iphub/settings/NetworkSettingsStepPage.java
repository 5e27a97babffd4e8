/*
 * Legacy wizard step for the IP hub's network mask and default gateway. Unlike the edit page, it
 * gets its values as default data, with no current model. Applying it adds one
 * UpdateIPHubNetworkSettingsCommand, built from the collected model, to the device update.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.NetworkSettingsPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIPHubNetworkSettingsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class NetworkSettingsStepPage extends OptionalConfigurationStep {
    private static final int VERSION = 2;

    public NetworkSettingsStepPage(NetworkSettingsModel defaultData) {
        // The hub's values go in the second, default-data Optional, while the first Optional stays
        // empty.
        super(new NetworkSettingsPanel(), Optional.empty(), Optional.of(defaultData));
    }

    protected void sendSettings(DeviceUpdate deviceUpdate, NetworkSettingsModel dataCollector) {
        deviceUpdate.addCommand(new UpdateIPHubNetworkSettingsCommand(dataCollector));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists the one command type that sendSettings adds, matching the edit page.
        return Collections.<Class<? extends UpdateCommand>>singletonList(UpdateIPHubNetworkSettingsCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        // Uses the same key and version as the edit page, but builds the summary as a KeyTitle.
        return KeyTitle.create("ip.hub.wizard.network.settings", VERSION);
    }

    @Override
    protected void applyModel(DeviceUpdate deviceUpdate, ValuePairProvider model) {
        // The cast requires a NetworkSettingsModel; any other ValuePairProvider throws a
        // ClassCastException.
        sendSettings(deviceUpdate, (NetworkSettingsModel) model);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
