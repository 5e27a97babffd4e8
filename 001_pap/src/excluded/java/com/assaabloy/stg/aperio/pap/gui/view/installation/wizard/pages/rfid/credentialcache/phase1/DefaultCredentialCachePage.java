/*
 * Legacy credential cache step, used when the firmware lacks the dynamic cache. It starts from
 * CredentialCacheSettings.ENABLED_DEFAULT, so the cache begins disabled with random UID check
 * ENABLED. The chosen settings become a cache configuration command, plus a confirm-random-UID
 * command when the state reports support. Its command logic matches CredentialCacheConfigPage;
 * only the base class and the title helper differ.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.credentialcache.phase1;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.KeyTitle;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.OptionalConfigurationStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class DefaultCredentialCachePage extends OptionalConfigurationStep {

    /**
     * Heading level passed with the title key to KeyTitle.
     */
    private static final int TITLE_LEVEL = 2;

    public DefaultCredentialCachePage(final ApCmdRfIfcVersion firmwareVersion) {
        // The initial value is fixed rather than read from the lock, because only the firmware
        // version is passed in.
        super(new RfidIfcVersionModel(firmwareVersion), Optional.of(CredentialCacheSettings.ENABLED_DEFAULT), Optional.empty());
    }

    /**
     * The second command follows isRandomUidEnabled, so NOT_SUPPORTED settings produce only the
     * cache command.
     */
    protected void sendCacheCommands(final DeviceUpdate device, final CredentialCacheSettings settings) {
        device.addCommand(new UpdateConfCredentialCacheCommand(settings.getCache()));
        if (settings.isRandomUidEnabled()) {
            device.addCommand(new UpdateExtendedConfCredentialCacheConfirmRandomUidCommand(settings.getState()));
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Arrays.asList(UpdateConfCredentialCacheCommand.class, UpdateExtendedConfCredentialCacheConfirmRandomUidCommand.class);
    }

    protected KeyTitle getLayoutHelper() {
        return KeyTitle.create("smart-credential-cache.title", TITLE_LEVEL);
    }

    @Override
    protected void applySettingValue(DeviceUpdate device, ValuePairProvider value) {
        sendCacheCommands(device, (CredentialCacheSettings)value);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
