/*
 * Supplies an Executor that queues each task with SwingUtilities.invokeLater. The task runs later
 * on the Swing event dispatch thread, and execute returns at once.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import javax.swing.SwingUtilities;

public class EdtExecutorFactory implements ExecutorFactory {

    @Override
    public Executor createExecutor() {
        return new BaseExecutor() {

            @Override
            public void execute(Runnable task) {
                SwingUtilities.invokeLater(task);
            }

        };
    }

    private abstract static class BaseExecutor implements Executor {

    }
}
