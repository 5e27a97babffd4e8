/*
 * Settings page that shows an IP hub's DHCP address, mask and gateway through
 * DhcpNetworkSettingsView without sending anything to the hub. applySettings adds nothing to the
 * batch and getUpdateCommands returns an empty list, so the two stay consistent. Its title hides
 * both the step and the progress indicators.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.CommandBatch;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.SettingsPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.DhcpNetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.view.DhcpNetworkSettingsView;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class DhcpNetworkSettingsPage extends WizardSettingsPage<DhcpNetworkSettingsView, DhcpNetworkSettingsModel> {

    private final static int pageVersion = 3;

    public DhcpNetworkSettingsPage(DhcpNetworkSettingsModel model) {
        super(new DhcpNetworkSettingsView(), Optional.empty(), Optional.of(model));
    }

    /**
     * Adding a command here would also require listing its class in getUpdateCommands, as the
     * other pages in this package do.
     */
    @Override
    protected void applySettings(CommandBatch batch, DhcpNetworkSettingsModel model) {
        // This page sends no update commands
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getUpdateCommands() {
        return Collections.emptyList();
    }

    @Override
    protected SettingsPageTitle createPage() {
        SettingsPageTitle title = SettingsPageTitle.of("ip.hub.wizard.dhcp.network.settings",
                pageVersion);
        // Both indicators are switched off only for this page; the other IP hub pages keep the
        // title defaults.
        title.setStepVisible(false);
        title.setProgressVisible(false);
        return title;
    }

}
