/*
 * Base for dialog panels that end in a row of context, OK and Cancel buttons and that record
 * whether the user confirmed. The buttons and the button row are built lazily on first request and
 * reused afterwards, and subclasses place createButtonPanel in their own layout. OK closes only
 * when isInputValid passes, while Cancel always clears the flag and closes. The confirmed value
 * comes from the subclass getResult.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.ContextButton;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class OkCancelPanel<R> extends DialogPanel implements ConfirmableView {

	private final AppContext type;
	private final String okTextKey;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	private boolean confirmed;

	/**
	 * Uses AppContext.UNKNOWN for the context button and the button.text.ok key for the OK label.
	 */
	protected OkCancelPanel() {
		this(AppContext.UNKNOWN);
	}

	protected OkCancelPanel(final AppContext type) {
		this(type, "button.text.ok");
	}
	
	protected OkCancelPanel(final AppContext type, final String okTextKey) {
		super();
		this.type = type;
		this.okTextKey = okTextKey;
	}

	/**
	 * Built once, and later calls return the same panel; a Swing component has one parent, so
	 * adding it to a second container moves it.
	 */
	protected final JPanel createButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			final FormBuilder p = new FormBuilder(buttonPanel);
			p.addBlankLine();
			p.add(new ContextButton(this, type));
			p.addFillX();
			p.add(getOkButton());
			p.add(getCancelButton());
			p.finish();
		}
		return buttonPanel;
	}

	@Override
	public JButton getDefaultButton() {
		return getOkButton();
	}

	public final JButton getOkButton() {
		if (okButton == null) {
			okButton = new PapButton(okTextKey);
			okButton.setName("OkButton");
			// When validation fails the panel stays open and confirmed keeps its previous value.
			okButton.addActionListener(e -> {
                if (isInputValid()) {
                    confirmed = true;
                    close();
                }
            });
		}
		return okButton;
	}

	@Override
	public boolean isConfirmed() {
		return confirmed;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new PapButton("button.text.cancel");
			cancelButton.setName("CancelButton");
			// Closes whatever the input state is, after clearing any earlier confirmation.
			cancelButton.addActionListener(e -> {
                confirmed = false;
                close();
            });
		}
		return cancelButton;
	}

	/**
	 * Resets the flag so a reused panel does not report an earlier OK.
	 */
	public void clearConfirmation() {
		confirmed = false;
	}

	@Override
	public abstract R getResult();

	/**
	 * Override to block OK; the default accepts any input.
	 */
	public boolean isInputValid() {
		return true;
	}
}
