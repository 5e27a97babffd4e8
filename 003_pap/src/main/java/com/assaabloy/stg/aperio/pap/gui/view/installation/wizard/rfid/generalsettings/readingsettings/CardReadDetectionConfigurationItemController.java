/*
 * Wizard configuration item for the card read detection settings, built on the shared
 * ChangeCardReadDetectionConfigurationPanel. When the wizard applies changes, the chosen
 * ApCmdCardReadDetectionSettings becomes an UpdateCardReadDetectionConfigurationCommand on the
 * DeviceUpdate, and getCommandTypes names that command class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.readingsettings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.RemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadDetectionConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class CardReadDetectionConfigurationItemController extends CommonConfigurationItemController<ApCmdCardReadDetectionSettings> {

    public CardReadDetectionConfigurationItemController() {
        // UNKNOWN is the first Optional given to the superclass, where the data conversion item
        // uses NO_CONVERSION, and the second Optional is empty.
        super(new ChangeCardReadDetectionConfigurationPanel(), Optional.of(ApCmdCardReadDetectionSettings.UNKNOWN), Optional.empty());
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdCardReadDetectionSettings rfidReadingSettings) {
        deviceUpdate.addCommand(new UpdateCardReadDetectionConfigurationCommand(rfidReadingSettings));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateCardReadDetectionConfigurationCommand.class);
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        // Uses the same title key as the panel's getTitleTranslationKey.
        return RemoveChangesWizardPanel.createPanel("card.detection.settings.title");
    }

}
