/*
 * Runs one device's firmware upgrade in the background and adds optional time-setting and
 * stored-configuration commands to the upgrade plan. A caller builds the plan with
 * setDownloadList, then may set the version, flags and configuration indexes before the worker
 * starts. runInBackground copies the flags into the plan, builds the requested command sets and
 * hands the plan to the service. Configuration commands are loaded from storage by name when first
 * needed and filtered by index on each run.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceTimeCommand;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.time.UpdateDeviceUtcTimeCommand;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tinylog.Logger;

class DeviceUpgradeWorker extends UpgradeWorker<CommunicationService<?>> {

    /**
     * Created by setDownloadList. setVersion, finishDownload and runInBackground dereference it,
     * so setDownloadList must be called first.
     */
    private FirmwareUpgradePlan upgrader;
    private boolean utcTimeSync;
    private boolean timeSync;
    private String configName = "";
    /**
     * Cache of the stored configuration's commands; it is filled when first needed and never
     * cleared.
     */
    private List<UpdateCommand> configCommands = new ArrayList<>();
    private List<Integer> configIndexes;
    private final UsefulWindowUtils errorReporter;
    private boolean forceUpgrade;

    DeviceUpgradeWorker(CommunicationService<?> upgradeService, Device<?> device,
                        FirmwareUpgradePanel updateInfoBlock, Window parent) {
        super(upgradeService, device, updateInfoBlock, parent);
        this.errorReporter = new UsefulWindowUtils(updateInfoBlock);
    }

    DeviceUpgradeWorker(CommunicationService<?> upgradeService, Device<?> device,
                        FirmwareUpgradePanel listener, Window parent, String configName) {
        super(upgradeService, device, listener, parent);
        this.configName = configName;
        this.errorReporter = new UsefulWindowUtils(listener);
    }

    /**
     * utcTimeSync, set by enableFirmwareUpgrade, drives setUpgradeRequested and the time command.
     * timeSync, set by enableTimeSync, drives setRebootRequested and the configuration commands.
     * The service call runs only when device.isEnabled() is false.
     */
    @Override
    void runInBackground() throws ServiceException {
        upgrader.setUpgradeRequested(utcTimeSync);
        upgrader.setRebootRequested(timeSync);
        if (utcTimeSync) {
            upgrader.setDeviceUpdate(buildTimeCommand());
        }
        if (timeSync) {
            upgrader.setDeviceUpdateResult(buildConfigCommands());
        }
        upgrader.setWaitForRestart(forceUpgrade);

        Logger.debug(() -> "Downloading FW images");

        if (!device.isEnabled()) {
            getService().upgradeFirmware(getDevice(), upgrader, getConnection());
        }
    }

    /**
     * ComHub and OnlineLock get a local date and time command, and OfflineLock gets a UTC one. Any
     * other device yields an update with no commands.
     */
    private DeviceUpdate buildTimeCommand() {
        DeviceUpdate deviceUpdate = DeviceUpdate.createForProvidedDeviceOnly();

        if(getDevice() instanceof ComHub || getDevice() instanceof OnlineLock) {
            Logger.debug(() -> "Setting Date and Time in the " + getDevice());
            deviceUpdate.addCommand(new UpdateDeviceTimeCommand());
        }
        else if (getDevice() instanceof OfflineLock) {
            Logger.debug(() -> "Setting UTC Date and Time in the " + getDevice());
            deviceUpdate.addCommand(new UpdateDeviceUtcTimeCommand());
        }
        return deviceUpdate;
    }

    void setDownloadList(List<FirmwareImage> downloadList) {
        this.upgrader = new FirmwareUpgradePlan(downloadList);
    }

    void setVersion(FirmwareVersion version) {
        this.upgrader.setVersion(version);
    }

    void enableFirmwareUpgrade() {
        this.utcTimeSync = true;
    }

    void disableFirmwareUpgrade() {
        this.utcTimeSync = false;
    }

    void enableTimeSync() {
        this.timeSync = true;
    }

    void disableTimeSync() {
        this.timeSync = false;
    }

    void setConfigIndexes(List<Integer> configIndexes) {
        // An unmodifiable view: this class cannot change the indexes, but later changes to the
        // caller's list still show through.
        this.configIndexes = Collections.unmodifiableList(configIndexes);
    }

    void enableForce() {
        this.forceUpgrade = true;
    }

    /**
     * Clears the three flags only; the plan, the configuration cache and the indexes stay as they
     * are.
     */
    void reset() {
        this.utcTimeSync = false;
        this.timeSync = false;
        this.forceUpgrade = false;
    }

    void finishDownload() {
        this.upgrader.clearEntries();
    }

    private DeviceUpdate buildConfigCommands() {
        DeviceUpdate deviceUpdate = DeviceUpdate.createForProvidedDeviceOnly();

        // When no configuration name is set, or loading failed, the cache stays empty and loading
        // is tried again on the next call.
        if (configCommands.isEmpty()) {
            loadConfigCommands();
        }
        // Keeps only the commands at the chosen indexes, in the order given. The cached list stays
        // whole, so each call picks from all loaded commands.
        List<UpdateCommand> commands = configCommands;
        // Example: commands A, B and C with indexes 2 and 0 give C then A. A repeated index
        // repeats its command, and an index past the end throws IndexOutOfBoundsException. Null or
        // empty indexes keep all commands.
        if (configIndexes != null && !configIndexes.isEmpty()) {
            List<UpdateCommand> selectedCommands = new ArrayList<>(configIndexes.size());
            for (Integer configIndex : configIndexes) {
                selectedCommands.add(configCommands.get(configIndex));
            }
            commands = selectedCommands;
        }
        deviceUpdate.addAllCommands(commands);
        return deviceUpdate;
    }

    /**
     * A ServiceException is shown in a warning dialog instead of propagating, so the upgrade goes
     * on without configuration commands.
     */
    private void loadConfigCommands() {
        DeviceConfiguration configuration;
        try {
            if (!configName.isEmpty()) {
                StorageService engine = StorageService.getInstance();
                configuration = engine.loadDeviceConfiguration(configName);
                configCommands.addAll(configuration.getSelectedUpdateCommands());
            }
        } catch (ServiceException x) {
            errorReporter.showExceptionWarningDialogWithUserMessage("service-exception.error.loading.configuration", x);
        }
    }

}
