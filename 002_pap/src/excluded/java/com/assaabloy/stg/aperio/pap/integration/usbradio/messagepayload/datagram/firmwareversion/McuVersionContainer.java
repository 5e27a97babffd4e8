/*
 * Carries, for one firmware type, the version reported by the device together with three flags:
 * whether the firmware image should be removed, whether the version check is skipped, and whether
 * the image version equals the device version. Instances come only from the static factories, and
 * each factory fixes one combination of flags. Only imageVersionSameAsDeviceVersion can change
 * afterwards. Equality and hashing are reflective over every field, so two containers holding the
 * same values are interchangeable.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import java.util.Optional;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class McuVersionContainer {

    private final FirmwareType identifier;
    private final VersionPredicate deviceVersion;
    private final boolean fwImageShouldBeRemoved;
    private final boolean versionCheckSkipped;
    /**
     * This is the only non-final field. ofSameVersion sets it right after construction, and the
     * setter can change it later. It takes part in equals and hashCode, so changing it while the
     * instance is held in a hash-based collection or used as a map key breaks lookups.
     */
    private boolean imageVersionSameAsDeviceVersion;

    /**
     * Empty unless the instance is built through ofBinaryName, which stores the Optional exactly
     * as given without checking it.
     */
    private final Optional<String> binaryName;

    private McuVersionContainer(FirmwareType identifier, VersionPredicate deviceVersion, boolean fwImageShouldBeRemoved, boolean versionCheckSkipped) {
        this(identifier, deviceVersion, fwImageShouldBeRemoved, versionCheckSkipped, Optional.empty());
    }

    private McuVersionContainer(FirmwareType identifier, VersionPredicate deviceVersion, boolean fwImageShouldBeRemoved, boolean versionCheckSkipped, Optional<String> binaryName) {
        this.identifier = identifier;
        this.deviceVersion = deviceVersion;
        this.fwImageShouldBeRemoved = fwImageShouldBeRemoved;
        this.versionCheckSkipped = versionCheckSkipped;
        this.binaryName = binaryName;
    }

    /**
     *
     * @param identifier identifier
     * @param deviceVersion deviceVersion
     * @param imageVersionSameAsDeviceVersion whether the device version is the same as the version of the firmware image
     * @return an instance of McuVersionContainer
     */
    public static McuVersionContainer ofSameVersion(FirmwareType identifier, VersionPredicate deviceVersion, boolean imageVersionSameAsDeviceVersion) {
        // Built through the four-argument constructor, so binaryName is empty and the remove and
        // skip flags are false; the same-version flag is then assigned on the new object.
        McuVersionContainer container = new McuVersionContainer(identifier, deviceVersion, false, false);
        container.imageVersionSameAsDeviceVersion = imageVersionSameAsDeviceVersion;
        return container;
    }

    public static McuVersionContainer ofRemovable(FirmwareType identifier) {
        // Uses ApCmdFirmwareVersion.UNKNOWN as the device version and sets only
        // fwImageShouldBeRemoved.
        return new McuVersionContainer(identifier, ApCmdFirmwareVersion.UNKNOWN, true, false);
    }

    public static McuVersionContainer ofSkipVersionCheck(FirmwareType identifier) {
        // Uses the same placeholder device version as ofRemovable but sets only
        // versionCheckSkipped, so neither factory sets both flags.
        return new McuVersionContainer(identifier, ApCmdFirmwareVersion.UNKNOWN, false, true);
    }

    public static McuVersionContainer of(FirmwareType identifier, VersionPredicate deviceVersion) {
        return new McuVersionContainer(identifier, deviceVersion, false, false, Optional.empty());
    }

    public static McuVersionContainer ofBinaryName(FirmwareType identifier, VersionPredicate deviceVersion, Optional<String> binaryName) {
        return new McuVersionContainer(identifier, deviceVersion, false, false, binaryName);
    }

    public FirmwareType getIdentifier() {
        return identifier;
    }

    public VersionPredicate getDeviceVersion() {
        return deviceVersion;
    }

    public boolean shouldRemoveFwImage() {
        return fwImageShouldBeRemoved;
    }

    public boolean isVersionCheckSkipped() {
        return versionCheckSkipped;
    }

    public boolean isImageVersionSameAsDeviceVersion() {
        return imageVersionSameAsDeviceVersion;
    }

    public void setImageVersionSameAsDeviceVersion(boolean imageVersionSameAsDeviceVersion) {
        this.imageVersionSameAsDeviceVersion = imageVersionSameAsDeviceVersion;
    }

    public Optional<String> getBinaryName() {
        return binaryName;
    }

    @Override
    public boolean equals(Object o) {
        // Uses reflection over all instance fields, including the mutable flag and the Optional,
        // so any field added later joins the comparison automatically.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return "McuVersionContainer{" +
                "apCmdFwMcuIdentifier=" + identifier +
                ", deviceVersion=" + deviceVersion +
                ", fwImageShouldBeRemoved=" + fwImageShouldBeRemoved +
                ", imageVersionIsSameAsDeviceVersion=" + imageVersionSameAsDeviceVersion +
                ", binaryName='" + binaryName + '\'' +
                '}';
    }
}
