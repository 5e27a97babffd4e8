/*
 * Wizard step that creates the override-credentials page through the factory singleton and clears
 * it on init. Each time the page is hidden, it turns the page's state into an update command on
 * the online configuration controller, or removes any pending one. The page is shown only when the
 * selected device is compatible as an online lock.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredentials;

import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.domain.credentials.OverrideCredentials;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OnlineConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.DeviceCompatibility;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition.WizardPanelDisplayConditionBuilder;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateCredentialsCommand;

import java.util.List;

public class OverrideCredentialsWizardPanelDescriptor extends
	CommonWizardPanelDescriptor<OverrideCredentialsPanel, OnlineConfigurationWizardController> {

	private static final String IDENTIFIER = "OVERRIDE_CREDENTIALS_PANEL";

	/***
	 * Constructor
	 * 
	 * @param controller
	 *            common controller
	 */
	public OverrideCredentialsWizardPanelDescriptor(
			OnlineConfigurationWizardController controller) {
		// The panel is created once per descriptor and reused each time the page is shown.
		super(IDENTIFIER, OverrideCredentialPanelFactory.INSTANCE.createPanel(), controller);
	}

	/**
	 * Initialize with default values
	 */
	public void init() {
		getPanel().clearPanels();
	}

	/**
	 * Runs on every exit from the page, so the controller always reflects the page's latest state.
	 */
	public void aboutToHidePanel() {
		addOrRemoveOverrideCredentials();
	}

	/**
	 * The checkbox wins and sends an empty OverrideCredentials. Otherwise, a non-empty list is
	 * sent. Otherwise, any earlier UpdateCredentialsCommand is withdrawn, so leaving the page with
	 * nothing chosen sends nothing.
	 */
	private void addOrRemoveOverrideCredentials() {
		List<Credential<?>> credentials = getPanel().getCredentials();
		if (getPanel().isRemoveAllCredentials()) {
			addUpdateCommand(new OverrideCredentials());
		} else if (credentials != null && !credentials.isEmpty()) {
			addUpdateCommand(new OverrideCredentials(credentials));
		} else {
			getController().removeUpdateCommand(UpdateCredentialsCommand.class);
		}
	}

	private void addUpdateCommand(OverrideCredentials overrideCredentials) {
		getController().addUpdateCommand(new UpdateCredentialsCommand(overrideCredentials));
	}

	/**
	 * Display depends only on the selected device being compatible as an online lock.
	 */
	@Override
	public WizardPanelDisplayConditionBuilder createDisplayConditions() {
		return new WizardPanelDisplayConditionBuilder()
				.addDeviceDisplayCondition(getSelectedDevice(), DeviceCompatibility.ONLINE_LOCK);
	}
}
