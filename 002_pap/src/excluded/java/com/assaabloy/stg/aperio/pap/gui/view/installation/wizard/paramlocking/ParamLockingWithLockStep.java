/*
 * Wizard step, numbered 5, for parameter locking on a lock. Its panel uses
 * AppContext.LOCKING_PARAMETERS_SOAA instead of the plain locking parameters. The caller's
 * LockingParamsWithLock default supplies the panel's configuration and options. Applying the step
 * puts a param-locking command and then removes any extended lock-open time command from the
 * batch, so after this step the batch holds no command of that class.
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
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedLockOpenTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class ParamLockingWithLockStep extends ApplicabilityStepBase {
    private static final int PAGE_NUMBER = 5;

    public ParamLockingWithLockStep(LockingParamsWithLock defaultParamLocking) {
        // The panel's configuration and options come from the caller's default, so a null argument
        // throws before super is reached.
        super(new ParamLockingPanel(AppContext.LOCKING_PARAMETERS_SOAA, defaultParamLocking.getConfiguration(), defaultParamLocking.getParamLocking().getOptions()), Optional.of(defaultParamLocking));
    }

    protected LocalizedPageTitle getTitle() {
        return LocalizedPageTitle.of("wizard.page.param-locking", PAGE_NUMBER);
    }

    protected void applyLocking(UpdateCommandBatch b, LockingParamsWithLock lockingParams) {
        b.putCommand(new UpdateParamLockingCommand(lockingParams.getParamLocking()));
        // The removal runs on every apply regardless of the item, clearing any such command
        // already present in the batch.
        b.removeCommand(UpdateExtendedLockOpenTimeCommand.class);
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandClasses() {
        // The extended open time class is listed although this step only ever removes that
        // command.
        return Arrays.asList(UpdateParamLockingCommand.class, UpdateExtendedLockOpenTimeCommand.class);
    }

    @Override
    protected void applyStep(UpdateCommandBatch b, CommandParameter item) {
        applyLocking(b, (LockingParamsWithLock) item);
    }

    @Override
    protected PageTitle getPageTitle() {
        return getTitle();
    }
}
