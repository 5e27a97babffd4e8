package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

import org.tinylog.Logger;

/**
 * A worker that will execute slow tasks in the background and only allows one such worker to run at a time.
 *
 */
public abstract class RadioCommandSwingWorker<T, C extends AbstractLockService<?>> {

	/**
	 * Static, so one flag is shared by every subclass: only one worker of any kind runs at a time.
	 */
	private static final AtomicBoolean idle = new AtomicBoolean(true);

	private final Dialogs errorHandler;
	private final C service;
	private final CompositeRadioListener usbRadio;

	private SwingWorker<T, Void> worker;

	/**
	 * Create a new worker
	 *
	 * @param errorHandler Dialog handler
	 * @param service The required service
	 */
	protected RadioCommandSwingWorker(final Dialogs errorHandler, final C service) {
		this(errorHandler, service, CompositeRadioListener.EMPTY);
	}

	/**
	 * Create worker from localization
	 *
	 * @param errorHandler Dialog handler
	 * @param service The required service, also source of the opened connection
	 * @param localizedText Key in localization
	 * @param args Arguments for localization
	 */
	protected RadioCommandSwingWorker(final Dialogs errorHandler, final C service, final String localizedText, final Object... args) {
		// The connection opens while the worker is being constructed, before it is known whether
		// execution will be blocked.
		this(errorHandler, service, service.openConnection(ResourceBundlePAP.TRANSLATOR.translate(localizedText, args), errorHandler.getOwnerWindow()));
	}

	private RadioCommandSwingWorker(final Dialogs errorHandler, final C service, final CompositeRadioListener usbRadio) {
		this.errorHandler = errorHandler;
		this.service = service;
		this.usbRadio = usbRadio;
	}

	/**
	 * The name is inverted: this runs the worker when idle and throws only when another worker
	 * holds the flag.
	 */
	public void throwIfBlocked() {
		executeIfIdle(() -> {
			throw new IllegalStateException(blockedMessage());
		});
	}

	private void executeIfIdle(final BlockedHandler blockedHandler) {
		// The atomic swap claims the flag so two callers cannot both start; the loser gets its
		// blocked handler.
		if (idle.compareAndSet(true, false)) {
			Logger.trace(() -> "Executing " + this);
			createWorker();
			onStart();
			worker.execute();
		} else {
			blockedHandler.handle();
		}
	}

	public void warnIfBlocked() {
		executeIfIdle(() -> Logger.warn(blockedMessage()));
	}

	private String blockedMessage() {
		return this + " was blocked from execution by another RadioCommunicationSwingWorker.";
	}

	@SuppressWarnings({ "PMD.CyclomaticComplexity", "PMD.UnnecessaryFullyQualifiedName" })
	private void createWorker() {
		worker = new SwingWorker<T, Void>() {

			@Override
			protected T doInBackground() throws Exception {
				try {
					return RadioCommandSwingWorker.this.doInBackground2();
				} finally {
					// The flag is released once background work ends, even on exception, and
					// before done() runs on the event thread.
					idle.set(true);
				}
			}

			@Override
			protected void done() {
				try {
					onDone();
				} catch (ExecutionException | InterruptedException e) {
					// The radio connection is closed only on failure; on success, closing is left
					// to onDone.
					usbRadio.close();
					errorHandler.showException(e);
				}
			}
		};
	}

	/**
	 * Execute this blocking function in the background
	 *
	 * @return Some information as a return value
	 */
	protected abstract T doInBackground2()
			throws ServiceException, InvocationTargetException, InterruptedException, IOException;

	/**
	 * Handle results of the executed method
	 *
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	protected abstract void onDone() throws ExecutionException, InterruptedException;

	/**
	 * Called before the background work is started
	 */
	protected void onStart() {
	}

	/**
	 * Blocks until the background task completes. It is meant for use from onDone, after
	 * completion.
	 */
	protected final T getResult() throws ExecutionException, InterruptedException {
		return worker.get();
	}

	protected Dialogs getErrorHandler() {
		return errorHandler;
	}

	protected C getService() {
		return service;
	}

	protected final CompositeRadioListener getUsbRadio() {
		return usbRadio;
	}

	@Override
	public abstract String toString();

	@FunctionalInterface
	private interface BlockedHandler {

		void handle();
	}
}
