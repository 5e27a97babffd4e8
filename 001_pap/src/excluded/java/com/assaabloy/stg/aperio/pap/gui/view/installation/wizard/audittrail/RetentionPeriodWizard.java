package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedDataRetentionPeriodCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Wizard step that sends an UpdateExtendedDataRetentionPeriodCommand built from the panel's
 * RetentionPeriodSetting.
 */
public class RetentionPeriodWizard extends DeviceConfigurationPanel {

    /**
     * Position of this option in the include list. The only-own-audit-trails option uses 1, so it
     * comes first.
     */
    private static final int DISPLAY_ORDER = 2;

    public RetentionPeriodWizard(RetentionPeriodSetting setting) {
        super(new RetentionPeriodPanel(), Optional.of(setting));
    }

    /**
     * Shown only when the device firmware supports DATA_RETENTION_PERIOD.
     */
    public static boolean isApplicable(DeviceInfo deviceInfo) {
        return deviceInfo.supportsFeature(AperioFeature.DATA_RETENTION_PERIOD);
    }

    protected IncludeOptionPanel createIncludeOption() {
        return IncludeOptionPanel.create("wizard.audit-trail-retention-restriction.header", DISPLAY_ORDER);
    }

    protected void applySetting(DeviceUpdate deviceUpdate, RetentionPeriodSetting setting) {
        deviceUpdate.addCommand(new UpdateExtendedDataRetentionPeriodCommand(setting.getApCmdExtendedDataRetentionPeriod()));
    }

    /**
     * The single command type this step adds to a DeviceUpdate.
     */
    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.<Class<? extends UpdateCommand>>singletonList(UpdateExtendedDataRetentionPeriodCommand.class);
    }

    /**
     * The value must be a RetentionPeriodSetting, or the cast throws.
     */
    @Override
    protected void applyValue(DeviceUpdate deviceUpdate, ValuePairProvider value) {
        applySetting(deviceUpdate, (RetentionPeriodSetting)value);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createEditPanel() {
        return createIncludeOption();
    }
}
