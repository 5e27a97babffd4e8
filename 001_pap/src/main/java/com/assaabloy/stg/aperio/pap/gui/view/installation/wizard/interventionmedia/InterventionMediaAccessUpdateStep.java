/*
 * Places intervention media access on a wizard page behind an include button and turns the chosen
 * setting into a lock command. The constructor hands a new InterventionMediaAccessPanel and the
 * starting setting to the superclass. When the item is applied, updateCommands passes the value to
 * applyCommand, which adds one UpdateExtendedInterventionMediaAccessCommand carrying the setting's
 * command; getCommandTypes names that same class. The settings page calls isApplicable before it
 * creates this step.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.interventionmedia;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.util.DeviceAwareUtil;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedInterventionMediaAccessCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class InterventionMediaAccessUpdateStep extends IncludeButtonConfigurationItemController<InterventionMediaAccessSetting> {
    /**
     * Page position passed with the header key to the summary panel.
     */
    private static final int pageIndex = 1;

    public InterventionMediaAccessUpdateStep(InterventionMediaAccessSetting interventionMediaAccessSetting) throws ServiceException {
        super(new InterventionMediaAccessPanel(), Optional.of(interventionMediaAccessSetting));
    }

    protected static boolean isApplicable(OfflineLock lock) {
        // Needs device awareness, firmware that supports the feature and isSoaaLock() to be true;
        // the page's own isApplicable repeats these checks.
        return DeviceAwareUtil.isDeviceAwareEnabled() && AperioFeature.INTERVENTION_MEDIA_ACCESS.isSupportedBy(lock.getRfifVersion()) && lock.isSoaaLock();
    }

    protected IncludeButtonWizardPanel getLayoutHelper() {
        return IncludeButtonWizardPanel.createPanel("wizard.intervention-media-access.header", pageIndex);
    }

    protected void applyCommand(DeviceUpdate update, InterventionMediaAccessSetting interventionMediaAccessSetting) {
        // Passes the setting's wrapped command on unchanged, so the command carries the flag
        // chosen in the panel.
        update.addCommand(new UpdateExtendedInterventionMediaAccessCommand(interventionMediaAccessSetting.getCommand()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Must list exactly the class applyCommand adds.
        return Collections.singletonList(UpdateExtendedInterventionMediaAccessCommand.class);
    }

    @Override
    protected void updateCommands(DeviceUpdate update, InterventionMediaAccessSetting value) {
        applyCommand(update, value);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return getLayoutHelper();
    }
}
