/*
 * Controls the retention-period item on the online and offline GDPR pages. It pairs a new
 * RetentionPeriodPanel with the initial setting and names its include button through a translation
 * key and a display order. When the superclass asks for commands, it adds one
 * UpdateExtendedDataRetentionPeriodCommand carrying the setting's command to the device update,
 * and getCommandTypes reports that single command class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedDataRetentionPeriodCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class RetentionPeriodWizard extends IncludeButtonConfigurationItemController<RetentionPeriodSetting> {

    /**
     * Order value 2, after the only-own item's 1.
     */
    private static final int DISPLAY_ORDER = 2;

    public RetentionPeriodWizard(RetentionPeriodSetting setting) throws ServiceException {
        super(new RetentionPeriodPanel(), Optional.of(setting));
    }

    public static boolean isApplicable(Device<?> deviceInfo) {
        // Only the feature flag is checked, with no offline SODA condition, and any Device subtype
        // is accepted, so both GDPR pages can call it.
        return deviceInfo.supportsFeature(AperioFeature.DATA_RETENTION_PERIOD);
    }

    protected IncludeButtonWizardPanel createIncludeOption() {
        return IncludeButtonWizardPanel.createPanel("wizard.audit-trail-retention-restriction.header", DISPLAY_ORDER);
    }

    protected void applySetting(DeviceUpdate deviceUpdate, RetentionPeriodSetting setting) {
        // A disabled setting is still sent as a command, carrying its FALSE flag and day count.
        deviceUpdate.addCommand(new UpdateExtendedDataRetentionPeriodCommand(setting.getApCmdExtendedDataRetentionPeriod()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Single-element list naming the one command type this controller produces.
        return Collections.<Class<? extends UpdateCommand>>singletonList(UpdateExtendedDataRetentionPeriodCommand.class);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, RetentionPeriodSetting value) {
        applySetting(deviceUpdate, value);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // The summary panel is a fresh include-option panel built with the same key and order.
        return createIncludeOption();
    }
}
