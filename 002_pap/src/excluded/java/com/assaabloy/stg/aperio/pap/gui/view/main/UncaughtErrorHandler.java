/*
 * Handles throwables that no code caught on a thread. An Exception is only passed to the shared
 * exception dialog and the process keeps running. Any other Throwable, such as an Error, is
 * logged, shown in a fixed unrecoverable-error dialog and ends the process with status 1.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionDialog;

import org.tinylog.Logger;

class UncaughtErrorHandler implements Thread.UncaughtExceptionHandler {

    private final ExceptionDialog errorDialog = new ExceptionDialog("unrecoverable.error.dialog.message", "unrecoverable.error.dialog.title");

    private final Runtime runtime;

    private final Dialogs dialogs;

    UncaughtErrorHandler(Runtime runtime, Dialogs dialogs) {
        this.runtime = runtime;
        this.dialogs = dialogs;
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable ex) {
        if (ex instanceof Exception) {
            dialogs.showException(ex);
        } else {
            Logger.error(ex, "An unrecoverable error has occurred");
            dialogs.showDialog(errorDialog);
            runtime.exit(1);
        }
    }
}
