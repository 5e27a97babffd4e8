/*
 * Include-button variant of the RFID data conversion wizard item, built around the value already
 * read from the device. isApplicable checks a lock's RFID firmware version for the feature. The
 * superclass uses the panel, the summary panel and updateCommands to add an
 * UpdateRfidDataConversionCommand to a DeviceUpdate.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.dataconversion;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidDataConversion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateRfidDataConversionCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class RfidDataConversionIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<ApCmdRfidDataConversion> {

    /**
     * True only when the version from getRfifVersion supports CREDENTIAL_DATA_CONVERSION. Unlike
     * the card read detection check, it does not also need a value read from the lock.
     */
    public static boolean isApplicable(final OnlineLock lock) {
        return AperioFeature.CREDENTIAL_DATA_CONVERSION.isSupportedBy(lock.getRfifVersion());
    }

    /**
     * configurationInDevice may be empty. It goes unchanged to the superclass together with a new
     * panel.
     */
    public RfidDataConversionIncludeButtonConfigurationItemController(Optional<ApCmdRfidDataConversion> configurationInDevice)
            throws ServiceException {
        super(new RfidDataConversionPanel(), configurationInDevice);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("rfid-configuration.data-conversion.title");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdRfidDataConversion apCmdRfidDataConversion) {
        deviceUpdate.addCommand(new UpdateRfidDataConversionCommand(apCmdRfidDataConversion));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must name the same class that updateCommands creates, so change both together.
        return Collections.singletonList(UpdateRfidDataConversionCommand.class);
    }

}
