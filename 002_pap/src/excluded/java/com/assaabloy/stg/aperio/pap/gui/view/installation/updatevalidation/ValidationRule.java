package com.assaabloy.stg.aperio.pap.gui.view.installation.updatevalidation;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collection;

/**
 * A rule returns VALID_CONFIGURATION when it finds nothing to report, and the validator then moves
 * on to the next rule.
 */
public interface ValidationRule {

    /**
     * Checks the provided update commands against the given device.
     * @param commands a collection of update commands
     * @param device the reference device
     * @return validation result
     */
    ValidationResult check(Collection<? extends UpdateCommand> commands, Device device);

}
