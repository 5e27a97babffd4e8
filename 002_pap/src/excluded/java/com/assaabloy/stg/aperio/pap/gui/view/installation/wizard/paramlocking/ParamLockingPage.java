/*
 * Wizard page, numbered 6, for parameter locking together with the extended lock-open time.
 * Applying the step casts the item to LockingParams and always puts a param-locking command. It
 * then puts or removes the extended open time command depending on whether that time is empty.
 * getCommandClasses names both classes, matching the two commands the apply path can touch.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.paramlocking;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.parameter.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.panel.ParamLockingDefaultPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.params.LockingParams;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedLockOpenTimeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;

import java.util.Arrays;
import java.util.List;

public class ParamLockingPage extends ParamLockingBasePage {
    private static final int PAGE_NUMBER = 6;

    public ParamLockingPage() {
        // Unlike ParamLockingDefaultPage, the panel takes no arguments and the default is
        // LockingParams.DEFAULT.
        super(new ParamLockingDefaultPanel(), LockingParams.DEFAULT);
    }

    protected void applyLocking(UpdateCommandBatch b, LockingParams lockingParams) {
        // The param-locking command is put on every apply, whatever the open time holds.
        b.putCommand(new UpdateParamLockingCommand(lockingParams.getParamLocking()));
        // An empty extended open time drops any pending extended open time command
        if (lockingParams.getExtendedLockOpenTime().isEmpty()) {
            b.removeCommand(UpdateExtendedLockOpenTimeCommand.class);
        } else {
            // A non-empty time is sent as its own command next to the param-locking one.
            b.putCommand(new UpdateExtendedLockOpenTimeCommand(lockingParams.getExtendedLockOpenTime()));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandClasses() {
        // Both classes are listed even though the second may be removed from the batch on apply.
        return Arrays.asList(UpdateParamLockingCommand.class, UpdateExtendedLockOpenTimeCommand.class);
    }

    protected LocalizedTitle getTitle() {
        return LocalizedTitle.of("wizard.page.param-locking", PAGE_NUMBER);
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
