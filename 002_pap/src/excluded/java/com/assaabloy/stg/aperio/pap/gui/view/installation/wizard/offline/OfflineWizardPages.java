/*
 * Builds the ordered list of wizard steps for an offline ComHub device, choosing the sequence by
 * whether the device is already installed. Each step is given this object as its parent, and
 * ConfigStep also receives the lock service passed to createPages. Installed devices get at most a
 * short refresh run, while new devices get the full setup sequence, in which several steps are
 * added only when their isApplicable check passes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DevicePanelBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeatures.DeviceCapabilityCheck;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.deviceinfo.DeviceInfoStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.deviceupdate.ConfigStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock.AdvancedOfflineLockSettingsPage;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.authentication.AuthenticationStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.datetime.DateTimeStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.extra.ExtraSettingsStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.steps.factory.DefaultStepOptions;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.steps.factory.StepFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.optionalinfo.OptionalInfoStep;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

public class OfflineWizardPages extends DevicePanelBase<ComHub> {

    public void initPanel(AbstractLockService<?> lockService, JPanel panel, ComHub device) {
        // Hands the service, panel and device to the shared initialize together with the offline
        // wizard context key.
        initialize(lockService, panel, device, AppContext.WIZARD_OFFLINE);
    }

    @Override
    public List<WizardStep> createPages(AbstractLockService<?> lockService) {
        List<WizardStep> steps = new ArrayList<>();
        ComHub lock = getDevice();

        if (lock.isInstalled()) {
            // An installed device gets the info, time and config steps only together, and only
            // when DeviceInfoStep applies; otherwise the returned list is empty.
            if (DeviceInfoStep.isApplicable(lock)) {
                steps.add(new DeviceInfoStep(OfflineWizardPages.this));
                steps.add(new UpdateTimeStep(OfflineWizardPages.this));
                steps.add(new ConfigStep(OfflineWizardPages.this, lockService));
            }
        } else {
            // The first setup step comes from StepFactory with default options, ahead of
            // authentication.
            steps.add(StepFactory.create(this, new DefaultStepOptions()));

            steps.add(new AuthenticationStep(OfflineWizardPages.this));

            if (ExtraSettingsStep.isApplicable(getDevice())) {
                steps.add(new ExtraSettingsStep(OfflineWizardPages.this));
            }

            steps.add(new DateTimeStep(OfflineWizardPages.this));

            // The channel mask page itself picks the standard or alternate step.
            steps.add(new OfflineChannelMaskPage(OfflineWizardPages.this));

            if (DeviceCapabilityCheck.isApplicable(getDevice())) {
                steps.add(new DeviceCapabilityCheck(OfflineWizardPages.this));
            }
            steps.add(new AdvancedOfflineLockSettingsPage(OfflineWizardPages.this));
            // Info and optional-info steps are conditional, but the time update and configuration
            // always close the setup sequence, in that order.
            if (DeviceInfoStep.isApplicable(lock)) {
                steps.add(new DeviceInfoStep(OfflineWizardPages.this));
            }
            if (OptionalInfoStep.isApplicable(lock)) {
                steps.add(new OptionalInfoStep(OfflineWizardPages.this));
            }
            steps.add(new UpdateTimeStep(OfflineWizardPages.this));
            steps.add(new ConfigStep(OfflineWizardPages.this, lockService));
        }

        return steps;
    }

    @Override
    protected List<WizardPage> extraPages() {
        // No pages beyond the steps built in createPages are added.
        return Collections.emptyList();
    }
}
