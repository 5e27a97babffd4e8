/*
 * Rejects RFID configurations that firmware without multiple RFID phase 1.5 cannot hold. validate
 * runs the per-credential count check first and runs the classic sector count check only if that
 * passes, so at most one error is reported.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.configcheck;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collection;
import java.util.Map;

/**
 * This class focuses on validations pertaining to firmware that does not support multiple rfid phase 1.5.
 */
public class MultipleRfidConfigurationValidator implements ConfigurationValidator {

    @Override
    public ValidationResult validate(Collection<? extends UpdateCommand> commands, DeviceInfo deviceInfo) {
        ValidationResult validationResult = ValidationResult.VALID_CONFIGURATION;
        // Firmware with phase 1.5 skips both checks and keeps the initial valid result.
        if (AperioFeature.MULTIPLE_RFID_PHASE_1_5.isAvailableFor(deviceInfo.getRfIfcVersion())) {
            // no validation required if multiple rfid phase 1.5 is supported in the firmware
        } else {
            validationResult = checkTripleIndices(commands);
            // the card type is only checked if the triple-indices check passed
            if (validationResult == ValidationResult.VALID_CONFIGURATION) {
                validationResult = checkClassicCardType(commands);
            }
        }
        return validationResult;
    }

    private ValidationResult checkTripleIndices(Collection<? extends UpdateCommand> commands) {
        // Counts RFID commands per credential type, and up to two per type pass. For example,
        // three DESFire configuration commands fail here before the card-type check runs.
        if (UpdateCommandUtils.countByCredential(
                UpdateCommandUtils.rfidCommands((Collection<UpdateCommand>) commands))
                .entrySet()
                .stream()
                .anyMatch(entry ->
                        entry.getValue() > 2)) {
            return ValidationResult.MULTIPLE_RFID_CONFIGURATION_TRIPLE_INDICES_NOT_SUPPORTED;
        }
        return ValidationResult.VALID_CONFIGURATION;
    }

    private ValidationResult checkClassicCardType(Collection<? extends UpdateCommand> commands) {

        Map<ApCmdReaderType, Long> credentialCount = UpdateCommandUtils.countByCredential(
                UpdateCommandUtils.rfidCommands((Collection<UpdateCommand>) commands));
        // A second classic sector command fails here even though it passed the earlier check: two
        // sector commands give a count of 2, which is not above 2 but is above 1.
        if (credentialCount.containsKey(ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR) &&
                credentialCount.get(ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR) > 1) {
            return ValidationResult.MULTIPLE_RFID_CONFIGURATION_CARD_TYPE_NOT_SUPPORTED;
        }
        return ValidationResult.VALID_CONFIGURATION;
    }
}
