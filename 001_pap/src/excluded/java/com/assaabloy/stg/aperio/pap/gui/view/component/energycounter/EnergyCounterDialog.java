package com.assaabloy.stg.aperio.pap.gui.view.component.energycounter;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.EnergyCounterState;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedValueTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Plain JDialog, not BaseDialog; callers attach send and retrieve handling through the add
 * methods.
 */
public class EnergyCounterDialog extends JDialog {

	private static final int PANEL_WIDTH = 350;
	private static final int PANEL_HEIGHT = 300;
	private static final int BORDER_WIDTH_TOP = 4;
	private static final int BORDER_WIDTH_LEFT = 4;
	private static final int BORDER_WIDTH_BOTTOM = 4;
	private static final int BORDER_WIDTH_RIGHT = 4;

	private BoundedValueTextField alarmLimitField;
	private BoundedValueTextField counterValueField;
	private BoundedValueTextField criticalLimitField;
	private JButton sendButton;
	private JButton retrieveButton;
	private JButton closeButton;

	public EnergyCounterDialog(Window parent, EnergyCounterState energyCounter) {
		super(parent);
		// Fields must exist before loadValues writes into them; the getters create them on first
		// use.
		initialize();
		loadValues(energyCounter);
	}

	public ApCmdU32 getCounterValue() {
		// The cast holds because the counter field parses to ApCmdU32.
		return (ApCmdU32) getCounterValueField().getValue();
	}

	public void showModal() {
		// Modal is set before showing so that setVisible blocks until the dialog closes.
		setModal(true);
		setVisible(true);
	}

	public void addSendListener(ActionListener listener) {
		getSendButton().addActionListener(listener);
	}

	public void addRetrieveListener(ActionListener listener) {
		getRetrieveButton().addActionListener(listener);
	}

	private void initialize() {
		setTitle(buildTitle());
		getRootPane().setBorder(BorderFactory.createMatteBorder(
				BORDER_WIDTH_TOP,
				BORDER_WIDTH_LEFT,
				BORDER_WIDTH_BOTTOM,
				BORDER_WIDTH_RIGHT,
				Color.RED));
		getContentPane().add(createInputPanel());
		// Pack before centring so the position uses the final size.
		pack();
		setLocationRelativeTo(getParent());
	}

	private JPanel createInputPanel() {
		JPanel panel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(panel);
		builder.addMargin();
		builder.addComponent(new DescriptionPopup(
			ResourceBundlePAP.TRANSLATOR.translate("energy-counter.dialog.text1"),
			ResourceBundlePAP.TRANSLATOR.translate("energy-counter.dialog.text2"))
		).growboth();
		builder.newLine();
		builder.addComponent(createFieldsPanel()).growboth();
		builder.newLine();
		builder.addComponent(createButtonPanel()).south();
		builder.newLine();
		builder.addComponent(createActionPanel()).growx();
		panel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		builder.finish();
		return panel;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(panel);
		builder.addComponent(getSendButton());
		builder.addComponent(getRetrieveButton()).east();
		builder.finish();
		return panel;
	}

	private JPanel createFieldsPanel() {
		JPanel panel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(panel);
		builder.addLabelAndField("energy-counter.text.energy-alarm-limit", getAlarmLimitField());
		builder.addLabelAndField("energy-counter.text.energy-critical-limit", getCriticalLimitField());
		builder.addLabelAndField("energy-counter.text.energy-counter-value", getCounterValueField());
		builder.finish();
		return panel;
	}

	private JPanel createActionPanel() {
		JPanel panel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(panel);
		builder.addSpacer();
		builder.addComponent(new HelpButton(this, dialogFunction()));
		builder.addHorizontalSpacer();
		builder.addComponent(getCloseButton());
		builder.finish();
		return panel;
	}

	/**
	 * Created on first call; the alarm limit is shown only and cannot be edited.
	 */
	private BoundedValueTextField getAlarmLimitField() {
		if (alarmLimitField == null) {
			alarmLimitField = new BoundedValueTextField("EnergyAlarmLimitTextField");
			alarmLimitField.setEnabled(false);
		}
		return alarmLimitField;
	}

	/**
	 * Created on first call; the critical limit is shown only and cannot be edited.
	 */
	private BoundedValueTextField getCriticalLimitField() {
		if (criticalLimitField == null) {
			criticalLimitField = new BoundedValueTextField("CriticalLimitTextField");
			criticalLimitField.setEnabled(false);
		}
		return criticalLimitField;
	}

	/**
	 * Created on first call; the only editable field, shown in hours.
	 */
	private BoundedValueTextField getCounterValueField() {
		if (counterValueField == null) {
			counterValueField = new EnergyCounterValueField("EnergyCounterValueTextField");
			counterValueField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// Send is enabled only while the entered hours lie within the field's bounds.
					getSendButton().setEnabled(isSendEnabled());
				}
			});
		}
		return counterValueField;
	}

	private JButton getSendButton() {
		if (sendButton == null) {
			sendButton = new PapButton("button.energy-counter.text.send");
			sendButton.setName("SendNewEnergyCounterValueButton");
		}
		return sendButton;
	}

	private JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new PapButton("button.text.close");
			closeButton.setName("CancelResetEnergyCounterValueButton");
			// Closing disposes the dialog without sending anything.
			closeButton.addActionListener(e -> dispose());
		}

		return closeButton;
	}

	private JButton getRetrieveButton() {
		if (retrieveButton == null) {
			retrieveButton = new PapButton("button.energy-counter.text.retrieve");
			retrieveButton.setName("RetrieveEnergyCountersButton");
		}

		return retrieveButton;
	}

	private void loadValues(EnergyCounterState energyCounter) {
		getAlarmLimitField().setValue(energyCounter.getAlarmLimit());
		// The stored value is in seconds; the field shows it divided by 3600, for example 7200 as
		// 2.
		getCounterValueField().setValue(energyCounter.getCounterValue());
		getCriticalLimitField().setValue(energyCounter.getCriticalLimit());
	}

	private boolean isSendEnabled() {
		return getCounterValueField().isValueValid();
	}

	/**
	 * Edits the counter in hours: the entered number is multiplied by 3600 when parsed
	 * and the stored value is divided by 3600 when shown.
	 */
	private static class EnergyCounterValueField extends BoundedValueTextField {

		/**
		 * The upper bound keeps hours times 3600 within unsigned 32 bits: 1193046 times 3600 is
		 * 4294965600, which is not above 4294967295.
		 */
		public EnergyCounterValueField(String name) {
			// upper bound: the largest unsigned 32-bit value divided by 3600
			super(name, 0L, 1193046L);
		}

		protected ApCmdU32 parseHours() throws ParseException {
			// Converts hours to seconds, for example 5 becomes 18000.
			return new ApCmdU32(parseLongValue() * 3600L);
		}

		@Override
		protected String formatHours(ApCmdU32 value) {
			// Integer division drops the remainder, so 5399 seconds shows as 1 hour.
			return Long.toString(value.longValue() / 3600L);
		}

		@Override
		protected ApCmdUBaseValue parseBaseValue() throws ParseException {
			// Both parse paths go through the hours conversion so every value returned is in
			// seconds.
			return parseHours();
		}

		@Override
		protected Serializable parseSerializable() throws ParseException {
			return parseHours();
		}
	}

	private String buildTitle() {
		return ResourceBundlePAP.TRANSLATOR.translate("energy-counter.dialog.title");
	}

	private static HelpIDKey dialogFunction() {
		return HelpIDKey.SET_ENERGY_COUNTER;
	}
}
