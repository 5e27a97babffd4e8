/*
 * Wizard page, numbered 5, that edits the parameter-locking settings. Its panel is built from the
 * application's locking parameters, the default radio configuration and the options of
 * LockingParamsWithLock.DEFAULT. When the step is applied, the item is cast to
 * LockingParamsWithLock and its param-locking value goes into the batch as a single update
 * command. getCommandClasses reports that one class to match.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.paramlocking;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.parameter.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.LocalizedTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PageTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.panel.ParamLockingPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.paramlocking.params.LockingParamsWithLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.RadioMessages;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateParamLockingCommand;

import java.util.Collections;
import java.util.List;

public class ParamLockingDefaultPage extends ParamLockingBasePage {
    private static final int PAGE_NUMBER = 5;

    public ParamLockingDefaultPage() {
        // The panel's options and the step's default value both come from
        // LockingParamsWithLock.DEFAULT.
        super(new ParamLockingPanel(AppContext.LOCKING_PARAMETERS, RadioMessages.defaultConfiguration(), LockingParamsWithLock.DEFAULT.getParamLocking().getOptions()), LockingParamsWithLock.DEFAULT);
    }

    protected void applyLocking(UpdateCommandBatch b, LockingParamsWithLock lockingParams) {
        // Only param locking is sent here; no extended open time command is put or removed.
        b.putCommand(new UpdateParamLockingCommand(lockingParams.getParamLocking()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandClasses() {
        return Collections.singletonList(UpdateParamLockingCommand.class);
    }

    protected LocalizedTitle getTitle() {
        return LocalizedTitle.of("wizard.page.param-locking", PAGE_NUMBER);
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
