/*
 * Dialog that asks for a configuration card value. The OK button stays enabled only while the
 * field holds a valid value, checked once at start and again after every key release. On OK, the
 * value is handed to the onCardValue hook, which does nothing here so that subclasses can act on
 * it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.configcard;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractMainButtonDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class ActivateConfigCardDialog extends AbstractMainButtonDialog {
	/**
	 * Created at declaration so the field exists before the constructor attaches its listener and
	 * calls refresh.
	 */
	private final CardValueField cardField = new CardValueField();

	public ActivateConfigCardDialog(Window owner) {
		super(owner, HelpIDKey.ACTIVATE_READING_CONFIG_CARD);
		cardField.addValueKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Each key release checks the value being typed, before it is confirmed.
				ActivateConfigCardDialog.this.refresh();
			}
		});

		// Checks the initial value once so the OK button starts in step with the field.
		refresh();
		createContent(
			cardField,
			ResourceBundlePAP.TRANSLATOR.translate("activate.configuration.card.setting.panel.title"),
			ResourceBundlePAP.TRANSLATOR.translate("activate.configuration.card.setting.panel.description")
		);

		super.setTitle(ResourceBundlePAP.TRANSLATOR.translate("activate.configuration.card.setting.panel.title"));
	}

	private void refresh(){
		// hasValidValue drives the OK button directly, so doOk only runs with a value the field
		// accepted.
		setOkButtonEnabled(cardField.hasValidValue());
	}

	@Override
	protected boolean doOk() {
		onCardValue(cardField.getValue());
		// Returning true lets the dialog close once the hook has been called.
		return true;
	}

	/**
	 * Empty by default: a subclass must override it for the entered value to have any effect.
	 */
	protected void onCardValue(ApCmdU32 newValue) {
	}
}
