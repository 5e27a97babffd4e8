/*
 * Builds the ordered list of pages for the online configuration wizard of one device. launchWizard
 * first wraps the device in an OnlineDeviceExtractor and then hands off to the inherited launcher.
 * From then on, that extractor decides which pages apply: lock-only pages, common pages, ComHub
 * pages, an IP hub page and a fixed tail of pages. The getters and getWizardDescriptors all read
 * the extractor, so they need launchWizard to have run first.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.OnlineDeviceExtractor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.EacSettingsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.PinOverWiegandWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption.OnlineEncryptionConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn.EscapeReturnAndPrivacyModeConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.IpHubSettingsConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad.KeypadConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.OnlineLockAndComHubSettingsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.OnlineLockSettingsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.overridecredentials.OverrideCredentialsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.OnlineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.RfidGeneralSettingsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice.UpdateDeviceResultWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice.UpdateDeviceWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

/**
 * Wizard controller for an online configuration wizard.
 */
public class OnlineConfigurationWizardController extends ConfigurationWizardController<Device<?>> {

    /**
     * Stays null until launchWizard assigns it. Until then, getComHub, getLock and
     * getWizardDescriptors fail with a NullPointerException.
     */
    private OnlineDeviceExtractor onlineDeviceExtractor;

    /**
     * The extractor is set before delegating, so that any later use of the getters or the
     * descriptor builders sees the current device.
     */
    public void launchWizard(CommunicationService<?> communicationService, JPanel parent, Device<?> device)
            throws ServiceException {
        onlineDeviceExtractor = new OnlineDeviceExtractor(device);
        launchWizard(communicationService, parent, device, HelpIDKey.WIZARD_ONLINE);
    }

    public ComHub getComHub() {
        return onlineDeviceExtractor.getComHub();
    }

    public OnlineLock getLock() {
        return onlineDeviceExtractor.getLock();
    }

    /**
     * The list order is the page order. Locks get an RFID configuration page, then the
     * general-settings, keypad and escape-return pages where each isApplicable accepts the lock.
     * The common pages follow, then the IP hub page, then the tail. For example, when the
     * extractor reports a ComHub that is not a lock and has no IP hub, the pages are: override
     * credentials, encryption, EAC settings, PIN-over-Wiegand (if applicable), channel mask,
     * lock-and-ComHub settings, update device and update result.
     */
    @Override
    public List<CommonWizardPanelDescriptor<?, ?>> getWizardDescriptors(CommunicationService<?> communicationService)
            throws ServiceException {
        List<CommonWizardPanelDescriptor<?, ?>> wizardPanelDescriptors = new ArrayList<>();

        if (onlineDeviceExtractor.isDeviceALock()) {
            OnlineLock lock = getLock();
            wizardPanelDescriptors.add(new OnlineRfidConfigurationWizardPanelDescriptor(this));

            if (RfidGeneralSettingsWizardPanelDescriptor.isApplicable(lock)) {
                wizardPanelDescriptors.add(new RfidGeneralSettingsWizardPanelDescriptor(this));
            }

            if (KeypadConfigurationWizardPanelDescriptor.isApplicable(lock)) {
                wizardPanelDescriptors.add(new KeypadConfigurationWizardPanelDescriptor(this));
            }

            if (EscapeReturnAndPrivacyModeConfigurationWizardPanelDescriptor.isApplicable(lock)) {
                wizardPanelDescriptors.add(new EscapeReturnAndPrivacyModeConfigurationWizardPanelDescriptor(this));
            }
        }

        addCommonWizardPanelDescriptors(wizardPanelDescriptors);

        addIpHubSpecificDescriptors(wizardPanelDescriptors);

        wizardPanelDescriptors.addAll(getPostIpHubCommonWizardPanelDescriptors(communicationService));

        return wizardPanelDescriptors;
    }

    /**
     * Adds the IP hub settings page only when the extractor reports that an IP hub exists. This
     * places it between the common pages and the tail.
     */
    private void addIpHubSpecificDescriptors(Collection<CommonWizardPanelDescriptor<?, ?>> wizardPanelDescriptors)
            throws ServiceException {
        if (onlineDeviceExtractor.doesIpHubExist()) {
            wizardPanelDescriptors.add(new IpHubSettingsConfigurationWizardPanelDescriptor(this));
        }
    }

    /**
     * Override credentials and encryption are added for every device. The EAC settings page, and
     * possibly PIN-over-Wiegand, follow only for a ComHub.
     */
    private void addCommonWizardPanelDescriptors(Collection<CommonWizardPanelDescriptor<?, ?>> wizardPanelDescriptors)
            throws ServiceException {
        wizardPanelDescriptors.add(new OverrideCredentialsWizardPanelDescriptor(this));
        wizardPanelDescriptors.add(new OnlineEncryptionConfigurationWizardPanelDescriptor(this));
        if(onlineDeviceExtractor.isDeviceAComHub()){
            wizardPanelDescriptors.add(new EacSettingsWizardPanelDescriptor(this));
            addPinOverWiegandWizardPanelDescriptorIfApplicable(wizardPanelDescriptors);
        }
    }

    /**
     * Channel mask always comes first in the tail. The online lock settings page appears only for
     * a lock that its isApplicable accepts. The two update pages close the wizard, and only the
     * result page receives the communication service.
     */
    private Collection<CommonWizardPanelDescriptor<?, ?>> getPostIpHubCommonWizardPanelDescriptors(
            CommunicationService<?> communicationService) throws ServiceException {
        Collection<CommonWizardPanelDescriptor<?, ?>> wizardPanelDescriptors = new ArrayList<>();
        wizardPanelDescriptors.add(new OnlineChannelMaskWizardPanelDescriptor(this));
        if (onlineDeviceExtractor.isDeviceALock() &&
                OnlineLockSettingsWizardPanelDescriptor.isApplicable(onlineDeviceExtractor.getLock())) {
            wizardPanelDescriptors.add(new OnlineLockSettingsWizardPanelDescriptor(this));
        }
        wizardPanelDescriptors.add(new OnlineLockAndComHubSettingsWizardPanelDescriptor(this));
        wizardPanelDescriptors.add(new UpdateDeviceWizardPanelDescriptor(this));
        wizardPanelDescriptors.add(new UpdateDeviceResultWizardPanelDescriptor(this, communicationService));
        return wizardPanelDescriptors;
    }

    /**
     * The check is made against the extractor's ComHub, and the caller runs it only when the
     * device is a ComHub.
     */
    private void addPinOverWiegandWizardPanelDescriptorIfApplicable(
            Collection<CommonWizardPanelDescriptor<?, ?>> wizardPanelDescriptors) throws ServiceException {
        if (PinOverWiegandWizardPanelDescriptor.isApplicable(onlineDeviceExtractor.getComHub())) {
            wizardPanelDescriptors.add(new PinOverWiegandWizardPanelDescriptor(this));
        }
    }

}
