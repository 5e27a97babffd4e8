/*
 * Runs a fixed list of validation rules in order over an update's commands and reports the first
 * problem found, or VALID_CONFIGURATION when every rule passes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.updatevalidation;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ConfigurationValidator {

    private static final List<ValidationRule> validators = createValidators();

    private ConfigurationValidator() {
        throw new IllegalStateException("Utility class");
    }

    public static ValidationResult validate(Collection<? extends UpdateCommand> commands,
                                            Device device) {
        // Rules run in list order and stop at the first non-valid result, so an RFID configuration
        // failure hides anything the later multiple-RFID rules would report.
        for (ValidationRule validationRule : validators) {
            ValidationResult result = validationRule.check(commands, device);
            if (result != ValidationResult.VALID_CONFIGURATION) {
                return result;
            }
        }
        return ValidationResult.VALID_CONFIGURATION;
    }

    private static List<ValidationRule> createValidators() {
        return Arrays.asList(new RfidConfigurationRule(),
            new MultipleRfidSupportRule(),
            new MultipleRfidCardTypeRule());
    }

}
