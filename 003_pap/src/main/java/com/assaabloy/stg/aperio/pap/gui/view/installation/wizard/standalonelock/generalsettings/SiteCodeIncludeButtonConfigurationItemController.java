/*
 * Plugs the site-code setting into the include-button wizard: the constructor hands the base class
 * a fresh SiteCodePanel and the site code read from the lock. The overrides supply the summary
 * panel, put the command that writes a chosen ApCmdSiteCode into a DeviceUpdate, and name the one
 * command type this item produces.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSiteCode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSiteCodeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class SiteCodeIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<ApCmdSiteCode> {

    /**
     * Optional.of throws NullPointerException when siteCodeInLock is null, so callers must pass a
     * value that has already been read from the lock.
     */
    public SiteCodeIncludeButtonConfigurationItemController(ApCmdSiteCode siteCodeInLock) throws ServiceException {
        super(new SiteCodePanel(), Optional.of(siteCodeInLock));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("wizard.mifare.configuration.site.code");
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate, final ApCmdSiteCode apCmdSiteCode) {
        // Adds one UpdateSiteCodeCommand per call, the same class that getCommandTypes returns.
        deviceUpdate.addCommand(new UpdateSiteCodeCommand(apCmdSiteCode));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateSiteCodeCommand.class);
    }

}
