/*
 * Adds value binding to OkCancelPanel. update pushes a result value into the subclass controls,
 * then enables the OK button only if isInputValid accepts the new state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.app.AppContext;

/**
 *
 * @param <R> the result value
 */
public abstract class ValueOkCancelPanel<R> extends OkCancelPanel<R> {

	protected ValueOkCancelPanel(final AppContext context) {
		super(context);
	}

	public void update(final R result) {
		bindValue(result);
		updateEnabledState();
	}

	public abstract void buildPanel();

	protected abstract void bindValue(final R result);

	protected void updateEnabledState() {
		getOkButton().setEnabled(isInputValid());
	}
}
