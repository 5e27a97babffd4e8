package com.assaabloy.stg.aperio.pap.gui.control;

import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.util.Sleeper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Counts down the seconds left before a timeout, notifying a receiver on the Swing event
 * thread once per second so it can show how much time is left. The countdown can be
 * stopped early with {@link #stop()}, after which the receiver is told it is done.
 */
public class ProgressTicker implements Runnable {

	private static final Log LOGGER = LogFactory.getLog(ProgressTicker.class);

	/**
	 * Truncated from seconds, so 2.9 seconds counts down from 2, and below 1 second there are no
	 * ticks at all.
	 */
	private final int secondsToWait;
	private final Sleeper sleeper;
	private final ProgressTickReceiver progressTickReceiver;
	/**
	 * Volatile so that stop() from another thread is seen by the loop in run().
	 */
	private volatile boolean running = true;

	public ProgressTicker(TimeWrapper timeToWait, Sleeper sleeper, ProgressTickReceiver progressTickReceiver) {
		this.secondsToWait = (int) timeToWait.convertToDoubleSeconds();
		this.sleeper = sleeper;
		this.progressTickReceiver = progressTickReceiver;
	}

	@Override
	public void run() {
		LOGGER.debug("Waiting up to " + this.secondsToWait + " seconds for the user to show a card to the lock.");
		// The first tick shows the full time before any sleep, so the receiver shows the starting
		// value at once.
		notifyReceiver(this.secondsToWait);
		int secondsLeftToWait = this.secondsToWait;
		// stop() is checked only between one-second sleeps, so stopping may take up to a second.
		while (running && secondsLeftToWait > 0) {
			sleeper.sleep(TimeWrapper.setSeconds(1.0), "ProgressTicker: " + secondsLeftToWait + "/" + secondsToWait);
			secondsLeftToWait--;
			notifyReceiver(secondsLeftToWait);
		}
		// done is always delivered, whether the countdown finished or was stopped.
		SwingUtilities.invokeLater(this.progressTickReceiver::done);
	}

	private void notifyReceiver(int secondsLeftToWait) {
		// Posted to the Swing event thread so the receiver may update components directly.
		SwingUtilities.invokeLater(() -> progressTickReceiver.onProgressTick(new ProgressEvent(secondsLeftToWait, secondsToWait)));
	}

	public void stop() {
		this.running = false;
	}

	public interface ProgressTickReceiver {
		void onProgressTick(ProgressEvent progressEvent);
		void done();
	}
}
