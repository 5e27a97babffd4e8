package com.assaabloy.stg.aperio.pap.gui.control.base;

/**
 * Functional interface, so a lambda or method reference can be passed wherever a completion
 * callback is expected.
 */
@FunctionalInterface
public interface SwingWorkerCompletionListener {

    /**
     * Callback method which is invoked when the {@link javax.swing.SwingWorker#isDone()} equals to true
     *
     * @see javax.swing.SwingWorker#done()
     */
    void done();
}
