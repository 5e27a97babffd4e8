/*
 * Counts down a fixed number of seconds on a worker thread and reports each step to a Listener on
 * the Swing event thread, ending with onComplete. The count comes from a Duration or a
 * CommandMessage delay, and stop() may end it early from another thread.
 */
package com.assaabloy.stg.aperio.pap.gui.control;

import com.assaabloy.stg.aperio.pap.util.CommandMessage;
import com.assaabloy.stg.aperio.pap.util.Duration;
import com.assaabloy.stg.aperio.pap.util.EventContext;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioMessage;

import javax.swing.SwingUtilities;

import org.tinylog.Logger;

public class ProgressTicker implements Runnable {

    private final int seconds;
    private final EventContext callback;
    private final Listener listener;

    private volatile boolean running = true;

    public ProgressTicker(Duration duration, EventContext callback, Listener listener) {
        this.seconds = (int) duration.toSeconds();
        this.callback = callback;
        this.listener = listener;
    }

    public ProgressTicker(CommandMessage cm, EventContext callback, Listener listener) {
        int delayMs = (int) cm.getMillis();
        // Integer division drops the remainder, so a 2500 ms delay gives 2 seconds.
        this.seconds = (int) (delayMs / 1000);
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.debug(() -> "Waiting up to " + seconds + " seconds for the user to show a card to the lock.");

        // Reports the full count before the first wait, so a 3-second ticker posts ticks 3, 2, 1,
        // 0; with 0 seconds only tick 0 is posted.
        notifyRemaining(seconds);

        int remaining = seconds;

        while (running && remaining > 0) {
            callback.sleep(Duration.ofSeconds(1.0), "ProgressTicker: " + remaining + "/" + seconds);
            remaining--;
            notifyRemaining(remaining);
        }

        // Posted whether the count ran out or stop() ended the loop.
        SwingUtilities.invokeLater(listener::onComplete);
    }

    private void notifyRemaining(int remaining) {
        SwingUtilities.invokeLater(() -> listener.onTick(new RadioMessage(remaining, seconds)));
    }

    /**
     * Only clears the flag; the loop sees it at its next check, after the current one-second sleep
     * returns.
     */
    public void stop() {
        running = false;
    }

    public interface Listener {

        void onTick(RadioMessage radioMessage);

        void onComplete();
    }

}
