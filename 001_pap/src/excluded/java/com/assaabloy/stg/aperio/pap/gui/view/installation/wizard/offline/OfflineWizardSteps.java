/*
 * Builds the list of wizard steps that configure an OfflineLock, and opens the wizard with the
 * offline help key. createDescriptors reads the wizard's device and picks one of two sequences.
 * Devices with offline SODA enabled get an audit trail step, a time step and a device update step,
 * but only when AuditTrailPage applies; otherwise they get no steps at all. All other devices get
 * the full settings sequence, where several pages are included only when their static isApplicable
 * check accepts the device. Every step is constructed with this controller.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.generalsettings.GeneralSettingsWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.OfflineLockChannelMaskWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.PropertyHandler;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail.AuditTrailPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.securitykey.SecurityKeyStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.interventionmedia.InterventionMediaAccessSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings.AdvancedOfflineLockSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.securitymode.SecurityModePage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.step.factory.OfflineStepFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.step.factory.OfflineStepOptions;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.channelmask.ChannelMaskSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice.UpdateDeviceStep;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

public class OfflineWizardSteps extends ConfigurationWizardController<OfflineLock> {

    /**
     * Convenience overload that supplies HelpIDKey.WIZARD_OFFLINE as the help key to the inherited
     * four-argument show.
     */
    public void show(AbstractDeviceService<?> context, JPanel parent, OfflineLock payload) {
        show(context, parent, payload, HelpIDKey.WIZARD_OFFLINE);
    }

    @Override
    public List<WizardStep> createDescriptors(AbstractDeviceService<?> service) {

        // A new mutable list and new step objects are created on every call, so each call reflects
        // the device as it is at that moment.
        List<WizardStep> descriptors = new ArrayList<>();

        OfflineLock device = getDevice();

        // With offline SODA enabled the result holds exactly three steps, or it is empty when
        // AuditTrailPage.isApplicable rejects the device.
        if (device.isOfflineSodaEnabled()) {
            if (AuditTrailPage.isApplicable(device)) {
                descriptors.add(new AuditTrailPage(this));
                descriptors.add(new UpdateTimeStep(this));
                descriptors.add(new UpdateDeviceStep(this, service));
            }
        } else {
            // not offline-soda

            // offline specific
            descriptors.add(OfflineStepFactory.create(this, new OfflineStepOptions()));

            // data on card specific
            descriptors.add(new GeneralSettingsWizardPanelDescriptor(this));

            // The channel mask settings page is added only for devices it applies to, while the
            // OfflineLockChannelMaskWizardPanelDescriptor below is always added.
            if (ChannelMaskSettingsPage.isApplicable(getDevice())) {
                descriptors.add(new ChannelMaskSettingsPage(this));
            }

            // The security mode page is added unconditionally. It comes after general settings and
            // the optional channel mask settings page.
            descriptors.add(new SecurityModePage(this));

            descriptors.add(new OfflineLockChannelMaskWizardPanelDescriptor(this));

            // Unlike the audit trail and intervention checks below, this check calls getDevice()
            // again instead of reading the local device variable.
            if (SecurityKeyStep.isApplicable(getDevice())) {
                descriptors.add(new SecurityKeyStep(this));
            }

            descriptors.add(new AdvancedOfflineLockSettingsPage(this));

            // Audit trail and intervention media pages are optional and are tested independently,
            // so a device may get both, either one or neither.
            if (AuditTrailPage.isApplicable(device)) {
                descriptors.add(new AuditTrailPage(this));
            }
            if (InterventionMediaAccessSettingsPage.isApplicable(device)) {
                descriptors.add(new InterventionMediaAccessSettingsPage(this));
            }
            // In the non-SODA sequence the time step and the device update step always come last,
            // in that order, after every optional page.
            descriptors.add(new UpdateTimeStep(this));
            descriptors.add(new UpdateDeviceStep(this, service));
        }

        return descriptors;
    }

    @Override
    protected List<PropertyHandler> createPropertyHandlers() {
        // Offline locks register no property handlers. Collections.emptyList() returns an
        // immutable list, so callers cannot add handlers to it.
        return Collections.emptyList();
    }
}
