/*
 * Modal dialog that shows a device's energy alarm limit, critical limit and counter value. Only
 * the counter can be edited, in hours. The constructor builds the layout, then fills the fields
 * from the EnergyCounters object. Fields and buttons are created lazily by their getters, so the
 * layout and the value loading share the same instances in either order. Send and retrieve do
 * nothing inside the dialog. Callers attach listeners and read the edited value back through
 * getCounterValue.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.energycounter;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.HelpButton;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.EnergyCounters;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup2.DescriptionPopup;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U32TextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Plain JDialog, not AbstractMainButtonDialog; callers attach send and retrieve handling through the add
 * methods.
 */
public class EnergyCounterDialog extends JDialog {

	private static final int PANEL_WIDTH = 350;
	private static final int PANEL_HEIGHT = 300;
	private static final int BORDER_WIDTH_TOP = 4;
	private static final int BORDER_WIDTH_LEFT = 4;
	private static final int BORDER_WIDTH_BOTTOM = 4;
	private static final int BORDER_WIDTH_RIGHT = 4;

	/**
	 * Fields and buttons start null and are made on first use by their getter, so code should use
	 * the getters, not these fields.
	 */
	private U32TextField alarmLimitField;
	private U32TextField counterValueField;
	private U32TextField criticalLimitField;
	private JButton sendButton;
	private JButton retrieveButton;
	private JButton closeButton;

	public EnergyCounterDialog(Window parent, EnergyCounters energyCounter) {
		super(parent);
		initialize();
		// Runs after initialize, so pack and positioning happen before the fields hold any values.
		loadValues(energyCounter);
	}

	public ApCmdU32 getCounterValue() {
		// The returned value comes from EnergyCounterValueField in seconds: typing 2 yields 7200.
		return getCounterValueField().getValue();
	}

	public void showModal() {
		// Modality must be set before setVisible, because setVisible on a modal dialog blocks
		// until the dialog closes.
		setModal(true);
		setVisible(true);
	}

	public void addSendListener(ActionListener listener) {
		// Only registers the listener. The send button has no behaviour of its own.
		getSendButton().addActionListener(listener);
	}

	public void addRetrieveListener(ActionListener listener) {
		getRetrieveButton().addActionListener(listener);
	}

	private void initialize() {
		setTitle(buildTitle());
		// Puts a red border, 4 pixels wide on every side, around the whole dialog.
		getRootPane().setBorder(BorderFactory.createMatteBorder(
				BORDER_WIDTH_TOP,
				BORDER_WIDTH_LEFT,
				BORDER_WIDTH_BOTTOM,
				BORDER_WIDTH_RIGHT,
				Color.RED));
		getContentPane().add(createInputPanel());
		pack();
		// Centres the dialog on its parent after pack has fixed its size.
		setLocationRelativeTo(getParent());
	}

	private JPanel createInputPanel() {
		JPanel panel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(panel);
		builder.addMargin();
		builder.add(new DescriptionPopup(
			ResourceBundlePAP.TRANSLATOR.translate("energy-counter.dialog.text1"),
			ResourceBundlePAP.TRANSLATOR.translate("energy-counter.dialog.text2"))
		).growboth();
		builder.newLine();
		builder.add(createFieldsPanel()).growboth();
		builder.newLine();
		builder.add(createButtonPanel()).south();
		builder.newLine();
		builder.add(createActionPanel()).growx();
		// Fixes the preferred size at 350 by 300 before the builder finishes, overriding the size
		// the contents would ask for.
		panel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		builder.finish();
		return panel;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(panel);
		builder.add(getSendButton());
		builder.add(getRetrieveButton()).east();
		builder.finish();
		return panel;
	}

	private JPanel createFieldsPanel() {
		JPanel panel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(panel);
		// Rows appear in this order: alarm limit, critical limit, counter value.
		builder.addField("energy-counter.text.energy-alarm-limit", getAlarmLimitField());
		builder.addField("energy-counter.text.energy-critical-limit", getCriticalLimitField());
		builder.addField("energy-counter.text.energy-counter-value", getCounterValueField());
		builder.finish();
		return panel;
	}

	private JPanel createActionPanel() {
		JPanel panel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(panel);
		builder.addVerticalSpacing();
		builder.add(new HelpButton(this, dialogFunction()));
		builder.fillX();
		builder.add(getCloseButton());
		builder.finish();
		return panel;
	}

	private U32TextField getAlarmLimitField() {
		if (alarmLimitField == null) {
			alarmLimitField = new U32TextField();
			alarmLimitField.setName("EnergyAlarmLimitTextField");
			// Disabled, so the alarm limit is shown but cannot be edited. The critical limit field
			// works the same way.
			alarmLimitField.setEnabled(false);
		}
		return alarmLimitField;
	}

	private U32TextField getCriticalLimitField() {
		if (criticalLimitField == null) {
			criticalLimitField = new U32TextField();
			criticalLimitField.setName("CriticalLimitTextField");
			criticalLimitField.setEnabled(false);
		}
		return criticalLimitField;
	}

	private U32TextField getCounterValueField() {
		if (counterValueField == null) {
			counterValueField = new EnergyCounterValueField("EnergyCounterValueTextField");
			counterValueField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// Rechecks the counter text on every key release, so the send button follows
					// whether the typed value is valid.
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
			// Closing disposes the dialog without informing any send or retrieve listener.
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

	private void loadValues(EnergyCounters energyCounter) {
		getAlarmLimitField().setValue(energyCounter.getEnergyAlarmLimit());
		// Shown in whole hours: a stored value of 7300 appears as 2.
		getCounterValueField().setValue(energyCounter.getEnergyCounterValue());
		getCriticalLimitField().setValue(energyCounter.getCriticalLimit());
	}

	private boolean isSendEnabled() {
		return getCounterValueField().hasValidValue();
	}

	/**
	 * Edits the counter in hours: the entered number is multiplied by 3600 when parsed
	 * and the stored value is divided by 3600 when shown.
	 */
	private static class EnergyCounterValueField extends U32TextField {

		public EnergyCounterValueField(String name) {
			// upper bound: the largest unsigned 32-bit value divided by 3600
			super(0L, 1193046L);
			setName(name);
		}

		@Override
		protected ApCmdU32 createUBase(long hours) {
			// Computed in long arithmetic: 5 hours becomes 18000. Within the field's bounds the
			// product never exceeds the 32-bit range.
			return new ApCmdU32(hours * 3600L);
		}

		@Override
		protected String getValueAsString(ApCmdU32 value) {
			// Integer division truncates, so 7199 shows as 1, and sending it back unchanged stores
			// 3600.
			return Long.toString(value.getValue() / 3600L);
		}
	}

	private String buildTitle() {
		return ResourceBundlePAP.TRANSLATOR.translate("energy-counter.dialog.title");
	}

	private static HelpIDKey dialogFunction() {
		return HelpIDKey.SET_ENERGY_COUNTER;
	}
}
