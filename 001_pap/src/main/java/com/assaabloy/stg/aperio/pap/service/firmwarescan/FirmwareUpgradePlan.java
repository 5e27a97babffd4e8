package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A plan for upgrading firmware. It consists of:
 * <pre>
 * <ul>
 * <li>A list of images to be sent in sequence</li>
 * <li>a device update to perform as part of the upgrade</li>
 * <li>a further device update that requests a reboot</li>
 * </ul>
 * </pre>
 *
 */
public class FirmwareUpgradePlan {
    /**
     * This is index 0, the first entry, which determines the mcu and SE flags.
     */
    private static final int NONE = 0;

    private final List<FirmwareImage> entries;
    private FirmwareVersion version;
    private final boolean mcuUpgrade;
    private final boolean seUpgrade;
    private DeviceUpdate deviceUpdate;
    private DeviceUpdate deviceUpdateResult;
    private boolean waitForRestart;
    private boolean upgradeRequested;
    private boolean rebootRequested;

    /**
     * Create a firmware upgrade for a batch of images.
     * @param entries list of images to install
     */
    public FirmwareUpgradePlan(List<FirmwareImage> entries) {
        // The list is copied so later changes to the caller's list do not affect the plan; only
        // clearEntries can change it.
        this.entries = new ArrayList<>(entries);
        // An empty list makes both flags false.
        this.mcuUpgrade = !entries.isEmpty() && entries.get(NONE).getIdentifier().isComHubFirmware();
        this.seUpgrade = !entries.isEmpty() && entries.get(NONE).getIdentifier().isGluFirmware();
    }

    /**
     * Create a firmware upgrade for a single image.
     * @param entry image to install
     */
    public FirmwareUpgradePlan(FirmwareImage entry) {
        this.entries = new ArrayList<>();
        this.entries.add(entry);
        // There is no empty guard because the list always holds exactly the one entry; a null
        // entry throws NullPointerException here.
        this.mcuUpgrade = entries.get(NONE).getIdentifier().isComHubFirmware();
        this.seUpgrade = !entries.isEmpty() && entries.get(NONE).getIdentifier().isGluFirmware();
    }

    /**
     *
     * Create a firmware upgrade for a single image.
     * @param image image to upgrade
     * @param version version to install
     */
    public FirmwareUpgradePlan(FirmwareImage image, FirmwareVersion version) {
        this(image);
        this.version = version;
    }

    /**
     * @return unmodifiable view of all firmware entries to be installed
     */
    public List<FirmwareImage> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    /**
     * @return command collection to execute as a device update, or empty if not set
     */
    public Optional<DeviceUpdate> getDeviceUpdate() {
        return Optional.ofNullable(deviceUpdate);
    }

    /**
     * @param deviceUpdate command collection to execute as a device update
     */
    public void setDeviceUpdate(DeviceUpdate deviceUpdate) {
        // Setting any update, even null, turns the request flag on, and the factory then throws if
        // the value is missing.
        setUpgradeRequested(true);
        this.deviceUpdate = deviceUpdate;
    }

    /**
     * @return command collection to execute when a reboot is requested,
     * or empty if not applicable
     */
    public Optional<DeviceUpdate> getDeviceUpdateResult() {
        return Optional.ofNullable(deviceUpdateResult);
    }

    /**
     * @param deviceUpdateResult command collection to execute when a reboot is requested
     */
    public void setDeviceUpdateResult(DeviceUpdate deviceUpdateResult) {
        // This likewise enables the reboot step even when the value is null.
        setRebootRequested(true);
        this.deviceUpdateResult = deviceUpdateResult;
    }


    /**
     * @return true if the first entry is comhub firmware
     */
    public boolean isMcuUpgrade() {
        return mcuUpgrade;
    }

    /**
     * @return true if the first entry is GLU firmware
     */
    public boolean isSeUpgrade() {
        return seUpgrade;
    }

    /**
     * @return true if firmware upgrade wait for restart
     */
    public boolean isWaitForRestart() {
        return waitForRestart;
    }

    /**
     * Whether to waitForRestart after an upgrade
     * @param waitForRestart true if we should wait for the restart
     */
    public void setWaitForRestart(boolean waitForRestart) {
        this.waitForRestart = waitForRestart;
    }

    /**
     * Entries are cleared in place, so views returned by getEntries see the empty list afterwards.
     */
    public void clearEntries() {
        entries.clear();
    }

    /**
     * Set whether there are commands to execute as a device update.
     * @param updateRequested whether an upgrade has been requested
     */
    public void setUpgradeRequested(boolean updateRequested) {
        this.upgradeRequested = updateRequested;
    }
    public boolean isUpgradeRequested() {
        return upgradeRequested;
    }

    /**
     * Set whether there are commands to execute for a reboot.
     * @param rebootRequested whether a reboot has been requested
     */
    public void setRebootRequested(boolean rebootRequested) {
        this.rebootRequested = rebootRequested;
    }

    public boolean isRebootRequested() {
        return rebootRequested;
    }

    @Override
    public boolean equals(Object rhs) {
        // Equality is reflective over every field, including mutable flags, so the hash changes if
        // the plan is modified while it sits in a hash set.
        return EqualsBuilder.reflectionEquals(this, rhs);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * set the version for the upgrade.
     *
     * @param version version
     */
    public void setVersion(FirmwareVersion version) {
        this.version = version;
    }

    /**
     * @return version
     */
    public FirmwareVersion getVersion() {
        return this.version;
    }
}
