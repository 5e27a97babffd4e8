/*
 * Functional interface whose create() yields a SwingWorker producing a T result and publishing V
 * chunks.
 */
package com.assaabloy.stg.aperio.pap.gui.control.base;

import javax.swing.SwingWorker;

@FunctionalInterface
public interface SwingWorkerFactory<T,V> {
    SwingWorker<T,V> create();
}
