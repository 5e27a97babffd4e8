/*
 * Drives configuration of an offline lock as a wizard. launchWizard fixes the help context to the
 * offline wizard key and hands off to the inherited launch. getWizardDescriptors supplies the page
 * descriptors: RFID, general settings, schedule, encryption, channel mask, lock settings, a UTC
 * time update step and finally the update result. Every descriptor receives this controller, which
 * several of them use to read the selected OfflineLock or to add update commands. Only the result
 * descriptor also gets the communication service.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.OfflineLockSettingsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.encryption.OfflineEncryptionConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.GeneralSettingsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.OfflineRfidConfigurationWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.ScheduleWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice.UpdateDeviceResultWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

public class OfflineConfigurationWizardController extends ConfigurationWizardController<OfflineLock> {

    /**
     * Entry point for callers that don't choose a help key, because the key here is always
     * WIZARD_OFFLINE.
     */
    public void launchWizard(CommunicationService<?> communicationService, JPanel parent, OfflineLock offlineLock) throws ServiceException {
        launchWizard(communicationService, parent, offlineLock, HelpIDKey.WIZARD_OFFLINE);
    }

    @Override
    public List<CommonWizardPanelDescriptor<?, ?>> getWizardDescriptors(final CommunicationService<?> communicationService) throws ServiceException {
        return Arrays.<CommonWizardPanelDescriptor<?, ?>>asList(
                new OfflineRfidConfigurationWizardPanelDescriptor(this),
                new GeneralSettingsWizardPanelDescriptor(this),
                new ScheduleWizardPanelDescriptor(this),
                new OfflineEncryptionConfigurationWizardPanelDescriptor(this),
                new OfflineLockChannelMaskWizardPanelDescriptor(this),
                new OfflineLockSettingsWizardPanelDescriptor(this),
                new UtcTimeUpdateDeviceWizardPanelDescriptor(this),
                new UpdateDeviceResultWizardPanelDescriptor(this, communicationService)
        );
    }
}
