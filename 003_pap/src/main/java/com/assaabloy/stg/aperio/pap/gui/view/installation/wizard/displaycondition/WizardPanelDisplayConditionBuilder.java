/*
 * Collects display conditions for a wizard panel through chained calls, wrapping a device plus its
 * required compatibility kinds in a DeviceCondition or taking any condition as given. Conditions
 * are kept in the order they were added, and getConditions exposes them read-only.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition;

import com.assaabloy.stg.aperio.pap.domain.device.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WizardPanelDisplayConditionBuilder {

    /**
     * Insertion-ordered, and duplicates are kept, since plain add is used with no check.
     */
    private final List<WizardPanelDisplayCondition> displayConditions = new ArrayList<>();

    public WizardPanelDisplayConditionBuilder addDeviceDisplayCondition(final Device<?> device,
                                                                        final DeviceCompatibility... compatibilities) {

        displayConditions.add(new DeviceCondition(device, compatibilities));
        return this;
    }

    public WizardPanelDisplayConditionBuilder addCondition(final WizardPanelDisplayCondition condition) {

        displayConditions.add(condition);
        return this;
    }

    public List<WizardPanelDisplayCondition> getConditions() {
        // The read-only view still reflects conditions added later through this builder.
        return Collections.unmodifiableList(displayConditions);
    }
}
