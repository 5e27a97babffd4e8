package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.DhcpNetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page.DhcpNetworkPage;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class IpHubDhcpNetworkSettingsStep extends OptionalConfigurationStep {
    private static final int stepIndex = 3;

    public IpHubDhcpNetworkSettingsStep(DhcpNetworkSettingsModel model) {
        // Starts with no initial value and takes the DHCP model as its default value.
        super(new DhcpNetworkPage(), Optional.empty(), Optional.of(model));
    }

    protected KeyTitle getLayoutHelper() {
        KeyTitle title = KeyTitle.create("ip.hub.wizard.dhcp.network.settings", stepIndex);
        // The title is fixed to not selectable and not selected, so the user cannot include or
        // exclude this step.
        title.setSelectable(false);
        title.setSelected(false);

        return title;
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.emptyList();
    }

    // Sends no command; the step only collects the settings
    protected void applyModel(DeviceUpdate update, DhcpNetworkSettingsModel model) {

    }

    @Override
    protected void applyTo(DeviceUpdate update, ValuePairProvider value) {
        applyModel(update, (DhcpNetworkSettingsModel) value);
    }

    @Override
    protected OptionPanel getOptionPanel() {
        return getLayoutHelper();
    }
}
