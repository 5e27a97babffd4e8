/*
 * Runs the subclass's call() on a new thread while the page shows printed text and a progress bar.
 * run clears the page, disables Next, Back and Cancel, and starts the thread. The thread's result
 * or exception is passed back on the event thread to completed or failed, and both re-enable Back
 * and Cancel. The button, info and error setters are overridden to post their change with
 * invokeLater, so call() can use them from the worker thread. cancel and back interrupt the
 * thread, which stops call() only where it responds to interruption.
 */
package com.assaabloy.stg.commons.swing.wizard;

import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Abstract class which extends {@link WizardPage}. Handles showing
 * text that is being progress printed during a long running process using
 * a TextArea.
 * It also contains a progress bar which shows the degree to which the
 * process has progressed.
 */
public abstract class ProcessPage<V> extends WizardPage implements Callable<V> {

	private JProgressBar progressBar;
	private JTextArea textArea;
	private int progressMax;
	private int progressValue;
	public Runnable progressUpdater = new Runnable() {
		public void run() {
			int max;
			int value;
			synchronized(this) {
				max = progressMax;
				value = progressValue;
			}
			// A max of -1 makes the bar indeterminate. For example, setProgress(3, 10) shows 3 of
			// 10, and setProgress(0, -1) shows an animated bar.
			if (max == -1) {
				progressBar.setIndeterminate(true);
			} else {
				progressBar.setIndeterminate(false);
			}
			progressBar.setValue(value);
			progressBar.setMaximum(max);
		}
	};
	private Thread thread;
	private boolean stopRequested;

	public ProcessPage() {
		// Calls the superclass directly because the overridden version would apply the change only
		// later through invokeLater.
		super.setNextEnabled(false);
		createContents();
	}

	protected void createContents() {
		PanelBuilder builder = new PanelBuilder(this);
		JLabel label = new JLabel();

		textArea = new JTextArea();
		textArea.setRows(10);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);

		builder.add(new JScrollPane(textArea)).growboth();
		builder.newLine();

		progressBar = new JProgressBar();
		builder.add(progressBar).fillx();
		builder.newLine();

		builder.finish();
	}

	protected void setText(String text) {
		textArea.setText(text);
	}
	/**
	 * Merges scroll requests: any number of print calls made before the posted task runs lead to a
	 * single scroll.
	 */
	protected boolean needsScroll = false;

	private void scroll() {
		if (!needsScroll) {
			needsScroll = true;
			SwingUtilities.invokeLater(scrollText);
		}
	}
	private Runnable scrollText = new Runnable() {
		public void run() {
			needsScroll = false;
			// Moving the caret to the end makes the scroll pane show the newest line.
			textArea.setCaretPosition(textArea.getDocument().getLength());
		}
	};

	public void print(String text) {
		textArea.append(text);
		scroll();
	}

	public void println(String text) {
		textArea.append(text);
		textArea.append("\n");
		scroll();
	}

	protected void setProgress(int value, int max) {
		synchronized(this) {
			progressValue = value;
			progressMax = max;
		}
		SwingUtilities.invokeLater(progressUpdater);
	}

	protected void hideProgress() {
		progressBar.setVisible(false);
	}

	public void setNextEnabled(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ProcessPage.super.setNextEnabled(enabled);
			}
		});
	}

	public void setBackEnabled(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ProcessPage.super.setBackEnabled(enabled);
			}
		});
	}

	public void setFinishEnabled(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ProcessPage.super.setFinishEnabled(enabled);
			}
		});
	}

	public void setInfo(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ProcessPage.super.setInfo(text);
			}
		});
	}

	public void setError(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ProcessPage.super.setError(text);
			}
		});
	}

	/**
	 * Start the process
	 */
	public void run() {
		setError(null);
		textArea.setText("");
		// The superclass setters apply at once. run also touches the text area and progress bar
		// directly, so it belongs on the event thread.
		super.setNextEnabled(false);
		super.setBackEnabled(false);
		super.setCancelEnabled(false);
		progressBar.setVisible(true);
		progressBar.setIndeterminate(true);

		thread = new Thread() {
			public void run() {
				stopRequested = false;

				try {
					// call() runs off the event thread, so it should report through print,
					// println, setProgress and the overridden setters.
					final V result = call();

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							completed(result);
						}
					});
				} catch(final Exception e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							failed(e);
						}
					});
				}
			}
		};

		thread.start();
	}

	protected void completed(V result) {
		setProgress(1, 1);
		// Next is re-enabled only when a next page has been linked.
		if (getNext() != null) {
			setNextEnabled(true);
		}

		setBackEnabled(true);
		setCancelEnabled(true);

	}

	protected void failed(Exception e) {
		// Stops the animation and shows the bar as 0 of 1.
		if (progressBar.isIndeterminate()) {
			progressBar.setIndeterminate(false);
			progressBar.setMaximum(1);
			progressBar.setValue(0);
		}

		// A ProcessFailedException, or an interrupt after cancel, prints nothing. back does not
		// set stopRequested, so an interrupt caused by back is printed as an error.
		if (e instanceof ProcessFailedException || (stopRequested && e instanceof InterruptedException)) {
			// expected failure: no exception text or stack trace
		} else {
			println(e.toString());
			e.printStackTrace();

			// Keeps any error text the process already set and falls back to a generic message
			// only when none exists.
			if (getError()==null) {
				setError("Error");
			}
		}

		setBackEnabled(true);
		setCancelEnabled(true);
	}

	public void cancel() {
		// Set before the interrupt so that failed treats the resulting InterruptedException as
		// expected.
		this.stopRequested = true;
		stop();
	}

	public void back() {
		stop();
	}

	private void stop() {
		// The thread is null until run has been called.
		if (thread != null) {
			thread.interrupt();
		}
	}
}
