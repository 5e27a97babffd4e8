/*
 * Holds one firmware image's identifier, version and flavour, along with mutable upgrade status,
 * user selection and a flag telling whether the device already runs this version. The panel reads
 * that flag to show its upgrade-not-needed hint, and the model-change listener reads the
 * selection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FwImageInfo {
    private final ApCmdFwMcuIdentifier apCmdFwMcuIdentifier;
    private final String version;
    private final String flavour;
    private FwUpgradeStatus status;
    private boolean selected;
    /**
     * Not set by the constructor, so it stays false until setSameVersionAsInDevice is called.
     */
    private boolean sameVersionAsInDevice;

    public FwImageInfo(ApCmdFwMcuIdentifier apCmdFwMcuIdentifier, String version, String flavour, FwUpgradeStatus status, boolean selected) {
        this.apCmdFwMcuIdentifier = apCmdFwMcuIdentifier;
        this.version = version;
        this.flavour = flavour;
        this.status = status;
        this.selected = selected;
    }

    public ApCmdFwMcuIdentifier getApCmdFwMcuIdentifier() {
        return apCmdFwMcuIdentifier;
    }

    public String getVersion() {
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

    public void setStatus(FwUpgradeStatus status) {
        this.status = status;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Both hashCode and equals work by reflection over every field, including the mutable status,
     * selected and flag fields. An info's hash and equality therefore change when any of those are
     * updated.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(final Object obj) {
        return EqualsBuilder.reflectionEquals(obj, this);
    }

    boolean isSameVersionAsInDevice() {
        return sameVersionAsInDevice;
    }

    void setSameVersionAsInDevice(boolean sameVersionAsInDevice) {
        this.sameVersionAsInDevice = sameVersionAsInDevice;
    }
}
