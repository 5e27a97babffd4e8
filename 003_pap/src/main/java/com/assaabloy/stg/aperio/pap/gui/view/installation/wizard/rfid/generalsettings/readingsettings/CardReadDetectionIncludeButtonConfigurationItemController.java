/*
 * Include-button variant of the card read detection wizard item, built around the settings already
 * read from the device. isApplicable checks a lock for the feature. The superclass uses the panel,
 * the summary panel and updateCommands to add an UpdateCardReadDetectionConfigurationCommand to a
 * DeviceUpdate.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.readingsettings;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCardReadDetectionSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateCardReadDetectionConfigurationCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class CardReadDetectionIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<ApCmdCardReadDetectionSettings> {

    public static boolean isApplicable(final OnlineLock lock) {
        // Needs both firmware support for CARD_READ_DETECTION_SETTINGS and a card read detection
        // value present on the lock. A lock with supporting firmware but an empty
        // getCardReadDetection gives false.
        return AperioFeature.CARD_READ_DETECTION_SETTINGS.isSupportedBy(lock.getRfifVersion()) && lock.getCardReadDetection().isPresent();
    }

    /**
     * configurationInDevice may be empty. It goes unchanged to the superclass with a new
     * ChangeCardReadDetectionConfigurationPanel.
     */
    public CardReadDetectionIncludeButtonConfigurationItemController(Optional<ApCmdCardReadDetectionSettings> configurationInDevice) throws ServiceException {
        super(new ChangeCardReadDetectionConfigurationPanel(), configurationInDevice);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("card.detection.settings.title");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdCardReadDetectionSettings apCmdCardReadDetectionSettings) {
        deviceUpdate.addCommand(new UpdateCardReadDetectionConfigurationCommand(apCmdCardReadDetectionSettings));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must name the class built in updateCommands.
        return Collections.singletonList(UpdateCardReadDetectionConfigurationCommand.class);
    }

}
