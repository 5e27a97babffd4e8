/*
 * Wires the site code into the common configuration-item flow. SiteCodePanel edits the value, the
 * lock's current site code is given as the second Optional, and when the wizard collects updates
 * the chosen ApCmdSiteCode becomes a single UpdateSiteCodeCommand. getCommandTypes names that same
 * command class, and the summary panel is labelled with the site code translation key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSiteCodeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class SiteCodeConfigurationItemController extends CommonConfigurationItemController<ApCmdSiteCode> {

    public SiteCodeConfigurationItemController(ApCmdSiteCode siteCodeInLock) {
        // Optional.of throws NullPointerException if siteCodeInLock is null, so callers must pass
        // a value.
        super(new SiteCodePanel(), Optional.empty(), Optional.of(siteCodeInLock));
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdSiteCode apCmdSiteCode) {
        deviceUpdate.addCommand(new UpdateSiteCodeCommand(apCmdSiteCode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateSiteCodeCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("wizard.mifare.configuration.site.code");
    }


}
