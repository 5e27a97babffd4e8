package com.assaabloy.stg.aperio.pap.gui.view.installation.updatevalidation;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.Collection;

/**
 * Common interface for collapse rules
 */
public interface CollapseRule {

    /**
     * Checks whether the provided update and device match the criteria implemented in a specific collapse rule.
     * @param commands a collection of update commands
     * @param device the reference device
     * @return true if the given criteria match this rule
     */
    boolean appliesTo(Collection<UpdateCommand> commands, Device device);

    /**
     * Transforms the given input according to a specific collapse rule.
     *
     * @param input Collection to collapse
     * @return the collapsed collection of {@link UpdateCommand}
     */
    Collection<UpdateCommand> transform(Collection<UpdateCommand> input);
}
