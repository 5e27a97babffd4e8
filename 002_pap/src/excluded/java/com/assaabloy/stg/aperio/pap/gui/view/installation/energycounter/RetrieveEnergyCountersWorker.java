/*
 * Reads a lock's energy counters through the lock service and the USB radio in a
 * RadioCommandSwingWorker, then gives the result to a callback. blockedMessage does the radio
 * work. onDone passes the finished result to the callback, and any ExecutionException from
 * getResult propagates out of onDone to the base class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.energycounter;

import com.assaabloy.stg.aperio.pap.domain.EnergyCounters;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.domain.lock.LockDevice;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.view.installation.RadioCommandSwingWorker;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;

import java.util.concurrent.ExecutionException;
import java.util.function.Function;

public class RetrieveEnergyCountersWorker<C extends AbstractLockService<?>>
    extends RadioCommandSwingWorker<EnergyCounters, C> {

    private final LockDevice device;
    private final Function<EnergyCounters, Void> callback;

    public RetrieveEnergyCountersWorker(
        final Dialogs context,
        final C service,
        final LockDevice device,
        final Function<EnergyCounters, Void> callback) {
        super(context, service, "progressbar-text.energy-counters.parameters");
        this.device = device;
        this.callback = callback;
    }

    @Override
    protected EnergyCounters blockedMessage() {
        // The device must be a ConfigurableDevice; any other LockDevice makes this cast throw
        // ClassCastException.
        return getService().retrieveEnergyCounters(
            (ConfigurableDevice) device, getUsbRadio());
    }

    @Override
    protected void onDone() throws ExecutionException, InterruptedException {
        // The callback's return value is ignored. If the read failed, getResult throws before the
        // callback runs.
        callback.apply(getResult());
    }

    @Override
    public String toString() {
        return "RetrieveEnergyCountersSwingWorker";
    }
}
