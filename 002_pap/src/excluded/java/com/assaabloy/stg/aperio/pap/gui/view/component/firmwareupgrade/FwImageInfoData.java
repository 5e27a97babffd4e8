/*
 * Keeps the fields of FwImageInfo with the two versions stored as text. All fields are final
 * except relatedVersion and sameVersionAsInDevice, which are filled in by setters after
 * construction. FwImageInfo.toData creates instances, and toImageInfo parses the strings back into
 * a new FwImageInfo.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.util.common.Version;

import java.util.Objects;

/**
 * String-based counterpart of {@link FwImageInfo}.
 */
public class FwImageInfoData {

    private final McuFirmwareType mcuIdentifier;
    private final String       version;
    /**
     * Stays null unless setRelatedVersion is called. FwImageInfo.toData calls it only when the
     * related version is known.
     */
    private       String       relatedVersion;
    private final String       flavour;
    private final String       binaryName;
    private final String       group;
    private final FwStatus     status;
    private final boolean      selected;
    private final boolean      blocked;

    private boolean sameVersionAsInDevice;

    public FwImageInfoData(McuFirmwareType mcuIdentifier, String version, String flavour, FwStatus status, boolean selected, boolean blocked, String binaryName, String group) {
        this.mcuIdentifier = mcuIdentifier;
        this.version = version;
        this.flavour = flavour;
        this.status = status;
        this.selected = selected;
        this.blocked = blocked;
        this.binaryName = binaryName;
        this.group = group;
    }

    /**
     * The image is first built with Version.UNKNOWN as its related version. That placeholder is
     * always replaced by whatever Version.parse returns for the stored string. When
     * setRelatedVersion was never called, that string is null.
     */
    public FwImageInfo toImageInfo() {
        FwImageInfo img = new FwImageInfo(mcuIdentifier, Version.parse(version), Version.UNKNOWN, flavour, status, selected, blocked, binaryName, group);
        img.setSameVersionAsInDevice(sameVersionAsInDevice);
        // Must come after construction, because the FwImageInfo constructor takes the related
        // version only as a Version, not as text.
        img.setRelatedVersion(Version.parse(relatedVersion));
        return img;
    }

    public void setSameVersionAsInDevice(boolean sameVersionAsInDevice) {
        this.sameVersionAsInDevice = sameVersionAsInDevice;
    }

    public void setRelatedVersion(String relatedVersion) {
        this.relatedVersion = relatedVersion;
    }

    @Override
    public String toString() {
        return "FwImageInfoXmlConverter{" +
                "apCmdFwMcuIdentifier=" + mcuIdentifier +
                ", version='" + version + '\'' +
                ", relatedVersion='" + relatedVersion + '\'' +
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
     * Compares the version strings exactly as stored, not parsed versions. A null relatedVersion
     * and a set one are therefore unequal, even if both would parse to the same Version.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        FwImageInfoData that = (FwImageInfoData) o;
        return selected == that.selected &&
                blocked == that.blocked &&
                sameVersionAsInDevice == that.sameVersionAsInDevice &&
                mcuIdentifier == that.mcuIdentifier &&
                Objects.equals(version, that.version) &&
                Objects.equals(relatedVersion, that.relatedVersion) &&
                Objects.equals(flavour, that.flavour) &&
                Objects.equals(binaryName, that.binaryName) &&
                Objects.equals(group, that.group) &&
                status == that.status;
    }

    /**
     * Hashes the same fields equals compares, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mcuIdentifier, version, relatedVersion, flavour, binaryName, group, status, selected, blocked, sameVersionAsInDevice);
    }
}
