/*
 * Creates, on demand, a SwingWorker with result type T and interim result type V.
 */
package com.assaabloy.stg.aperio.pap.gui.control.task;

import javax.swing.SwingWorker;

@FunctionalInterface
public interface WorkerFactory<T, V>
{
    SwingWorker<T, V> create();
}
