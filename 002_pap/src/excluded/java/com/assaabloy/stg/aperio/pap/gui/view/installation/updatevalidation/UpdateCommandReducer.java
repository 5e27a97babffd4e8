/*
 * Applies at most one collapse rule to an update's commands: the first rule, in list order, whose
 * appliesTo matches.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.updatevalidation;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class UpdateCommandReducer {
    public static final int FIRST_PASS = 2;
    public static final int SECOND_PASS = 1;

    /**
     * MultipleRfidCollapseRule is tried before DisableRfidCollapseRule, so when both match only
     * the first one runs.
     */
    private static final Iterable<CollapseRule> collapseRules =
        Collections.unmodifiableList(Arrays.asList(
            new MultipleRfidCollapseRule(),
            new DisableRfidCollapseRule()));

    private UpdateCommandReducer() {
        throw new IllegalStateException("Utility class");
    }

    public static Iterable<UpdateCommand> collapse(Collection<UpdateCommand> input, Device device) {
        for (CollapseRule collapseRule : collapseRules) {
            if (collapseRule.appliesTo(input, device)) {
                // Rules may change the input in place; the result is copied into a new list, while
                // an input that no rule matched is returned as the same object.
                return new ArrayList<>(collapseRule.transform(input));
            }
        }
        return input;
    }
}
