package com.assaabloy.stg.aperio.pap.gui.view.installation.configcheck;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collection;

/**
 * This class is used to verify that the configuration commands for mulitple rfid is valid for this lock.
 * <br/>
 * The validation fails if the lock's firmware does not support multiple rfid and there is more than 1 command
 * of the same credential type.
 */
public class MultipleRfidSupportValidator implements ConfigurationValidator {

    private static final int DEFAULT_INDEX_COUNT = 1;

    @Override
    public ValidationResult validate(Collection<? extends UpdateCommand> commands, DeviceInfo deviceInfo) {
        // Supported firmware accepts any count. Otherwise each credential type may appear at most
        // once, and with no RFID commands the result is valid.
        if (AperioFeature.MULTIPLE_RFID.isAvailableFor(deviceInfo.getRfIfcVersion()) ||
                UpdateCommandUtils.countByCredential(
                        UpdateCommandUtils.rfidCommands((Collection<UpdateCommand>) commands))
                        .entrySet()
                        .stream()
                        .noneMatch(entry ->
                                entry.getValue() > DEFAULT_INDEX_COUNT)) {
            return ValidationResult.VALID_CONFIGURATION;
        }
        return ValidationResult.MULTIPLE_RFID_CONFIGURATION_NOT_SUPPORTED;
    }
}
