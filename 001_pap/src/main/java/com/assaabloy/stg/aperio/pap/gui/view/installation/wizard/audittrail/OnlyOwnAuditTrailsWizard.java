/*
 * Controls the only-own-audit-trails item on the offline GDPR page. It pairs a new
 * OnlyOwnAuditTrailsPanel with the initial setting and names its include button through a
 * translation key and a display order. When the superclass asks for commands, it adds one
 * UpdateExtendedOnlyOwnAuditTrailsCommand carrying the setting's command to the device update, and
 * getCommandTypes reports that single command class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedOnlyOwnAuditTrailsCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class OnlyOwnAuditTrailsWizard extends IncludeButtonConfigurationItemController<OnlyOwnAuditTrailsSetting> {

    /**
     * Order value 1, ahead of the retention item's 2, passed to the include button panel.
     */
    private static final int DISPLAY_ORDER = 1;

    public OnlyOwnAuditTrailsWizard(OnlyOwnAuditTrailsSetting setting) throws ServiceException {
        super(new OnlyOwnAuditTrailsPanel(), Optional.of(setting));
    }

    protected static boolean isApplicable(OfflineLock lock) {
        // Gated on the same DATA_RETENTION_PERIOD feature as the retention item, and additionally
        // on offline SODA being enabled.
        return lock.supportsFeature(AperioFeature.DATA_RETENTION_PERIOD) && lock.isOfflineSodaEnabled();
    }

    protected IncludeButtonWizardPanel createIncludeOption() {
        return IncludeButtonWizardPanel.createPanel("wizard.only-own-audit-trails.header", DISPLAY_ORDER);
    }

    protected void applySetting(DeviceUpdate deviceUpdate, OnlyOwnAuditTrailsSetting setting) {
        deviceUpdate.addCommand(new UpdateExtendedOnlyOwnAuditTrailsCommand(setting.getApCmdExtendedOnlyOwnAuditTrails()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Single-element list naming the one command type this controller produces.
        return Collections.<Class<? extends UpdateCommand>>singletonList(UpdateExtendedOnlyOwnAuditTrailsCommand.class);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, OnlyOwnAuditTrailsSetting value) {
        applySetting(deviceUpdate, value);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        // The summary panel is a fresh include-option panel built with the same key and order.
        return createIncludeOption();
    }
}
