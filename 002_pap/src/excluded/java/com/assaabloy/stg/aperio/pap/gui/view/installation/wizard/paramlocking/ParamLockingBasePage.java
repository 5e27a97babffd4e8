/*
 * Base for wizard pages that edit a command parameter: it passes the panel to DefaultValueStep
 * with the given default wrapped in an Optional and an empty second Optional.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.paramlocking;

import com.assaabloy.stg.aperio.pap.parameter.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.component.ValueOkCancelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DefaultValueStep;

import java.util.Optional;

public abstract class ParamLockingBasePage<T extends CommandParameter> extends DefaultValueStep<T> {
    protected ParamLockingBasePage(ValueOkCancelPanel<T> panel, T defaultParamLocking) {
        // Optional.of throws NullPointerException on null, so every subclass must supply a
        // non-null default.
        super(panel, Optional.of(defaultParamLocking), Optional.empty());
    }
}
