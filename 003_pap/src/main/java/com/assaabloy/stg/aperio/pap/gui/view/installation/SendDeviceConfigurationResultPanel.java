/*
 * Shows the outcome of sending update commands in a dialog whose only control is an OK button that
 * disposes the window. The constructor passes the result collection to buildPanel. buildPanel
 * fills a lazily created UpdateCommandResultPanel and lets it grow both ways, with OK centred at
 * the bottom. OK is also the default button.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.DialogPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JButton;

public class SendDeviceConfigurationResultPanel extends DialogPanel {

	private UpdateCommandResultPanel commandDisplayPanel;
	private JButton okButton;

	public SendDeviceConfigurationResultPanel(UpdateCommandResultCollection updateCommandResultCollection) {
		super();
		buildPanel(updateCommandResultCollection);
	}

	private void buildPanel(UpdateCommandResultCollection updateCommandResultCollection) {
		PanelBuilder builder = new PanelBuilder(this);

		builder.addMargin();

		builder.newLine();
		// The getter returns the cached panel, so the results are set on the same instance that
		// the next line adds.
		getCommandDisplayPanel().setUpdateCommandExecutionResults(updateCommandResultCollection);
		builder.add(getCommandDisplayPanel()).growboth();

		builder.newLine();
		builder.add(getOkButton()).south().hcenter();

		builder.finish();

	}

	private UpdateCommandResultPanel getCommandDisplayPanel() {
		if (commandDisplayPanel == null) {
			commandDisplayPanel = new UpdateCommandResultPanel();
		}
		return commandDisplayPanel;
	}

	private JButton getOkButton() {
		// Lazy so that the layout and getDefaultButton share one OK button and one listener.
		if (okButton == null) {
			okButton = new PapButton("button.text.ok");
			okButton.addActionListener(e -> disposeWindowAncestor());
		}
		return okButton;
	}

	@Override
	public JButton getDefaultButton() {
		return getOkButton();
	}

	@Override
	public String getTitleTranslationKey() {
		return "wizard.page.device-update-result";
	}
}
