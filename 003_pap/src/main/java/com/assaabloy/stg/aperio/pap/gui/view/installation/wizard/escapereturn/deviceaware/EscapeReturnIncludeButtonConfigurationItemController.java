/*
 * Configures escape and return alone for an online lock during installation. The constructor seeds
 * the base model from the lock's settings with privacy mode marked as not supported, and the
 * summary page gets three rows. updateCommands adds one escape and return command, which is the
 * only type getCommandTypes reports.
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

import java.util.Collections;
import java.util.List;

/**
 * Include button configuration item controller to handle Escape and Return configuration.
 */
public class EscapeReturnIncludeButtonConfigurationItemController
    extends AbstractEscapeReturnIncludeButtonConfigurationItemController {

    private static final int NUMBER_OF_ROWS = 3;


    public EscapeReturnIncludeButtonConfigurationItemController (final OnlineLock lock) throws ServiceException {

        // The panel is built without privacy mode, but the base model still takes a privacy mode
        // value, so NOT_SUPPORTED is passed for it. The unlock time still starts at 240 when
        // automatic relock is off.
        super (
            EscapeReturnConfigurationPanel.createWithoutPrivacyMode (lock.getRfifVersion()),
            lock.getEscapeAndReturn().get(),
            ApCmdConfPrivacyMode.NOT_SUPPORTED
        );
    }


    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {

        return IncludeButtonWizardPanel.createPanel (
            "wizard.page.escape-return-configuration",
            NUMBER_OF_ROWS
        );
    }


    @Override
    protected void updateCommands (final DeviceUpdate deviceUpdate,
                                   final EscapeReturnDataModel model) {

        // Only the escape and return part of the model is sent, since this controller offers no
        // privacy mode setting.
        deviceUpdate.addCommand (new UpdateEscapeAndReturnCommand (model.getApCmdConfEscapeReturn()));
    }


    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {

        // One-element list that cannot be changed, naming the same command class that
        // updateCommands adds.
        return Collections.singletonList (UpdateEscapeAndReturnCommand.class);
    }
}
