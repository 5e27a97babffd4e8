/*
 * Holds a wizard page's info and error text and the enabled state of its Next, Finish, Cancel and
 * Back buttons. Each setter fires a property change under the matching constant, so a listening
 * container can update its labels and buttons. The next page is a plain link set with setNext, and
 * isNextEnabled reports false while no link is set, whatever the flag says. cancel, back and run
 * are empty hooks for subclasses.
 */
package com.assaabloy.stg.commons.swing.wizard;

import com.assaabloy.stg.commons.swing.common.changeaware.panel.ChangeAwareXPanel;

/**
 * The central to the wizard framework. Represents a panel displayed to the user inside a
 * {@link WizardPanel}. WizardPage is an extension of ChangeAwareXPanel which sends property
 * change events when its info, error or button states change.
 * The class takes care of disabling and enabling buttons.
 */
public class WizardPage extends ChangeAwareXPanel {
	public static final String ERROR = "error";
	public static final String INFO = "info";
	public static final String FINISH_ENABLED = "finishEnabled";
	public static final String NEXT_ENABLED = "nextEnabled";
	public static final String CANCEL_ENABLED = "cancelEnabled";
	public static final String BACK_ENABLED = "backEnabled";
	public static final String FOCUS = "focus";
	public static final String FOCUS_FINISH = "focusFinish";
	public static final String FOCUS_NEXT = "focusNext";

	private String info = " ";
	private String error;
	/**
	 * By default Next and Cancel start enabled, and Finish and Back start disabled.
	 */
	private boolean nextEnabled = true;
	private boolean finishEnabled;
	private boolean cancelEnabled = true;
	private WizardPage nextPage;
	private boolean backEnabled;
	
	public void setInfo(String text) {
		String old = info;
		info = text;
		firePropertyChange(INFO, old, info);
	}

	public String getInfo() {
		return info;
	}

	public void setError(String text) {
		String old = error;
		error = text;
		firePropertyChange(ERROR, old, error);
	}

	public String getError() {
		return error;
	}

	public void setFinishEnabled(boolean enabled) {
		boolean old = finishEnabled;
		this.finishEnabled = enabled;
		firePropertyChange(FINISH_ENABLED, old, this.finishEnabled);
	}

	public void requestFocusFinish() {
		// The old value is null, so the event carries a one-off focus request rather than a stored
		// state.
		firePropertyChange(FOCUS, null, FOCUS_FINISH);
	}

	public boolean isFinishEnabled() {
		return finishEnabled;
	}

	public void setNextEnabled(boolean enabled) {
		boolean old = nextEnabled;
		nextEnabled  = enabled;
		firePropertyChange(NEXT_ENABLED, old, nextEnabled);
	}

	public boolean isNextEnabled() {
		if (nextPage == null) {
			return false;
		}
		return nextEnabled;
	}

	public void setCancelEnabled(boolean enabled) {
		boolean old = cancelEnabled;
		this.cancelEnabled = enabled;
		firePropertyChange(CANCEL_ENABLED, old, cancelEnabled);
	}

	public boolean isCancelEnabled() {
		return cancelEnabled;
	}

	public void setBackEnabled(boolean enabled) {
		boolean old = backEnabled;
		this.backEnabled = enabled;
		firePropertyChange(BACK_ENABLED, old, backEnabled);
	}

	public boolean isBackEnabled() {
		return backEnabled;
	}

	public void setNext(WizardPage next) {
		this.nextPage = next;
	}

	public void cancel() {
	}

	public void back() {
	}

	public WizardPage getNext() {
		return nextPage;
	}

	public void run() {}
}
