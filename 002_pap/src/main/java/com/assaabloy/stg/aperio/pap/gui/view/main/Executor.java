/*
 * Runs a task on whatever thread the implementation chooses, for example the Swing event thread.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

public interface Executor {

    void execute(Runnable task);
}
