package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import java.util.concurrent.TimeUnit;

import org.tinylog.Logger;

/**
 * Runs execute() over and over on its own named thread, with a short pause between runs, until it
 * is stopped or execute() throws InterruptedException. stop() waits at most the given timeout for
 * the thread to end.
 */
public abstract class TaskWorker {

    /**
     * Keeps a worker that finds nothing to do from holding a processor core.
     */
    private static final long PAUSE_BETWEEN_RUNS_MILLIS = 1;

    private final String threadName;
    private final TimeoutConfiguration stopTimeout;
    private final NamedThread thread;

    protected TaskWorker(String threadName, TimeoutConfiguration stopTimeout) {
        this.threadName = threadName;
        this.stopTimeout = stopTimeout;
        // The thread is created here but runs only after start().
        this.thread = new NamedThread(this::run, threadName);
    }

    protected abstract void execute() throws InterruptedException;

    public String getThreadName() {
        return threadName;
    }

    public void start() {
        thread.start();
    }

    /**
     * Yields until the thread ends or the timeout passes. It returns in both cases and only logs a
     * warning if the thread is still alive.
     */
    public void stop() {
        thread.stop();
        TimeWrapper deadline = TimeWrapper.deadlineFromConfiguration(stopTimeout);
        while (thread.isAlive() && deadline.isPending()) {
            Thread.yield();
        }
        if (thread.isAlive()) {
            Logger.warn(() -> "Thread " + thread.describe() + " did not end within " + stopTimeout.toDisplayString());
        }
    }

    private void run() {
        try {
            // The interrupt flag is checked only between runs, so a long execute() delays the end
            // of the loop.
            while (!Thread.currentThread().isInterrupted()) {
                execute();
                // An interrupt during the pause also ends the loop through the catch.
                TimeUnit.MILLISECONDS.sleep(PAUSE_BETWEEN_RUNS_MILLIS);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which was cleared when InterruptedException was thrown.
            Thread.currentThread().interrupt();
        }
        // A runtime exception from execute() ends the thread without reaching this log line.
        Logger.debug(() -> "Thread " + thread.describe() + " ended");
    }
}
