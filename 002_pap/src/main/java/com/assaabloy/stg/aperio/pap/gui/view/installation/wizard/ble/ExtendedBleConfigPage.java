package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ble;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.MobileCredentialState;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BleStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.BoardFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateBleEnableCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedBleLockServiceCodeCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateExtendedBleSettingsCommand;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Wizard page for configuring extended BLE settings, the BLE lock service code and
 * enabling/disabling BLE with {@link ExtendedBleSettingsModel}.
 * <p>
 * The {@link UpdateBleEnableCommand} is always added. When BLE is disabled, the
 * {@link UpdateExtendedBleSettingsCommand} and {@link UpdateExtendedBleLockServiceCodeCommand}
 * are removed from the command batch.
 * <p>
 * When BLE is enabled, the {@link UpdateExtendedBleLockServiceCodeCommand} is added, unless the service
 * code is enabled in the lock or a Gallagher DESFire has been added; then it is removed from the command batch.
 *
 */
public class ExtendedBleConfigPage extends IncludeButtonConfigurationItemController<ExtendedBleSettingsModel> implements MobileCredentialListener {

    private final GallagherDesfireStatusModel desfireStatus;

    public ExtendedBleConfigPage(GallagherDesfireStatusModel desfireStatusListener, ExtendedBleConfigPanel configPage, ExtendedBleSettingsModel createdFrom) throws ServiceException {
        super(configPage, Optional.of(createdFrom));
        desfireStatus = desfireStatusListener;
    }

    /**
     * True if lock supports enabling/disabling BLE and does contain extended ble settings. False otherwise.
     */
    public static boolean isApplicable(OnlineLock lock) {
        // Needs a main config with BLE, firmware that supports BLE, a known BLE enabled value, and
        // both the BLE settings and the service code read from the lock.
        return hasExtendedBleCapability(lock) && hasExtendedBleSettings(lock);
    }

    private static boolean hasExtendedBleCapability(OnlineLock lock) {
        Optional<ApCmdMainConfigInfo> oConfigInfo = lock.getMainConfigInfo();
        return oConfigInfo.isPresent()
                && (oConfigInfo.get()).getMainFeatures().contains(BoardFeature.BLE)
                && AperioFeature.BLE.isSupportedBy(lock.getRfifVersion())
                && lock.getParameter(ExtendedParamId.EXTENDED_BLE_ENABLED, BleStatus.class).isPresent();
    }

    private static boolean hasExtendedBleSettings(OnlineLock lock) {
        return lock.getParameter(ExtendedParamId.EXTENDED_BLE_SETTINGS, ApCmdExtendedBleSettings.class).isPresent()
                && lock.getParameter(ExtendedParamId.EXTENDED_BLE_LOCK_SERVICE_CODE, ApCmdExtendedBleLockServiceCode.class).isPresent();
    }

    protected IncludeButtonWizardPanel buildTitle() {
        return IncludeButtonWizardPanel.createPanel("wizard.page.ble.title");
    }

    /**
     * Order matters: enable and settings are put first, then the service code command is put or
     * removed, and with BLE disabled the settings and service code commands are removed again.
     */
    protected void addCommands(DeviceUpdate commandBatch, ExtendedBleSettingsModel deviceConfig) {
        commandBatch.addCommand(new UpdateBleEnableCommand(deviceConfig.bleEnabledValue()));
        commandBatch.addCommand(new UpdateExtendedBleSettingsCommand(deviceConfig.toSettings()));

        if (deviceConfig.isBleEnabled()) {
            if (desfireStatus.needsDesfireSetup()) {
                // Removes any earlier service code command when the code is enabled on the lock or
                // a DESFire was added.
                commandBatch.removeCommand(UpdateExtendedBleLockServiceCodeCommand.class);
            } else {
                commandBatch.addCommand(new UpdateExtendedBleLockServiceCodeCommand(new ApCmdExtendedBleLockServiceCode(deviceConfig.lockServiceCode())));
            }
        } else {
            commandBatch.removeCommand(UpdateExtendedBleSettingsCommand.class);
            commandBatch.removeCommand(UpdateExtendedBleLockServiceCodeCommand.class);
        }
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists the three command types this page may put into the batch.
        return Arrays.asList(UpdateBleEnableCommand.class,
                UpdateExtendedBleSettingsCommand.class,
                UpdateExtendedBleLockServiceCodeCommand.class);
    }

    /**
     * Refreshes the summary whenever the DESFire state changes, since the lock service code is
     * shown only while no DESFire setup is needed.
     */
    @Override
    public void onMobileCredentialStateChanged(MobileCredentialState status) {
        updateConfigurationSummaryPanel();
    }

    @Override
    protected void updateCommands(DeviceUpdate commandBatch, ExtendedBleSettingsModel commandParameter) {
        addCommands(commandBatch, commandParameter);
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return buildTitle();
    }
}
