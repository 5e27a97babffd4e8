/*
 * Creates the two radio workers the energy counter presenter needs, one that reads the counters
 * and one that sends an update command, and passes each its dialogs context, lock service and
 * device. The presenter calls warnIfBlocked on each returned worker.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.energycounter;

import com.assaabloy.stg.aperio.pap.domain.EnergyCounters;
import com.assaabloy.stg.aperio.pap.domain.lock.LockDevice;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.view.installation.RadioCommandSwingWorker;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultSet;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedEnergyCounterValueCommand;

import java.util.function.Function;

class EnergyCounterTaskFactory<C extends AbstractLockService<?>> {

    /**
     * Returns a new worker on every call, so no worker is reused between reads. The callback
     * receives the counters read from the device.
     */
    RadioCommandSwingWorker<EnergyCounters, C> createRetrieveTask(
        Dialogs context,
        C service,
        LockDevice device,
        Function<EnergyCounters, Void> callback) {
        return new RetrieveEnergyCountersWorker<>(
            context,
            service,
            device,
            callback
        );
    }

    /**
     * The msg and args go to the RadioCommandSwingWorker base constructor; the presenter passes a
     * title key and no extra arguments.
     */
    RadioCommandSwingWorker<CommandResultSet, C> createUpdateTask(
        Dialogs context,
        C service,
        UpdateExtendedEnergyCounterValueCommand command,
        LockDevice device,
        EnergyCounterPresenter.UpdateFailedListener failedListener,
        String msg, Object... args) {
        return new UpdateEnergyCounterWorker<>(
            context,
            service,
            command,
            device,
            failedListener,
            msg,
            args
        );
    }
}
