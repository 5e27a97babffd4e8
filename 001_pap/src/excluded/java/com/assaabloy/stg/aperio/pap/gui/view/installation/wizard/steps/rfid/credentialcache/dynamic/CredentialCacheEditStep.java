/*
 * Wizard panel for editing the credential cache settings held in a CredentialCacheConfig. It hands
 * the given config and a model built for the RF interface version to the superclass. It turns the
 * config into up to three lock update commands. A static check tells whether a device supports the
 * dynamic credential cache.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.steps.rfid.credentialcache.dynamic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheDynamicCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheSizeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class CredentialCacheEditStep extends DeviceConfigurationPanel<CredentialCacheConfig> {

    private static final int DEFAULT_TITLE_POS = 3;

    public CredentialCacheEditStep(ApCmdRfIfcVersion version, CredentialCacheConfig config) {
        // Optional.of throws NullPointerException on a null config, so a config must always be
        // supplied.
        super(new CredentialCacheModel(version), Optional.of(config));
    }

    @Override
    protected void addCommands(DeviceUpdate update, CredentialCacheConfig model) {
        // The dynamic command is added on every call, before the size and random UID commands that
        // depend on its mode.
        update.addCommand(new UpdateConfCredentialCacheDynamicCommand(model.getDynamic()));

        if (model.isDynamicEnabled()) {
            update.addCommand(new UpdateConfCredentialCacheSizeCommand(model.getSize()));
            // isRandomUidConfirmed mirrors the cache mode's isSupported, so an unsupported mode
            // yields only the dynamic and size commands.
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
        // Lists all three types, including the two that addCommands removes when dynamic mode is
        // off.
        return Arrays.asList(
                UpdateConfCredentialCacheDynamicCommand.class,
                UpdateConfCredentialCacheSizeCommand.class,
                UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class
        );
    }

    @Override
    protected IncludeOptionPanel getLayoutHelper() {
        // Uses the same title key and position constant as CredentialCacheStep.
        return IncludeOptionPanel.create("smart-credential-cache.title", DEFAULT_TITLE_POS);
    }

    public static boolean supports(DeviceInfo deviceInfo) {
        // True only when the device's RF interface version supports the dynamic smart credential
        // cache feature.
        return AperioFeature.DYNAMIC_SMART_CREDENTIAL_CACHE.isSupportedBy(deviceInfo.getRfIfcVersion());
    }
}
