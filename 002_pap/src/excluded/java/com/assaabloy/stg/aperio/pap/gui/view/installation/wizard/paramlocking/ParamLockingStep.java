/*
 * Wizard step, numbered 6, for parameter locking together with the extended lock-open time. Its
 * panel is built only from the configuration of the caller's LockingParams default. Applying the
 * step casts the item to LockingParams and puts two commands into the batch, one for param locking
 * and one for the extended open time. getCommandClasses reports both classes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.paramlocking;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.parameter.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.panel.ParamLockingSimplePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.params.LockingParams;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedLockOpenTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class ParamLockingStep extends ApplicabilityStepBase {
    private static final int PAGE_NUMBER = 6;

    public ParamLockingStep(LockingParams defaultParamLocking) {
        // A null default throws NullPointerException at getConfiguration, before the superclass
        // receives it.
        super(new ParamLockingSimplePanel(defaultParamLocking.getConfiguration()), Optional.of(defaultParamLocking));
    }

    protected LocalizedPageTitle getTitle() {
        return LocalizedPageTitle.of("wizard.page.param-locking", PAGE_NUMBER);
    }

    protected void applyLocking(UpdateCommandBatch b, LockingParams lockingParams) {
        b.putCommand(new UpdateParamLockingCommand(lockingParams.getParamLocking()));
        // Unlike ParamLockingPage, the open time command is put even when the time is empty, and
        // there is no branch that removes it.
        b.putCommand(new UpdateExtendedLockOpenTimeCommand(lockingParams.getExtendedLockOpenTime()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandClasses() {
        // The list matches the two commands applyLocking always puts.
        return Arrays.asList(UpdateParamLockingCommand.class, UpdateExtendedLockOpenTimeCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch b, CommandParameter item) {
        applyLocking(b, (LockingParams) item);
    }

    @Override
    protected PageTitle getPageTitle() {
        return getTitle();
    }
}
