/*
 * Wizard step that edits the smart credential cache on a lock and turns the chosen settings into
 * device update commands. It is offered only when the lock's RF interface firmware supports the
 * smart credential cache. The cache configuration command is always sent. The confirm-random-UID
 * command is added only when the settings report that random UID checking is supported.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.pages.rfid.credentialcache.phase1;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractRemoveChangesWizardPanel;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.DeviceConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeOptionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedConfCredentialCacheConfirmRandomUidCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

@SuppressWarnings("serial")
public class CredentialCacheConfigPage extends DeviceConfigurationPanel {

    /**
     * Heading level passed with the title key to the layout helper.
     */
    private static final int TITLE_LEVEL = 2;

    public CredentialCacheConfigPage(ApCmdRfIfcVersion version, CredentialCacheSettings configuration) {
        super(new RfidIfcVersionModel(version), Optional.of(configuration));
    }

    /**
     * Gates the page by the lock's RF interface version.
     */
    public static boolean isSupported(final DeviceInfo lock) {
        return AperioFeature.SMART_CREDENTIAL_CACHE.isSupportedBy(lock.getRfIfcVersion());
    }

    protected IncludeOptionPanel getLayoutHelper() {
        return IncludeOptionPanel.create("smart-credential-cache.title", TITLE_LEVEL);
    }

    /**
     * For settings built with NOT_SUPPORTED, isRandomUidEnabled is false, so only the cache
     * command is added.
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

    @Override
    protected void applySettingValue(final DeviceUpdate device, final ValuePairProvider value) {
        sendCacheCommands(device, (CredentialCacheSettings)value);
    }

    @Override
    protected AbstractRemoveChangesWizardPanel createPanel() {
        return getLayoutHelper();
    }
}
