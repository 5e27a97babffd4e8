/*
 * Describes one firmware binary in the upgrade list. Its identity is fixed: firmware type,
 * version, flavour, binary name and group. Its UI state can change: status, selected and blocked.
 * The related version is also mutable and can be set after construction. toData turns the object
 * into the string-based FwImageInfoData, and FwImageInfoData.toImageInfo turns it back, so both
 * classes must keep the same fields in step. sameVersionAsInDevice is not a constructor argument;
 * it is set afterwards and copied by hand in both directions.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.util.common.Version;

import java.util.Objects;

/**
 * Binary firmware image data.
 */
public class FwImageInfo implements FwImageSource {

    private final McuFirmwareType mcuIdentifier;
    private final Version version;
    private       Version relatedVersion;
    private final String  flavour;
    private final String  binaryName;
    private final String  group;
    private       FwStatus status;
    private       boolean selected;
    private       boolean blocked;

    /**
     * Starts false, because the constructor does not set it, and changes only through
     * setSameVersionAsInDevice.
     */
    private boolean sameVersionAsInDevice;

    public FwImageInfo(McuFirmwareType mcuIdentifier, Version version, Version relatedVersion, String flavour, FwStatus status, boolean selected, boolean blocked, String binaryName, String group) {
        this.mcuIdentifier = mcuIdentifier;
        this.version = version;
        this.relatedVersion = relatedVersion;
        this.flavour = flavour;
        this.status = status;
        this.selected = selected;
        this.blocked = blocked;
        this.binaryName = binaryName;
        this.group = group;
    }

    /**
     * Versions are turned into strings with format. The related version is copied only when it is
     * not unknown; otherwise the data object's related version stays null. sameVersionAsInDevice
     * needs a separate setter call because the data constructor has no parameter for it.
     */
    public FwImageInfoData toData() {
        FwImageInfoData data = new FwImageInfoData(mcuIdentifier, version.format(), flavour, status, selected, blocked, binaryName, group);
        data.setSameVersionAsInDevice(sameVersionAsInDevice);
        if (!relatedVersion.isUnknown()) {
            data.setRelatedVersion(relatedVersion.format());
        }
        return data;
    }

    /*
     * Getters & Setters:
     */

    @Override
    public McuFirmwareType getMcuIdentifier() {
        return mcuIdentifier;
    }

    public Version getVersion() {
        return this.version;
    }

    public FwStatus getStatus() {
        return this.status;
    }

    public String getFlavour() {
        return this.flavour;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    public void setStatus(FwStatus status) {
        this.status = status;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    @Override
    public String getBinaryName() {
        return this.binaryName;
    }

    /**
     * A null group is returned as an empty string. FwImageSelectionSync can therefore treat a
     * missing group like an empty one with isEmpty. equals and hashCode read the group through
     * this getter, so a null group and an empty group count as equal.
     */
    public String getGroup() {
        if (Objects.nonNull(this.group)) { return this.group; }
        return "";
    }

    boolean isSameVersionAsInDevice() {
        return sameVersionAsInDevice;
    }

    void setSameVersionAsInDevice(boolean sameVersionAsInDevice) {
        this.sameVersionAsInDevice = sameVersionAsInDevice;
    }

    public Version getRelatedVersion() {
        return relatedVersion;
    }

    /**
     * FwImageInfos.applyRelatedVersions uses this setter on main-application images to store the
     * version of the first comhub or GLU main image in the collection.
     */
    public void setRelatedVersion(Version relatedVersion) {
        this.relatedVersion = relatedVersion;
    }

    @Override
    public String toString() {
        // The label "apCmdFwMcuIdentifier" stands for the mcuIdentifier field.
        return "FwImageInfo{" +
                "apCmdFwMcuIdentifier=" + mcuIdentifier +
                ", version=" + version +
                ", relatedVersion=" + relatedVersion +
                ", flavour='" + flavour + '\'' +
                ", binaryName='" + binaryName + '\'' +
                ", group='" + group + '\'' +
                ", status=" + status +
                ", selected=" + selected +
                ", blocked=" + blocked +
                ", sameVersionAsInDevice=" + sameVersionAsInDevice +
                '}';
    }

    /**
     * Every field takes part, including the mutable status, selected, blocked, relatedVersion and
     * sameVersionAsInDevice. Calling any setter therefore changes equality and the hash code. An
     * instance used as a HashMap key or HashSet member gets a new hash after such a call.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        FwImageInfo that = (FwImageInfo) o;
        return isSelected() == that.isSelected() &&
                isBlocked() == that.isBlocked() &&
                isSameVersionAsInDevice() == that.isSameVersionAsInDevice() &&
                getMcuIdentifier() == that.getMcuIdentifier() &&
                Objects.equals(getVersion(), that.getVersion()) &&
                Objects.equals(getRelatedVersion(), that.getRelatedVersion()) &&
                Objects.equals(getFlavour(), that.getFlavour()) &&
                Objects.equals(getBinaryName(), that.getBinaryName()) &&
                Objects.equals(getGroup(), that.getGroup()) &&
                getStatus() == that.getStatus();
    }

    @Override
    public int hashCode() {
        // Uses the same getters as equals, so a null group hashes the same as an empty one and the
        // equals/hashCode contract holds.
        return Objects.hash(getMcuIdentifier(), getVersion(), getRelatedVersion(), getFlavour(), getBinaryName(), getGroup(), getStatus(), isSelected(), isBlocked(), isSameVersionAsInDevice());
    }
}
