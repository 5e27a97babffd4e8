/*
 * Handles the offline Classic credential step of the offline wizard. createState reads a lock's
 * sectors, and its extended security when the firmware supports it, into a
 * MifareClassicOfflineState; createFactoryView supplies the matching factory bound to the RF
 * interface version passed to the constructor. applyState later turns a state into commands on
 * OfflineWizardSteps: a door-info reset when the step is required and one optional
 * UpdateOfflineMifareCommand holding the key and, depending on setup mode and security, further
 * sub-commands. Nothing is queued for a state whose key is unknown.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.OfflineWizardSteps;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.WizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.base.AbstractConfigFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.base.AbstractOfflineHandler;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedMifareSecurity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedRfidConfigurations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateDoorInfoCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCardSetupCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.credentials.mifare.UpdateOfflineMifareKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedMifareMasterKeyCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedMifareSecurityCommand;

public class MifareClassicOfflineHandler extends AbstractOfflineHandler {

    private final ApCmdRfIfcVersion rfIfcVersion;

    public MifareClassicOfflineHandler(ApCmdRfIfcVersion rfIfcVersion) {
        this.rfIfcVersion = rfIfcVersion;
    }

    /**
     * A lock without extended RFID configurations counts as supporting Classic; otherwise it has
     * to list OFFLINE_STD_CLASSIC. The cast throws ClassCastException if the lock is not a
     * DeviceInfo.
     */
    public static boolean isOfflineClassicSupported(OfflineLock offlineLock) {
        return !hasExtendedRfidConfigurations((DeviceInfo) offlineLock)
                || offlineLock.supportsRfidConfiguration(ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_STD_CLASSIC);
    }

    public OfflineMifareClassicFactory createFactory() {
        return new OfflineMifareClassicFactory(rfIfcVersion);
    }

    /**
     * Uses the three-argument constructor, so the state read from a lock always has an empty key
     * and is not required; applyState queues nothing for it until a known key is supplied.
     */
    protected MifareClassicOfflineState buildState(OfflineLock offlineLock) {
        return new MifareClassicOfflineState(offlineLock.getMifareSectors(), resolveMifareSecurity(offlineLock), false);
    }

    /**
     * Firmware without MIFARE_SECURITY gives DISABLED, and so do unknown sectors. Otherwise the
     * lock's EXTENDED_CONF_MIFARE_SECURITY parameter is used, falling back to STANDARD when the
     * lock has none.
     */
    private ApCmdExtendedMifareSecurity resolveMifareSecurity(OfflineLock offlineLock) {
        if (AperioFeature.MIFARE_SECURITY.isSupportedBy(offlineLock.getFirmwareVersion())) {
            if (offlineLock.getMifareSectors().isUnknown()) {
                return ApCmdExtendedMifareSecurity.DISABLED;
            } else {
                return offlineLock.getTypedParam(
                                ExtendedParamId.EXTENDED_CONF_MIFARE_SECURITY,
                                ApCmdExtendedMifareSecurity.class)
                        .orElse(ApCmdExtendedMifareSecurity.STANDARD);
            }
        } else {
            return ApCmdExtendedMifareSecurity.DISABLED;
        }
    }

    @Override
    public void applyState(OfflineWizardSteps handler, WizardStep offlineConfig, boolean deviceInSetupMode) {
        if (offlineConfig instanceof MifareClassicOfflineState) {
            applyMifareConfig(handler, (MifareClassicOfflineState) offlineConfig, deviceInSetupMode);
        }
    }

    @Override
    protected ApCmdExtendedRfidConfigurations.RfidConfigurationType getRfidConfigType() {
        return ApCmdExtendedRfidConfigurations.RfidConfigurationType.OFFLINE_STD_CLASSIC;
    }

    private void applyMifareConfig(OfflineWizardSteps handler, MifareClassicOfflineState mifareConfig, boolean deviceInSetupMode) {

        // An unknown key skips the whole step, including the door-info reset and the security
        // commands.
        if (!mifareConfig.getMifareKey().isUnknown()) {
            // mifare key config
            UpdateOfflineMifareCommand offlineMifareConfig = new UpdateOfflineMifareCommand(
                    new UpdateOfflineMifareKeyCommand(mifareConfig.getMifareKey()));
            // Card setup with the sector layout is only sent while the device is in setup mode.
            if (deviceInSetupMode) {
                offlineMifareConfig.addSubCommand(new UpdateOfflineMifareCardSetupCommand(mifareConfig.getSectors()));
            }
            addRfidConfigurationCommand(handler, offlineMifareConfig);
            // Security is sent for any known security value; the master key only follows when the
            // value is ENHANCED, so STANDARD sends security alone.
            if (mifareConfig.isSecurityEnabled()) {
                offlineMifareConfig.addSubCommand(new UpdateExtendedMifareSecurityCommand(mifareConfig.getSecurity()));
                if (mifareConfig.isMasterKeyEnabled()) {
                    offlineMifareConfig.addSubCommand(new UpdateExtendedMifareMasterKeyCommand(mifareConfig.getMasterKey()));
                }
            }
            applyDoorInfo(handler, mifareConfig);
            // The door-info reset is queued before this command, and the step's skippable flag
            // decides whether the wizard may leave the command out.
            handler.addOptionalCommand(offlineMifareConfig, Boolean.valueOf(mifareConfig.isSkippable()));
        }
    }

    /**
     * Only required steps reset the door info, writing zero for both values of ApCmdDoorInfo.
     */
    private void applyDoorInfo(OfflineWizardSteps handler, WizardStep config) {
        if (config.isRequired()) {
            // Reset the door info.
            handler.addCommand(new UpdateDoorInfoCommand(new ApCmdDoorInfo(ApCmdU16.ZERO, ApCmdU16.ZERO)));
        }
    }

    @Override
    protected WizardStep createState(OfflineLock offlineLock) {
        return this.buildState(offlineLock);
    }

    @Override
    public AbstractConfigFactory createFactoryView() {
        return this.createFactory();
    }
}
