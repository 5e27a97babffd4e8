package com.assaabloy.stg.aperio.pap.h.logwindow;

import java.lang.reflect.InvocationTargetException;

import javax.swing.WindowConstants;

/**
 * The simplest log window.
 * <p>
 * A Swing frame is created with a text area which will be filled with the console output locally.
 */
public class ExitOnCloseLogWindow extends LogWindow {

    /**
     * The superclass constructor already builds the frame and redirects the streams.
     */
    public ExitOnCloseLogWindow() throws InvocationTargetException, InterruptedException {
        // do nothing
    }

    @Override
    protected void configureFrame() {
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    }
}
