/*
 * Wraps a thread with the name given at construction and logs starting and stopping it. Stopping
 * only interrupts, so the task must react to interruption, and stop() does not wait for the thread
 * to end.
 */
package com.assaabloy.stg.aperio.pap.common;

import org.tinylog.Logger;

public class NamedThread {

  private final Thread thread;
  private final String name;

  NamedThread(Runnable task, String threadName) {
    this.thread = new Thread(task, threadName);
    this.name = threadName;
  }

  public void start() {
    Logger.debug(() -> "Starting thread " + describe());
    this.thread.start();
    Logger.trace(() -> "Thread " + describe() + " successfully started");
  }

  public void stop() {
    Logger.debug(() -> "Stopping thread " + describe());
    this.thread.interrupt();
  }

  boolean isAlive() {
    return this.thread.isAlive();
  }

  String describe() {
    return '"' + this.name + "\" (id " + this.thread.getId() + ')';
  }
}
