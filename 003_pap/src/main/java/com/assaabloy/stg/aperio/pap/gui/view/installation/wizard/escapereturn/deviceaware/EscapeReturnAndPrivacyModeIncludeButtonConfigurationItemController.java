/*
 * Configures escape and return together with privacy mode for an online lock during installation.
 * The constructor seeds the shared base model from the lock's current settings, and the summary
 * page is sized to four rows. updateCommands turns the edited model into two device update
 * commands, and their classes are the same two that getCommandTypes reports.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.deviceaware;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnDataModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateEscapeAndReturnCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdatePrivacyModeCommand;

import java.util.Arrays;
import java.util.List;

/**
 * Include button configuration item controller to handle both Escape and Return and Privacy mode configuration.
 */
public class EscapeReturnAndPrivacyModeIncludeButtonConfigurationItemController
    extends AbstractEscapeReturnIncludeButtonConfigurationItemController {

    /**
     * Row count for the summary page, one more than the escape-and-return-only controller's three.
     */
    private static final int NUMBER_OF_ROWS = 4;


    public EscapeReturnAndPrivacyModeIncludeButtonConfigurationItemController (final OnlineLock lock) throws ServiceException {

        // Uses the three-argument base constructor, so the start model comes from the lock's
        // stored values. If automatic relock is off, the unlock time starts at 240 whatever the
        // lock holds: a stored 5, for example, becomes 240.
        super (
            EscapeReturnConfigurationPanel.createWithPrivacyMode (lock.getRfifVersion()),
            lock.getEscapeAndReturn().get(),
            lock.getPrivacyMode().get()
        );
    }


    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {

        return IncludeButtonWizardPanel.createPanel (
            "wizard.page.escape-return-and-privacy-mode-configuration",
            NUMBER_OF_ROWS
        );
    }


    @Override
    protected void updateCommands (final DeviceUpdate deviceUpdate,
                                   final EscapeReturnDataModel model) {

        // Both commands are built from the same model, and the privacy mode command is added
        // before the escape and return one.
        deviceUpdate.addCommand (new UpdatePrivacyModeCommand (model.getApCmdConfPrivacyMode()));
        deviceUpdate.addCommand (new UpdateEscapeAndReturnCommand (model.getApCmdConfEscapeReturn()));
    }


    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {

        // Names the same two command classes that updateCommands adds.
        return Arrays.asList (UpdateEscapeAndReturnCommand.class, UpdatePrivacyModeCommand.class);
    }

}
