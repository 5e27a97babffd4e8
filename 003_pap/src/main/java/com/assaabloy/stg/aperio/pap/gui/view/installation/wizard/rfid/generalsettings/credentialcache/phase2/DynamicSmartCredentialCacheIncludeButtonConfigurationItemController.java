/*
 * Include-button variant of the dynamic credential cache item, started from the configuration read
 * from a lock. isApplicable gates it on AperioFeature.DYNAMIC_SMART_CREDENTIAL_CACHE for the
 * lock's getRfifVersion value. Command handling is the same as in
 * DynamicSmartCredentialCacheConfigurationItemController: the dynamic command always, and the size
 * command only while enabled.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase2;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheDynamicCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheSizeCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class DynamicSmartCredentialCacheIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<DynamicSmartCredentialCacheModel> {

    /**
     * Three rows in the include-button summary, matching the non-include phase 2 item.
     */
    private static final int NUMBER_OF_ROWS = 3;

    public static boolean isApplicable(OnlineLock lock) {
        // Uses its own feature flag, separate from the phase 1 check, so the two checks are
        // evaluated independently for the same lock.
        return AperioFeature.DYNAMIC_SMART_CREDENTIAL_CACHE.isSupportedBy(lock.getRfifVersion());
    }

    public DynamicSmartCredentialCacheIncludeButtonConfigurationItemController(
            DynamicSmartCredentialCacheModel configurationInDevice) throws ServiceException {
        // Optional.of throws NullPointerException on a null configuration, so callers must pass
        // the device's model.
        super(new DynamicSmartCredentialCachePanel(), Optional.of(configurationInDevice));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("smart-credential-cache.title",
                NUMBER_OF_ROWS);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, DynamicSmartCredentialCacheModel model) {

        deviceUpdate.addCommand(new UpdateConfCredentialCacheDynamicCommand(model.getApCmdConfCredentialCacheDynamic()));

        // the cache size is only sent while the dynamic cache is enabled

        if (model.isEnabled()) {
            // getApCmdConfCredentialCacheSize substitutes the DEFAULT size when the stored size is
            // unknown, so this command never carries UNKNOWN.
            deviceUpdate.addCommand(new UpdateConfCredentialCacheSizeCommand(model.getApCmdConfCredentialCacheSize()));
        } else {
            // Removing by class keeps a size command out of the update whenever the cache is
            // disabled.
            deviceUpdate.removeCommand(UpdateConfCredentialCacheSizeCommand.class);
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Same two command types as the non-include controller.
        return Arrays.asList(
                UpdateConfCredentialCacheDynamicCommand.class,
                UpdateConfCredentialCacheSizeCommand.class
        );
    }
}
