/*
 * Creates Executors; UsbRadioConnector gets its single executor from one of these in its
 * constructor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

public interface ExecutorFactory {

    Executor createExecutor();
}
