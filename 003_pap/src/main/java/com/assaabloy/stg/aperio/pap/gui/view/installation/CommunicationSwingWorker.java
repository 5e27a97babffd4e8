package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extend this class to execute radio communication in a separate thread.
 * By doing so the gui will be responsive during longer communication sequences.
 *
 * Through the {@link CommunicationService} the gui will be updated with the current status of the communication process.
 *
 * NOTE: ListenerProxy.afterEnd() must be called whenever an exception occurs in {@code doInBackground()},
 * to enable the communication status listener in the gui to be correctly closed at the end.
 *
 * @param <T> the return type of the background task.
 */
public abstract class CommunicationSwingWorker<T> {

    private static final Log LOGGER = LogFactory.getLog(CommunicationSwingWorker.class);
    /**
     * This flag is shared by all instances, so only one communication runs at a time across the
     * whole application.
     */
    private static final AtomicBoolean COMMUNICATION_STACK_AVAILABLE = new AtomicBoolean(true);

    private final UsefulWindowUtils usefulWindowUtils;
    private final CommunicationService<?> communicationService;
    private final ListenerProxy listenerProxy;
    private SwingWorker<T, Void> swingWorker;

    /**
     * Constructor, without listener initialisation.
     *
     * @param usefulWindowUtils The window utilities.
     * @param communicationService This consumer's service.
     */
    protected CommunicationSwingWorker(final UsefulWindowUtils usefulWindowUtils,
        final CommunicationService<?> communicationService) {
        this(usefulWindowUtils, communicationService, ListenerProxy.NULL);
    }

    /**
     * Constructor, with listener initialisation.
     *
     * @param usefulWindowUtils The window utilities.
     * @param communicationService This consumer's service.
     * @param progressDialogTitleTranslationKey The communication initiation title key.
     * @param progressDialogTitleArgs The arguments associated with the communication initiation title.
     */
    protected CommunicationSwingWorker(final UsefulWindowUtils usefulWindowUtils,
        final CommunicationService<?> communicationService,
        final String progressDialogTitleTranslationKey,
        final Object... progressDialogTitleArgs) {
        // The listener is created when this object is constructed, not when execute runs, so a
        // blocked worker still holds a listener.
        this(
            usefulWindowUtils,
            communicationService,
            communicationService.createCommunicationListener(
                ResourceBundlePAP.TRANSLATOR.translate(progressDialogTitleTranslationKey, progressDialogTitleArgs),
                usefulWindowUtils.getParentsWindowAncestor()
            )
        );
    }

    private CommunicationSwingWorker(
        final UsefulWindowUtils usefulWindowUtils,
        final CommunicationService<?> communicationService,
        final ListenerProxy listenerProxy) {
        this.usefulWindowUtils = usefulWindowUtils;
        this.communicationService = communicationService;
        this.listenerProxy = listenerProxy;
    }

    /**
     * Executes a communication.
     *
     * @throws IllegalStateException When another swing worker is currently executing.
     */
    public void execute() {
        execute(() -> {
            throw new IllegalStateException(createBlockedExecutionErrorMessage());
        });
    }

    private void execute(final BlockedExecutionHandler blockedExecutionHandler) {
        // The atomic swap claims the stack, so two callers can never both start. The loser goes to
        // the handler.
        if (COMMUNICATION_STACK_AVAILABLE.compareAndSet(true, false)) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Executing " + this);
            }
            // A new SwingWorker is created for each run because a SwingWorker can only execute
            // once. getResult reads the latest one.
            createSwingWorker();
            // prepareGui runs on the caller's thread before the background work starts.
            prepareGui();
            swingWorker.execute();
        } else {
            blockedExecutionHandler.handle();
        }
    }

    /**
     * Only executes a communication if it's not currently busy with communication, otherwise the communication will be ignored.
     */
    public void executeIfCommunicationStackIsNotBusy() {
        execute(() -> LOGGER.warn(createBlockedExecutionErrorMessage()));
    }

    private String createBlockedExecutionErrorMessage() {
        return this + " was blocked from execution by another RadioCommunicationSwingWorker.";
    }

    private void createSwingWorker() {
        swingWorker = new SwingWorker<T, Void>() {
            @Override
            protected T doInBackground() throws Exception {
                try {
                    return communicate();
                } finally {
                    // The stack is released in finally, even when communicate throws. It is
                    // released before done runs on the event thread, so another worker may start
                    // before this result is shown.
                    COMMUNICATION_STACK_AVAILABLE.set(true);
                }
            }

            @Override
            protected void done() {
                try {
                    showResultInGui();
                } catch (final ExecutionException | InterruptedException exception) {
                    listenerProxy.afterEnd();
                    usefulWindowUtils.showExceptionDialog(exception);
                }
            }
        };
    }

    /**
     * Implement communication logic here.
     *
     * @return Returns an object containing the result of the communication.
     */
    protected abstract T communicate() throws Exception;

    /**
     * Implement the GUI handling of the communication result.
     */
    protected abstract void showResultInGui() throws ExecutionException, InterruptedException;

    /**
     * Implement things that needs to be done in the gui before the swing worker thread executes.
     */
    protected void prepareGui() { }

    /**
     * Returns the result of the communication that earlier has been carried out in a different thread.
     *
     * To ensure that multiple work that takes a long time to complete doesn't block the GUI,
     * some work (e.g. communication with the radio) has to be done in a different thread than the thread
     * that is running the GUI (the event dispatch thread, EDT).
     *
     * The swing worker is a component used to do the heavy calculation in a separate thread than the EDT and when the calculation
     * is done, get back into the EDT to update the GUI.
     *
     * The swing worker executes its {@code doInBackground()}, which is the previously defined {@code communicate()}, and then
     * waits until the swing worker has completed this computation using the {@code get()} method
     * before returning the value of the computed result object, typically of the generic type specified.
     *
     * <b>Note! Do <u>not</u> call this method from the EDT, it might block the GUI.
     * Instead call it from the {@code done()} method.</b>
     *
     * @return the result of the communication carried out in the {@link CommunicationService}.
     * @throws ExecutionException if {@code doInBackground()} throws an exception, {@code get()} will throw a ExecutionException
     * with the exception thrown in {@code doInBackground()} as the cause of the exception.
     * @throws InterruptedException if interrupted while waiting for result of computation.
     */
    protected final T getResult() throws ExecutionException, InterruptedException {
        // get waits until doInBackground finishes. Calling this before execute has created a
        // worker fails because swingWorker is still unset.
        return swingWorker.get();
    }

    protected UsefulWindowUtils getUsefulWindowUtils() {
        return usefulWindowUtils;
    }

    protected CommunicationService<?> getCommunicationService() {
        return communicationService;
    }

    protected final ListenerProxy getListenerProxy() {
        return listenerProxy;
    }


    /**
     * Subclasses must provide this, because log lines and blocked-execution messages identify the
     * worker through it.
     */
    @Override
    public abstract String toString();

    @FunctionalInterface
    private interface BlockedExecutionHandler {
        void handle();
    }
}
