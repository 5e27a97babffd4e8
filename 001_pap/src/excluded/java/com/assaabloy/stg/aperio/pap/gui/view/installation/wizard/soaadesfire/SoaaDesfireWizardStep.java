/*
 * Connects the SOAA DESFire credential to the offline lock wizard. It decides whether a lock
 * offers this credential, creates the editor factory, and builds the initial setting from the
 * lock's stored configuration. It also turns an edited setting into device commands. apply queues
 * a key update command, which can carry a card setup command, on the target. For required settings
 * it then resets the door info, choosing the extended or the older command set by the lock's
 * firmware. A setting whose key is unknown produces no commands.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaadesfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardSteps;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.rfid.WizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.rfid.common.AbstractCredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.rfid.common.AbstractRfidCredentialStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdSoaaDoorInfo;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorIdCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateExtendedSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateSoaaDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.soaadesfire.UpdateSoaaDesFireKeyCommand;

import java.util.Collections;

/**
 * Wizard handling of the SOAA DESFire credential configuration.
 */
public class SoaaDesfireWizardStep extends AbstractRfidCredentialStep {
    /**
     * True when the lock does not support extended RFID configurations at all, or when it does and
     * it supports the SOAA DESFire type; the cast requires every lock passed here to also be a
     * DeviceInfo.
     */
    public static boolean isSoaaDesfireEnabled(final OfflineLock lock) {
        return !supportsExtendedRfidConfigurations((DeviceInfo) lock)
                || lock.supportsRfidConfiguration(ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_MIFARE_DESFIRE_SOAA);
    }

    public SoaaDesfireFactory createEditor() {
        return new SoaaDesfireFactory();
    }

    protected SoaaDesfireSetting createSetting(final OfflineLock device) {
        // The initial setting takes the lock's stored application ID and is not required; its key
        // starts as EMPTY through the constructor chain.
        return new SoaaDesfireSetting(device.getSoaaDesFireCfg(), false);
    }

    @Override
    public void apply(final OfflineWizardSteps target, final WizardStep config, final boolean includeCardSetup) {
        // Settings of any other type are ignored without error.
        if (config instanceof SoaaDesfireSetting) {
            applyDesfireSettings(target, (SoaaDesfireSetting) config, includeCardSetup);
        }
    }

    @Override
    protected ApCmdExtendedRfidConfigurations.RfidConfigurationType getConfigurationType() {
        return ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_MIFARE_DESFIRE_SOAA;
    }

    private void applyDesfireSettings(final OfflineWizardSteps target, final SoaaDesfireSetting config,
                                      final boolean includeCardSetup) {
        // With an unknown key nothing is queued, including the door info commands.
        if (!config.getKey().isUnknown()) {
            final UpdateSoaaDesFireCommand cmd = new UpdateSoaaDesFireCommand(new UpdateSoaaDesFireKeyCommand(config.getKey()));

            if (includeCardSetup) {
                // The card setup command carries the application ID and is attached only when the
                // caller asks for card setup.
                cmd.setCardSetupCommand(new UpdateSoaaDesFireCardSetupCommand(config.getDesFireCfg()));
            }

            // The command is registered with the base step and then queued, passing along the
            // setting's skippable flag.
            registerCommand(target, cmd);
            target.addCommand(cmd, config.isSkippable());

            // Door info commands are added to the target after the key command.
            applyDoorInfo(target, config);
        }
    }

    private void applyDoorInfo(final OfflineWizardSteps target, final WizardStep config) {
        if (config.isRequired()) {
            // Firmware that supports extended door info gets two commands, an empty door info and
            // a door ID of ApCmdU16.UNKNOWN. Other firmware gets a single door info command with
            // an unknown ID and an empty set.
            if (AperioFeature.EXTENDED_SOAA_DOOR_INFO.isSupportedBy(target.getDevice().getFirmwareVersion())) {
                target.addCommand(new UpdateExtendedSoaaDoorInfoCommand(ApCmdExtendedSoaaDoorInfo.EMPTY));
                target.addCommand(new UpdateExtendedSoaaDoorIdCommand(new ApCmdExtendedSoaaDoorId(ApCmdU16.UNKNOWN)));
            } else {
                target.addCommand(new UpdateSoaaDoorInfoCommand(new ApCmdSoaaDoorInfo(ApCmdU16.UNKNOWN,
                        Collections.<ApCmdU16>emptySet())));
            }
        }
    }

    @Override
    protected WizardStep createSettingView(final OfflineLock lock) {
        // Bridges the base class hook to createSetting.
        return createSetting(lock);
    }

    @Override
    public AbstractCredentialPanelFactory createSelector() {
        // Bridges the base class hook to createEditor, so each call returns a new factory.
        return createEditor();
    }
}
