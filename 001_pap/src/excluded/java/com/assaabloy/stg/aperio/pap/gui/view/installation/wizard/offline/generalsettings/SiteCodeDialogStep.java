/*
 * Configuration item that turns an edited site code into an UpdateSiteCodeCommand on a
 * DeviceUpdate. It wraps a SiteCodePanel together with the device's current site code as the
 * initial payload, and declares UpdateSiteCodeCommand as its only command type. applyCommand
 * receives the payload as a ValuePairProvider and casts it to ApCmdSiteCode before the command is
 * queued.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.generalsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.SiteCodePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSiteCodeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class SiteCodeDialogStep extends DeviceConfigurationPanel {

    public SiteCodeDialogStep(ApCmdSiteCode payload) {
        // The payload is wrapped with Optional.of, so a null site code throws a
        // NullPointerException at construction.
        super(new SiteCodePanel(), Optional.of(payload));
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.buildPanel("wizard.mifare.configuration.site.code");
    }

    /**
     * Each call appends one new command built from the given code. Calling it twice queues two
     * commands.
     */
    protected void applySiteCode(DeviceUpdate deviceUpdate, ApCmdSiteCode siteCode) {
        deviceUpdate.addCommand(new UpdateSiteCodeCommand(siteCode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateSiteCodeCommand.class);
    }

    @Override
    protected void applyCommand(DeviceUpdate deviceUpdate, ValuePairProvider payload) {
        // The cast requires the payload to be an ApCmdSiteCode. Any other ValuePairProvider type
        // causes a ClassCastException.
        applySiteCode(deviceUpdate, (ApCmdSiteCode)payload);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        // The panel is an IncludeOptionPanel built from the site code translation key.
        return getLayoutHelper();
    }
}
