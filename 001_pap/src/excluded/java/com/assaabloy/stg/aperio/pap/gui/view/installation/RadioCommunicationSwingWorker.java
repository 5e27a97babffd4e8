/*
 * Base for radio tasks that run one at a time on a SwingWorker. A static guard shared by all
 * instances is claimed when a run starts and released when the background step ends, normally or
 * by exception; a caller whose claim fails gets either an exception or a logged warning.
 * Subclasses supply runInBackground, which produces the result, and handleResult, which runs in
 * done after completion and reads it through getResult.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import org.tinylog.Logger;

/**
 * Runs a radio related task in a background {@link SwingWorker} using a {@link ListenerProxy}. Only one such
 * worker may execute at a time; if the result cannot be retrieved, the {@link ListenerProxy} is disconnected.
 *
 * @param <C> The Service type that this class uses to connect to the {@link ListenerProxy}.
 * @param <T> The data type of the SwingWorker return value
 */
public abstract class RadioCommunicationSwingWorker<T, C extends AbstractDeviceService<?>> {
    /**
     * True means idle; being static, a running worker blocks every instance of every subclass, not
     * only itself.
     */
    private static final AtomicBoolean executionGuard = new AtomicBoolean(true);
    private final UsefulWindowUtils progressDisplay;
    private final C service;
    private final ListenerProxy radio;
    private SwingWorker<T, Void> worker;

    protected RadioCommunicationSwingWorker(final UsefulWindowUtils progressDisplay, final C service) {
        // No connection is made here; the worker keeps ListenerProxy.EMPTY as its radio.
        this(progressDisplay, service, ListenerProxy.EMPTY);
    }

    protected RadioCommunicationSwingWorker(
            UsefulWindowUtils progressDisplay,
            C service,
            String message,
            Object... messageArgs) {
        // The connection is opened at construction time, with the translated message and the
        // parent window passed to service.connect, so the radio exists before any run starts.
        this(progressDisplay, service, service.connect(
                ResourceBundlePAP.TRANSLATOR.translate(message, messageArgs),
                progressDisplay.getParentWindow()));
    }

    private RadioCommunicationSwingWorker(
            final UsefulWindowUtils progressDisplay,
            final C service,
            final ListenerProxy radio) {
        this.progressDisplay = progressDisplay;
        this.service = service;
        this.radio = radio;
    }

    public void throwIfBlocked() {
        runIfIdle(() -> {
            throw new IllegalStateException(blockedMessage());
        });
    }

    private void runIfIdle(BlockedAction blockedAction) {
        // compareAndSet checks and claims in one atomic step, so two callers cannot both start a
        // run.
        if (executionGuard.compareAndSet(true, false)) {
            Logger.trace(() -> "Executing " + this);
            // A fresh SwingWorker is built per run because a SwingWorker executes only once;
            // onBeforeExecute then runs before the task is started.
            createWorker();
            onBeforeExecute();
            worker.execute();
        } else {
            blockedAction.handle();
        }
    }

    public void warnIfBlocked() {
        runIfIdle(() -> Logger.warn(blockedMessage()));
    }

    private String blockedMessage() {
        return this + " was blocked from execution by another RadioCommunicationSwingWorker.";
    }

    private void createWorker() {
        worker = new SwingWorker<T, Void>() {
            @Override
            protected T doInBackground() throws Exception {
                try {
                    return runInBackground();
                } finally {
                    // Released as soon as the background step ends, before done runs, so another
                    // worker may start while this one's handleResult is still pending.
                    executionGuard.set(true);
                }
            }

            @Override
            protected void done() {
                try {
                    // An ExecutionException wraps whatever runInBackground threw; in that case, or
                    // on interruption, the radio is disconnected and the error is shown.
                    handleResult();
                } catch (final ExecutionException | InterruptedException e) {
                    radio.disconnect();
                    progressDisplay.showException(e);
                }
            }
        };
    }

    protected abstract T runInBackground() throws ServiceException, InvocationTargetException, InterruptedException, IOException;

    protected abstract void handleResult() throws ExecutionException, InterruptedException;

    protected void onBeforeExecute() { /*Intentionally empty*/ }

    protected final T getResult() throws ExecutionException, InterruptedException {
        // When called from handleResult inside done, the task has already finished, so get returns
        // without waiting.
        return worker.get();
    }

    protected UsefulWindowUtils getProgressDisplay() {
        return progressDisplay;
    }

    protected C getService() {
        return service;
    }

    protected final ListenerProxy getRadio() {
        return radio;
    }

    @Override
    public abstract String toString();

    @FunctionalInterface
    private interface BlockedAction {
        void handle();
    }
}
