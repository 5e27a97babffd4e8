/*
 * Mutable view-model entry for one firmware image: its MCU type, version, optional related
 * version, flavour, binary name and group, plus upgrade flags. toConverter turns it into a
 * FirmwareImageInfoXmlConverter for storage, and FirmwareImageInfoXmlConverter.toFwImageInfo
 * rebuilds it from there. equals and hashCode include every field, including selection, blocking
 * and status. As a result, an entry used as a HashMap key or stored in a HashSet can no longer be
 * found after setSelected, setBlocked or setStatus changes it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;
import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import java.util.Objects;

public class FirmwareImageInfo implements FirmwareItem {

    private final ApCmdFwMcuIdentifier mcuIdentifier;
    private final Version version;
    /**
     * Version.UNKNOWN when there is none, as for format 1 hub files; in that case toConverter
     * leaves the converter's related version unset.
     */
    private Version relatedVersion;
    private final String flavour;
    private final String binaryName;
    /**
     * May be null; getGroup reports null as an empty string.
     */
    private final String group;
    private FwUpgradeStatus status;
    private boolean selected;
    private boolean blocked;
    /**
     * Not set by the constructor, so it starts out false until its setter is called.
     */
    private boolean sameVersionAsInDevice;

    public FirmwareImageInfo(final ApCmdFwMcuIdentifier apCmdFwMcuIdentifier, final Version version,
                             final Version relatedVersion,
                             final String flavour,
                             final FwUpgradeStatus status,
                             final boolean selected,
                             final boolean blocked,
                             final String binaryName,
                             final String group) {
        this.mcuIdentifier = apCmdFwMcuIdentifier;
        this.version = version;
        this.relatedVersion = relatedVersion;
        this.flavour = flavour;
        this.status = status;
        this.selected = selected;
        this.blocked = blocked;
        this.binaryName = binaryName;
        this.group = group;
    }

    public FirmwareImageInfoXmlConverter toConverter() {
        // The main version is stored in its formatted string form, so a null version fails here.
        final FirmwareImageInfoXmlConverter xmlConverter = new FirmwareImageInfoXmlConverter(
                this.mcuIdentifier, this.version.format(), this.flavour, this.status,
                this.selected, this.blocked, this.binaryName, this.group);
        xmlConverter.setSameVersionAsInDevice(this.isSameVersionAsInDevice());
        // relatedVersion must not be null here; an unknown related version is simply left out of
        // the converter.
        if (!relatedVersion.isUnknown()) {
            xmlConverter.setRelatedVersion(this.relatedVersion.format());
        }
        return xmlConverter;
    }

    @Override
    public ApCmdFwMcuIdentifier getProductType() {
        return mcuIdentifier;
    }

    @Override
    public Version getFirmwareInfo() {
        return version;
    }

    public FwUpgradeStatus getStatus() {
        return status;
    }

    public String getFlavour() {
        return flavour;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setStatus(final FwUpgradeStatus status) {
        this.status = status;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setBlocked(final boolean blocked) {
        this.blocked = blocked;
    }

    @Override
    public String getName() {
        return binaryName;
    }

    public String getGroup() {
        // Returning an empty string instead of null lets callers such as the selection listener
        // call isEmpty and equals directly.
        if (Objects.nonNull(group)) {
            return group;
        }
        return "";
    }

    boolean isSameVersionAsInDevice() {
        return sameVersionAsInDevice;
    }

    void setSameVersionAsInDevice(final boolean sameVersionAsInDevice) {
        this.sameVersionAsInDevice = sameVersionAsInDevice;
    }

    public Version getRelatedVersion() {
        return relatedVersion;
    }

    public void setRelatedVersion(final Version relatedVersion) {
        this.relatedVersion = relatedVersion;
    }

    @Override
    public String toString() {
        return "FwImageInfo{"
                + "apCmdFwMcuIdentifier=" + mcuIdentifier
                + ", version=" + version
                + ", relatedVersion=" + relatedVersion
                + ", flavour='" + flavour + '\''
                + ", binaryName='" + binaryName + '\''
                + ", group='" + group + '\''
                + ", status=" + status
                + ", selected=" + selected
                + ", blocked=" + blocked
                + ", sameVersionAsInDevice=" + sameVersionAsInDevice
                + '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means that an instance of a subclass never equals a
        // FirmwareImageInfo.
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final FirmwareImageInfo that = (FirmwareImageInfo) o;
        // The group is compared through getGroup, so an entry with a null group equals an
        // otherwise identical one with group ""; hashCode uses getGroup as well, which keeps the
        // two consistent.
        return this.isSelected() == that.isSelected()
                && this.isBlocked() == that.isBlocked()
                && this.isSameVersionAsInDevice() == that.isSameVersionAsInDevice()
                && this.getProductType() == that.getProductType()
                && Objects.equals(this.getFirmwareInfo(), that.getFirmwareInfo())
                && Objects.equals(this.getRelatedVersion(), that.getRelatedVersion())
                && Objects.equals(this.getFlavour(), that.getFlavour())
                && Objects.equals(this.getName(), that.getName())
                && Objects.equals(this.getGroup(), that.getGroup())
                && this.getStatus() == that.getStatus();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getProductType(), getFirmwareInfo(), getRelatedVersion(), getFlavour(), getName(),
                getGroup(), getStatus(), isSelected(), isBlocked(), isSameVersionAsInDevice());
    }
}
