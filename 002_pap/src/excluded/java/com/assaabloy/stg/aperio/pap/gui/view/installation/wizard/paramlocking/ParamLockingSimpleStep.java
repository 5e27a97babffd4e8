/*
 * Wizard step, numbered 5, for parameter locking whose default value is supplied by the caller
 * rather than fixed. The constructor builds the panel from the application's locking parameters
 * plus the configuration and options taken from that default. On apply, the item is cast to
 * LockingParamsWithLock and only a param-locking command is put into the batch. getCommandClasses
 * lists just that class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.paramlocking;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.parameter.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ApplicabilityStepBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedPageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.panel.ParamLockingPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.params.LockingParamsWithLock;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class ParamLockingSimpleStep extends ApplicabilityStepBase {
    private static final int PAGE_NUMBER = 5;

    public ParamLockingSimpleStep(LockingParamsWithLock defaultParamLocking) {
        // defaultParamLocking is dereferenced twice while the super arguments are evaluated, so a
        // null argument throws NullPointerException before ApplicabilityStepBase runs.
        super(new ParamLockingPanel(AppContext.LOCKING_PARAMETERS, defaultParamLocking.getConfiguration(), defaultParamLocking.getParamLocking().getOptions()), Optional.of(defaultParamLocking));
    }

    protected LocalizedPageTitle getTitle() {
        return LocalizedPageTitle.of("wizard.page.param-locking", PAGE_NUMBER);
    }

    protected void applyLocking(UpdateCommandBatch b, LockingParamsWithLock lockingParams) {
        // No extended open time command is put or removed, so any such command already in the
        // batch is left as is.
        b.putCommand(new UpdateParamLockingCommand(lockingParams.getParamLocking()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandClasses() {
        return Collections.singletonList(UpdateParamLockingCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch b, CommandParameter item) {
        // The cast throws ClassCastException if the panel yields any other CommandParameter type.
        applyLocking(b, (LockingParamsWithLock) item);
    }

    @Override
    protected PageTitle getPageTitle() {
        return getTitle();
    }
}
