/*
 * Global handler for throwables no thread catches. Plain exceptions are shown to the user and the
 * application keeps running. Any other throwable is logged as fatal, a fixed unrecoverable-error
 * dialog is shown, and the process exits.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionDialog;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class PapUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final Log LOGGER = LogFactory.getLog(PapUncaughtExceptionHandler.class);

    private final ExceptionDialog unrecoverableErrorDialog = new ExceptionDialog("unrecoverable.error.dialog.message", "unrecoverable.error.dialog.title");
    /**
     * Exit goes through this supplied Runtime, the one MainFrame passes in.
     */
    private final Runtime runtime;
    private final UsefulWindowUtils usefulWindowUtils;

    PapUncaughtExceptionHandler(Runtime runtime, UsefulWindowUtils usefulWindowUtils) {
        this.runtime = runtime;
        this.usefulWindowUtils = usefulWindowUtils;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Only Exception subclasses are treated as recoverable. Errors and other Throwable types
        // lead to exit status 1 after the dialog.
        if (e instanceof Exception) {
            usefulWindowUtils.showExceptionDialog(e);
        } else {
            LOGGER.fatal("An unrecoverable error has occurred", e);
            usefulWindowUtils.showExceptionDialog(unrecoverableErrorDialog);
            runtime.exit(1);
        }
    }
}
