/*
 * Optional wizard step for the credential cache settings, preset to
 * CredentialCacheConfig.DEFAULT_ENABLED. It builds the same commands as CredentialCacheEditStep
 * from the chosen config and differs only in its superclass and layout helper.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.steps.rfid.credentialcache.dynamic;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheDynamicCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheSizeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class CredentialCacheStep extends OptionalConfigurationStep<CredentialCacheConfig> {

    private static final int DEFAULT_TITLE_POS = 3;

    public CredentialCacheStep(ApCmdRfIfcVersion version) {
        // The preset has the cache mode ENABLED but the dynamic part disabled and a zero size, and
        // the second Optional is left empty.
        super(new CredentialCacheModel(version), Optional.of(CredentialCacheConfig.DEFAULT_ENABLED), Optional.empty());
    }

    @Override
    protected void addCommands(DeviceUpdate update, CredentialCacheConfig model) {
        // Always added first, so a disabled dynamic mode still goes into the update.
        update.addCommand(new UpdateConfCredentialCacheDynamicCommand(model.getDynamic()));

        // Example: with the DEFAULT_ENABLED preset, if its DISABLED_CONFIG reports a mode other
        // than ENABLED, only the dynamic command is added and the other two are removed.
        if (model.isDynamicEnabled()) {
            update.addCommand(new UpdateConfCredentialCacheSizeCommand(model.getSize()));
            if (model.isRandomUidConfirmed()) {
                update.addCommand(new UpdateExtendedConfCredentialCacheConfirmRandomUidCommand(model.getCacheMode()));
            }
        } else {
            // Without a dynamic cache the size and random UID settings are not sent
            update.removeCommand(UpdateConfCredentialCacheSizeCommand.class);
            update.removeCommand(UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class);
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Declares all three command types, even though a given update may hold only the dynamic
        // one.
        return Arrays.asList(
                UpdateConfCredentialCacheDynamicCommand.class,
                UpdateConfCredentialCacheSizeCommand.class,
                UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class
        );
    }

    @Override
    protected KeyTitle getLayoutHelper() {
        return KeyTitle.of("smart-credential-cache.title", DEFAULT_TITLE_POS);
    }
}
