/*
 * Wires the RFID configuration page into the installation wizard. It builds the page from the
 * context's lock, and tests firmware features to choose which credential options to offer. When
 * the panel is left, it copies the page's update commands into the wizard model. Options are
 * collected and sorted by their natural order, and only then is the mobile option appended, if
 * any, so it always ends up last.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig;

import com.assaabloy.stg.aperio.pap.domain.lock.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialOption;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.basic.BasicCredentialOption;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireBasicKeyHandler;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireDiversifiedKeyHandler;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.generic.GenericCredentialOption;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.iso14443b.Iso14443bCredentialOption;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.lockspecific.LockCredentialOption;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifareClassicEditorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifarePlusBasicEditorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare.MifarePlusEditorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.MobileCredentialOption;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass.PicopassCredentialOption;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.PivCredentialOption;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.InstallationWizardContext;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPageId;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition.LockType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.model.PageModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RfidConfigPanel extends WizardPanel<RfidConfigPage, InstallationWizardContext> {

	public static final String PANEL_ID = "RFID_CONFIGURATION_PANEL";

	/**
	 * The lock's firmware version feeds both the page, for its table model and resolver, and the
	 * option list.
	 */
	private RfidConfigPanel(final InstallationWizardContext context) {
		super(
				PANEL_ID,
				RfidConfigPage.create(
						context.getLock().getFirmwareVersion(),
						buildOptions(context.getLock())
				),
				context
		);
	}

	public static RfidConfigPanel create(final InstallationWizardContext context) {
		final RfidConfigPanel panel = new RfidConfigPanel(context);
		// Calling initialize straight after construction builds the page's widgets and button
		// states before the panel is handed out.
		panel.getPage().initialize();
		return panel;
	}

	/**
	 * Always yields the six unconditional options, and feature checks may add up to four more.
	 * Example: firmware without any of the optional features gives six sorted options.
	 */
	private static CredentialOption<?>[] buildOptions(final OnlineLock lock) {

		final List<CredentialOption<?>> options = collectOptions(lock);

		// Sorting needs CredentialOption's natural ordering. It happens before addMobileOption, so
		// the mobile option keeps the last place instead of being ordered with the rest.
		Collections.sort(options);

		addMobileOption(options, lock);

		return options.toArray(new CredentialOption<?>[0]);
	}

	private static List<CredentialOption<?>> collectOptions(final OnlineLock lock) {
		final List<CredentialOption<?>> options = new ArrayList<>();

		options.add(new MifareClassicEditorFactory());

		// Exactly one of the two plus-editor variants is added, depending on FirmwareFeature.SIS.
		addSisOption(options, lock.getFirmwareVersion());

		// Likewise exactly one key handler is added, the diversified variant when the firmware
		// offers key diversification and the basic one otherwise.
		addDesfireOption(options, lock.getFirmwareVersion());

		options.add(new GenericCredentialOption());

		options.add(new LockCredentialOption(lock));

		options.add(new BasicCredentialOption());

		// The next three options are added only when the firmware reports the matching feature;
		// otherwise they are left out entirely.
		addIso14443bOption(options, lock.getFirmwareVersion());

		addPicopassOption(options, lock.getFirmwareVersion());

		addPivOption(options, lock.getFirmwareVersion());

		return options;
	}

	private static void addPivOption(final List<CredentialOption<?>> options, final ApCmdRfIfcVersion firmwareVersion) {
		if (FirmwareFeature.PIV.isAvailableFor(firmwareVersion)) {
			options.add(new PivCredentialOption());
		}
	}

	private static void addDesfireOption(final List<CredentialOption<?>> options, final ApCmdRfIfcVersion firmwareVersion) {
		if (FirmwareFeature.DESFIRE_KEY_DIVERSIFICATION.isAvailableFor(firmwareVersion)) {
			options.add(new DesfireDiversifiedKeyHandler(firmwareVersion));
		} else {
			options.add(new DesfireBasicKeyHandler(firmwareVersion));
		}
	}

	private static void addMobileOption(final List<CredentialOption<?>> options, final OnlineLock lock) {
		final ApCmdRfIfcVersion firmwareVersion = lock.getFirmwareVersion();

		// One feature is tested with isAvailableFor and the other with isSupported, and either
		// check alone is enough to add the option.
		if (FirmwareFeature.APPLE_WALLET_ID.isAvailableFor(firmwareVersion)
				|| FirmwareFeature.MOBILE_CREDENTIALS.isSupported(firmwareVersion)) {
			options.add(new MobileCredentialOption(lock));
		}
	}

	private static void addSisOption(final List<CredentialOption<?>> options, final ApCmdRfIfcVersion firmwareVersion) {
		if (FirmwareFeature.SIS.isAvailableFor(firmwareVersion)) {
			options.add(new MifarePlusEditorFactory());
		} else {
			options.add(new MifarePlusBasicEditorFactory());
		}
	}

	private static void addPicopassOption(final List<CredentialOption<?>> options, final ApCmdRfIfcVersion firmwareVersion) {
		if (FirmwareFeature.PICOPASS_ONLINE.isAvailableFor(firmwareVersion)) {
			options.add(new PicopassCredentialOption());
		}
	}

	private static void addIso14443bOption(final List<CredentialOption<?>> options, final ApCmdRfIfcVersion firmwareVersion) {
		if (FirmwareFeature.ISO14443B_DATA.isAvailableFor(firmwareVersion)) {
			options.add(new Iso14443bCredentialOption());
		}
	}

	/**
	 * The model's update commands are cleared and then refilled from the page's current table, so
	 * the model's list is rebuilt on each exit. The same list is then set as the page commands of
	 * two further wizard page ids, so those pages see what this table produced.
	 */
	public void aboutToHidePanel() {
		clearWizardState();

		// Fetched once, so the model and both page ids receive the same list instance.
		final List<UpdateCommand> payloads = getPage().getUpdateCommands();

		for (final UpdateCommand payload : payloads) {
			getWizardModel().addUpdateCommand(payload);
		}

		getWizardModel().setPageCommands(WizardPageId.MOBILE_CREDENTIAL_KEY, payloads);
		getWizardModel().setPageCommands(WizardPageId.GALLAGHER_KEY, payloads);
	}

	private void clearWizardState() {
		getWizardModel().clearUpdateCommands();
	}

	@Override
	public PageModel createPageModel() {
		// Registers this panel's id under LockType.ONLINE_LOCK in a fresh page model.
		return new PageModel().add(getId(), LockType.ONLINE_LOCK);
	}
}
