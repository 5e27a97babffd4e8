/*
 * Shows a confirmation dialog for resetting a device to its default settings and records whether
 * the user confirmed. The constructor hands the reset help key to BaseDialog, stores the device,
 * then builds the title, an empty content panel and a translated message that names the device.
 * onConfirm sets the flag that callers read through isConfirmed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.BaseDialog;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JPanel;

public class FactoryResetDialog extends BaseDialog {

	private static final int PANEL_WIDTH = 420;
	private static final int PANEL_HEIGHT = 20;

	private final transient DeviceInfo device;
	/**
	 * Stays false unless onConfirm runs, so closing the dialog any other way leaves isConfirmed
	 * returning false.
	 */
	private boolean confirmed;

	public FactoryResetDialog(Window window, DeviceInfo device) {
		// dialogFunction is static because Java allows no instance method calls in the argument to
		// super.
		super(window, dialogFunction());
		this.device = device;
		// Must run after device is assigned, because createMessage reads the device to fill in the
		// message text.
		initialize();
	}

	private void initialize() {
		String title = buildTitle();
		setTitle(title);
		initContent(
			createContentPanel(),
			title,
			createMessage()
		);
	}

	private JPanel createContentPanel() {
		JPanel panel = new JPanel();
		PapPanelBuilder builder = new PapPanelBuilder(panel);

		// The panel holds no components, so this preferred size only sets the dialog's width of
		// 420 and a thin 20-pixel strip.
		panel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		builder.finish();
		return panel;
	}

	@Override
	protected boolean onConfirm() {
		confirmed = true;
		return true;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	private String createMessage() {
		return ResourceBundlePAP.TRANSLATOR.translate("dialog.info.factory.reset", describeDevice(device));
	}

	private static String describeDevice(DeviceInfo device) {
		// Joins the translated device title and the hardware name with one space, and the message
		// key receives that as its argument.
		return ResourceBundlePAP.TRANSLATOR.translate(device.getTitleTranslationKey()) + " " + device.getHardwareName();
	}

	private static String buildTitle() {
		return ResourceBundlePAP.TRANSLATOR.translate("factory.reset.confirmation.dialog.title");
	}

	private static HelpIDKey dialogFunction() {
		return HelpIDKey.RESET_TO_DEFAULT;
	}
}
