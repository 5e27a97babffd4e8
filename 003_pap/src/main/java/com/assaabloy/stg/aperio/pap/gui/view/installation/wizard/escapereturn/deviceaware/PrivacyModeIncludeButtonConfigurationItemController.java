/*
 * Configures privacy mode alone during installation. Unlike the escape-and-return controllers, the
 * edited value is the privacy mode setting itself rather than a combined data model.
 * updateCommands therefore wraps it directly in one update command, which is the only type
 * getCommandTypes reports.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.deviceaware;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.PrivacyModeConfigurationPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Include button configuration item controller to handle Privacy mode configuration.
 */
public class PrivacyModeIncludeButtonConfigurationItemController
    extends IncludeButtonConfigurationItemController<ApCmdConfPrivacyMode> {

    private static final int NUMBER_OF_ROWS = 1;


    /**
     * The device value is handed to the base as given, so it may be empty here, whereas the
     * escape-and-return controllers always pass a present model.
     */
    public PrivacyModeIncludeButtonConfigurationItemController (final Optional<ApCmdConfPrivacyMode> configurationInDevice)
        throws ServiceException {

        super (new PrivacyModeConfigurationPanel(), configurationInDevice);
    }


    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {

        return IncludeButtonWizardPanel.createPanel (
            "wizard.page.privacy-mode-configuration",
            NUMBER_OF_ROWS
        );
    }


    @Override
    protected void updateCommands (final DeviceUpdate deviceUpdate,
                                   final ApCmdConfPrivacyMode apCmdConfPrivacyMode) {

        // The value passed in is sent unchanged as the new device setting.
        deviceUpdate.addCommand (new UpdatePrivacyModeCommand (apCmdConfPrivacyMode));
    }


    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {

        // Names the one command class that updateCommands adds.
        return Collections.singletonList (UpdatePrivacyModeCommand.class);
    }

}
