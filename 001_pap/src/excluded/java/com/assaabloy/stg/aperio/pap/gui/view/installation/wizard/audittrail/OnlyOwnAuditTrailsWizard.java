package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedOnlyOwnAuditTrailsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Wizard step that sends an UpdateExtendedOnlyOwnAuditTrailsCommand.
 */
public class OnlyOwnAuditTrailsWizard extends DeviceConfigurationPanel {

    private static final int DISPLAY_ORDER = 1;

    public OnlyOwnAuditTrailsWizard(OnlyOwnAuditTrailsSetting setting) {
        super(new OnlyOwnAuditTrailsPanel(), Optional.of(setting));
    }

    /**
     * Needs both DATA_RETENTION_PERIOD support and offline SODA to be enabled on the lock.
     */
    protected static boolean isApplicable(OfflineLock lock) {
        return lock.supportsFeature(AperioFeature.DATA_RETENTION_PERIOD) && lock.isOfflineSodaEnabled();
    }

    protected IncludeOptionPanel createIncludeOption() {
        return IncludeOptionPanel.create("wizard.only-own-audit-trails.header", DISPLAY_ORDER);
    }

    protected void applySetting(DeviceUpdate deviceUpdate, OnlyOwnAuditTrailsSetting setting) {
        deviceUpdate.addCommand(new UpdateExtendedOnlyOwnAuditTrailsCommand(setting.getApCmdExtendedOnlyOwnAuditTrails()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.<Class<? extends UpdateCommand>>singletonList(UpdateExtendedOnlyOwnAuditTrailsCommand.class);
    }

    /**
     * The value must be an OnlyOwnAuditTrailsSetting, or the cast throws.
     */
    @Override
    protected void applyValue(DeviceUpdate deviceUpdate, ValuePairProvider value) {
        applySetting(deviceUpdate, (OnlyOwnAuditTrailsSetting)value);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createEditPanel() {
        return createIncludeOption();
    }
}
