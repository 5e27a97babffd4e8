package com.assaabloy.stg.aperio.pap.webservice.gui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.WindowConstants;

/**
 * See {@link LogWindowWithSystemTray} for detailed description.
 */
public class LogWindow extends AbstractLogWindow {

    /**
     * All window setup happens in the superclass constructor.
     */
    public LogWindow() throws InvocationTargetException, InterruptedException {
    }

    /**
     * Closing the log window exits the program.
     */
    @Override
    protected void setDefaultCloseBehaviourOfLogWindow() {
        // With no tray, closing this window ends the whole process.
        logWindow.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    }
}
