/*
 * Shows the DHCP network settings page as a step that cannot be changed and adds no device
 * command. getLayoutHelper builds the summary panel with its change and remove buttons hidden.
 * updateCommands calls applyModel, which does nothing, and getCommandTypes is empty to match.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.DhcpNetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page.DhcpNetworkPage;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class IpHubDhcpNetworkSettingsStep extends CommonConfigurationItemController<DhcpNetworkSettingsModel> {
    /**
     * Step position 3, passed with the title key to the summary panel.
     */
    private static final int stepIndex = 3;

    public IpHubDhcpNetworkSettingsStep(DhcpNetworkSettingsModel model) {
        super(new DhcpNetworkPage(), Optional.empty(), Optional.of(model));
    }

    protected RemoveChangesWizardPanel getLayoutHelper() {
        RemoveChangesWizardPanel title = RemoveChangesWizardPanel.createPanel("ip.hub.wizard.dhcp.network.settings", stepIndex);
        // The change and remove buttons are hidden, so the user cannot change this step or take
        // its change back.
        title.setChangeButtonVisible(false);
        title.setRemoveChangesButtonVisible(false);

        return title;
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Empty because applyModel adds nothing; any command added there would need its class
        // listed here too.
        return Collections.emptyList();
    }

    // Sends no command; the step only collects the settings
    protected void applyModel(DeviceUpdate update, DhcpNetworkSettingsModel model) {

    }

    @Override
    protected void updateCommands(DeviceUpdate update, DhcpNetworkSettingsModel value) {
        // Meets the superclass contract, but the update is left unchanged because applyModel has
        // no body.
        applyModel(update, value);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return getLayoutHelper();
    }
}
