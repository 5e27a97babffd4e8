/*
 * String-based copy of FirmwareImageInfo used for XML storage, with the versions held as text.
 * FirmwareImageInfo.toConverter builds it and then sets the same-version flag and, when known, the
 * related version through the setters. toFwImageInfo turns it back by parsing both version
 * strings. Equality and hashing cover all ten fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;
import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import java.util.Objects;

public class FirmwareImageInfoXmlConverter {
    private final ApCmdFwMcuIdentifier mcuIdentifier;
    private final String version;
    /**
     * Stays null unless setRelatedVersion is called; toConverter skips that call when the related
     * version is unknown.
     */
    private String relatedVersion;
    private final String flavour;
    private final String binaryName;
    private final String group;
    private final FwUpgradeStatus status;
    private final boolean selected;
    private final boolean blocked;
    /**
     * Not set by the constructor, so it starts out false.
     */
    private boolean sameVersionAsInDevice;

    public FirmwareImageInfoXmlConverter(final ApCmdFwMcuIdentifier apCmdFwMcuIdentifier, final String version,
                                         final String flavour,
                                         final FwUpgradeStatus status,
                                         final boolean selected,
                                         final boolean blocked,
                                         final String binaryName,
                                         final String group) {
        this.mcuIdentifier = apCmdFwMcuIdentifier;
        this.version = version;
        this.flavour = flavour;
        this.status = status;
        this.selected = selected;
        this.blocked = blocked;
        this.binaryName = binaryName;
        this.group = group;
    }

    public FirmwareImageInfo toFwImageInfo() {
        final FirmwareImageInfo firmwareImageInfo = new FirmwareImageInfo(
                this.mcuIdentifier, Version.parse(this.version), Version.UNKNOWN, this.flavour, this.status,
                this.selected, this.blocked, this.binaryName, this.group);
        firmwareImageInfo.setSameVersionAsInDevice(this.sameVersionAsInDevice);
        // The related version therefore round-trips only through its string form, whatever that
        // string holds.
        firmwareImageInfo.setRelatedVersion(Version.parse(this.relatedVersion));
        return firmwareImageInfo;
    }

    public void setSameVersionAsInDevice(final boolean sameVersionAsInDevice) {
        this.sameVersionAsInDevice = sameVersionAsInDevice;
    }


    public void setRelatedVersion(final String relatedVersion) {
        this.relatedVersion = relatedVersion;
    }

    @Override
    public String toString() {
        return "FwImageInfoXmlConverter{"
                + "apCmdFwMcuIdentifier=" + mcuIdentifier
                + ", version='" + version + '\''
                + ", relatedVersion='" + relatedVersion + '\''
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
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FirmwareImageInfoXmlConverter that = (FirmwareImageInfoXmlConverter) o;
        // Versions are compared as strings rather than parsed, so two spellings of the same
        // version count as different.
        return selected == that.selected
                && blocked == that.blocked
                && sameVersionAsInDevice == that.sameVersionAsInDevice
                && mcuIdentifier == that.mcuIdentifier
                && Objects.equals(version, that.version)
                && Objects.equals(relatedVersion, that.relatedVersion)
                && Objects.equals(flavour, that.flavour)
                && Objects.equals(binaryName, that.binaryName)
                && Objects.equals(group, that.group)
                && status == that.status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mcuIdentifier, version, relatedVersion, flavour, binaryName, group, status, selected,
                blocked, sameVersionAsInDevice);
    }
}
