/*
 * Collects wizard conditions in insertion order through chainable add methods, each returning
 * this, and exposes them as a read-only list; duplicates are kept.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConditionBuilder {

    private final List<Condition> conditions = new ArrayList<>();

    public ConditionBuilder addLockTypeCondition(DeviceInfo device, LockType... types) {
        conditions.add(new LockTypeCondition(device, types));
        return this;
    }

    public ConditionBuilder addCondition(Condition condition) {
        conditions.add(condition);
        return this;
    }

    public List<Condition> getConditions() {
        // Read-only view over the live list, so conditions added later still show through a list
        // returned earlier.
        return Collections.unmodifiableList(conditions);
    }

}
