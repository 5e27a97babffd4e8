/*
 * Optional configuration step that queues an UpdateSiteCodeCommand for the site code edited in a
 * SiteCodePanel. It passes Optional.empty() and the device's payload to OptionalConfigurationStep,
 * and lists UpdateSiteCodeCommand as its single command type. Its panel is a KeyTitle built from
 * the site code translation key. It matches SiteCodeDialogStep in behaviour but is built on a
 * different base class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.generalsettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.SiteCodePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSiteCodeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class SiteCodeWizardStep extends OptionalConfigurationStep {

    public SiteCodeWizardStep(ApCmdSiteCode payload) {
        // The payload is the third argument and is wrapped with Optional.of, so a null site code
        // throws a NullPointerException here. The second argument is left empty.
        super(new SiteCodePanel(), Optional.empty(), Optional.of(payload));
    }

    protected void applySiteCode(DeviceUpdate deviceUpdate, ApCmdSiteCode siteCode) {
        // Each call appends one new command, so repeated calls queue repeated updates.
        deviceUpdate.addCommand(new UpdateSiteCodeCommand(siteCode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateSiteCodeCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        return KeyTitle.of("wizard.mifare.configuration.site.code");
    }

    @Override
    protected void applyCommand(DeviceUpdate deviceUpdate, ValuePairProvider payload) {
        // The generic payload is cast to ApCmdSiteCode before the command is added. Any other
        // payload type causes a ClassCastException.
        applySiteCode(deviceUpdate, (ApCmdSiteCode)payload);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
