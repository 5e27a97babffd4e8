/*
 * Counts a timeout down one second at a time on a worker thread and reports each step to a
 * listener on the Swing event thread. run posts a first tick with the full count, then sleeps one
 * second, decrements and posts again until the count reaches zero or stop is called. onFinished is
 * posted in both cases, after the last tick.
 */
package com.assaabloy.stg.aperio.pap.gui.control;

import com.assaabloy.stg.aperio.pap.common.Deadline;
import com.assaabloy.stg.aperio.pap.common.Sleeper;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.FormattedMessage;

import javax.swing.SwingUtilities;

import org.tinylog.Logger;

public class ProgressTicker implements Runnable {
    private final int seconds;
    private final Sleeper sleeper;
    private final TickListener listener;
    /**
     * Volatile so that a stop call from another thread is seen by the loop in run.
     */
    private volatile boolean running = true;

    public interface TickListener {
        void onTick(FormattedMessage formatMessage);

        void onFinished();
    }

    public ProgressTicker(Deadline timeout, Sleeper sleeper, TickListener listener) {
        this.seconds = (int) timeout.getSeconds();
        this.sleeper = sleeper;
        this.listener = listener;
    }

    public ProgressTicker(TimeoutConfiguration timeout, Sleeper sleeper, TickListener listener) {
        // The milliseconds are cast to int and then integer-divided, so 2500 ms gives 2 ticks and
        // any sub-second remainder is dropped.
        this.seconds = (int) (( int ) timeout.getTimeMilliseconds() / 1000);
        this.sleeper = sleeper;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.debug(() -> "Waiting up to " + seconds + " seconds for the user to show a card to the lock.");
        notifyTick(seconds);

        int progress = seconds;

        // The flag is only checked between sleeps, so a stop during a sleep still lets one more
        // tick be posted before the loop exits.
        while (running && progress > 0) {
            sleeper.sleepWithContext(Deadline.fromSeconds(1.0), "ProgressTicker: " + progress + '/' + seconds);
            progress -= 1;
            notifyTick(progress);
        }

        SwingUtilities.invokeLater(listener::onFinished);
    }

    private void notifyTick(int tick) {
        SwingUtilities.invokeLater(() -> listener.onTick(new FormattedMessage(tick, seconds)));
    }


    public void stop() {
        running = false;
    }
}
