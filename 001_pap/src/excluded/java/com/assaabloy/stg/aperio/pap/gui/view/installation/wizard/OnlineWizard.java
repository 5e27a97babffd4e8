/*
 * Configuration wizard for online devices that builds its page list from the selected device. show
 * records a DeviceSelection before handing over, and createDescriptors reads it to pick pages in
 * walking order: lock pages first, then common pages, IP hub settings, and a tail of channel mask,
 * advanced settings, audit trail and two update pages. A single MobileCredentialPage serves as the
 * property-change handler.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredentials.OverrideCredentialsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lockbodytype.LockBodyTypeConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad.KeypadConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.PinOverWiegandWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.EacSettingsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.AbstractDevice;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceSelection;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey.EncryptionKeyPanelStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.IpHubSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail.AuditTrailPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.FirstAdvancedLockSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.SecondAdvancedLockSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.feature.FeatureConfigPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.RfidGeneralSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.hardware.HardwarePage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.MobileCredentialPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice.UpdateDevicePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice.UpdateDeviceSetupPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3.EscapeReturnConfigurationPanel;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

public class OnlineWizard extends ConfigurationWizardController<AbstractDevice<?, ?>> {

	/**
	 * Null until show runs; the page-selection helpers and the getters read it, so they need show
	 * to have run first.
	 */
	private DeviceSelection wizardState;

	public void show(AbstractDeviceService<?> service, JPanel panelContext, AbstractDevice<?, ?> selectedDevice) {
		// Assigned first so that wizardState describes this device by the time pages are created.
		wizardState = new DeviceSelection(selectedDevice);
		show(service, panelContext, selectedDevice, HelpIDKey.WIZARD_ONLINE);
	}

	public ComHub getComHub() {
		return wizardState.getComHub();
	}

	public OnlineLock getOnlineLock() {
		return wizardState.getLock();
	}

	@Override
	public List<PanelDescriptor> createDescriptors(AbstractDeviceService<?> service) {
		// Pages are appended in display order. Example: for a device that is a ComHub but not a
		// lock, with no PIN page and an unreachable hub, the list is override credentials,
		// encryption key, EAC settings, channel mask, second advanced settings, update device,
		// update device setup.
		List<PanelDescriptor> list = new ArrayList<>();
		if (wizardState.isLockDevice()) {
			OnlineLock lock = getOnlineLock();
			// A lock device always gets the hardware page first; each later lock page is added
			// only when its own static check accepts this lock.
			list.add(HardwarePage.create(this));
			if (RfidGeneralSettingsPage.isApplicable(lock)) {
				list.add(new RfidGeneralSettingsPage(this));
			}
			if (KeypadConfigurationWizardPanelDescriptor.isAvailable(lock)) {
				list.add(new KeypadConfigurationWizardPanelDescriptor(this));
			}
			if (EscapeReturnConfigurationPanel.isConfigurable(lock)) {
				list.add(new EscapeReturnConfigurationPanel(this, EscapeReturnConfigurationPanel.PageType.fromDomain(getOnlineLock())));
			}
			if (LockBodyTypeConfigurationWizardPanelDescriptor.isApplicable(lock)) {
				list.add(new LockBodyTypeConfigurationWizardPanelDescriptor(this));
			}
			if (FeatureConfigPage.isApplicable(lock)) {
				list.add(new FeatureConfigPage(this));
			}
		}
		addCommonPanels(list);
		addIphubSettings(list);
		list.addAll(createExtraPanels(service));
		return list;
	}

	@Override
	protected List<PropertyChangeHandler> createPropertyHandlers() {
		// With one handler, the router serves only the key that MobileCredentialPage reports; any
		// other key fails at lookup.
		return Arrays.asList(
				new MobileCredentialPage(this)
		);
	}

	private void addIphubSettings(Collection<PanelDescriptor> list) {
		if(wizardState.isHubReachable()) {
			list.add(new IpHubSettingsPage(this));
		}
	}

	private void addCommonPanels(Collection<PanelDescriptor> list) {
		list.add(new OverrideCredentialsWizardPanelDescriptor(this));
		list.add(new EncryptionKeyPanelStep(this));
		// EAC settings and the optional PIN-over-Wiegand page apply only to ComHub selections, and
		// that page is decided from the selection's ComHub.
		if (wizardState.isComHubDevice()) {
			list.add(new EacSettingsWizardPanelDescriptor(this));
			addChannelPanel(list);
		}
	}

	private Collection<PanelDescriptor> createExtraPanels(AbstractDeviceService<?> service) {
		Collection<PanelDescriptor> list = new ArrayList<>();
		// Channel mask, second advanced settings and both update pages are added for every device.
		// First advanced settings and audit trail also require a lock device that passes the
		// page's own check.
		list.add(new OnlineChannelMaskWizardPanelDescriptor(this));
		if (wizardState.isLockDevice() && FirstAdvancedLockSettingsPage.isAvailable(wizardState.getLock())) {
			list.add(new FirstAdvancedLockSettingsPage(this));
		}
		list.add(new SecondAdvancedLockSettingsPage(this));
		if(wizardState.isLockDevice() && AuditTrailPage.isApplicable(wizardState.getLock())){
			list.add(new AuditTrailPage(this));
		}
		list.add(new UpdateDevicePanel(this));
		// The only page constructed with the service.
		list.add(new UpdateDeviceSetupPanel(this, service));
		return list;
	}

	private void addChannelPanel(Collection<PanelDescriptor> list) {
		if (PinOverWiegandWizardPanelDescriptor.shouldShow(wizardState.getComHub())) {
			list.add(new PinOverWiegandWizardPanelDescriptor(this));
		}
	}
}
