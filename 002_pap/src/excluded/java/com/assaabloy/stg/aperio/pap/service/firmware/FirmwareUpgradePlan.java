/*
 * Holds the ordered firmware images to flash, together with state filled in while planning:
 * optional primary and secondary command batches, a source firmware version, and flags.
 * requiresReset and requiresLock are fixed at construction from the MCU type of the first image,
 * and an empty list makes both false. Setting the primary image also marks the plan validated, and
 * setting the secondary image marks it checked. equals and hashCode compare fields by reflection,
 * so the mutable flags, images and items all affect equality.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.domain.UpdateCommandBatch;
import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImage;
import com.assaabloy.stg.aperio.pap.domain.upgrade.FirmwareVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Definition of a batch of firmware images that is supposed to be upgraded
 */
public class FirmwareUpgradePlan {

    /**
     * Position of the image whose MCU type decides requiresReset and requiresLock.
     */
    private static final int INITIAL_INDEX = 0;

    private final List<FirmwareImage> items;
    /**
     * Stays null unless the three-argument constructor or setVersionSource sets it.
     */
    private FirmwareVersion versionSource;
    private final boolean requiresReset;
    private final boolean requiresLock;
    private UpdateCommandBatch primaryImage;
    private UpdateCommandBatch secondaryImage;
    private boolean reloadRequested;
    private boolean validated;
    private boolean checked;

    /**
     * The list is copied, so later changes to the caller's list do not reach items; an empty list
     * gives false for both flags.
     */
    public FirmwareUpgradePlan(List<FirmwareImage> images) {
        this.items = new ArrayList<>(images);
        this.requiresReset = !images.isEmpty() && images.get(INITIAL_INDEX).getMcuIdentifier().requiresReset();
        this.requiresLock = !images.isEmpty() && images.get(INITIAL_INDEX).getMcuIdentifier().isLock();
    }

    /**
     * A null image is still added, and the next line then throws NullPointerException when it
     * reads the MCU identifier.
     */
    public FirmwareUpgradePlan(FirmwareImage firmwareImage) {
        this.items = new ArrayList<>();
        this.items.add(firmwareImage);
        this.requiresReset = this.items.get(INITIAL_INDEX).getMcuIdentifier().requiresReset();
        this.requiresLock = !this.items.isEmpty() && this.items.get(INITIAL_INDEX).getMcuIdentifier().isLock();
    }

    /**
     * The only constructor that sets versionSource; ReloadFirmwareStep later reads this value as
     * its version range.
     */
    public FirmwareUpgradePlan(FirmwareImage firmwareImage, FirmwareVersion fwSourceVersion) {
        this(firmwareImage);
        this.versionSource = fwSourceVersion;
    }

    /**
     * This is a read-only view of the live list, so a later clearItems also empties any view taken
     * earlier.
     */
    public List<FirmwareImage> getItems() {
        return Collections.unmodifiableList(items);
    }

    public Optional<UpdateCommandBatch> getPrimaryImage() {
        return Optional.ofNullable(this.primaryImage);
    }

    /**
     * The plan is marked validated even when image is null.
     */
    public void setPrimaryImage(UpdateCommandBatch image) {
        setValidated(true);
        this.primaryImage = image;
    }

    public Optional<UpdateCommandBatch> getSecondaryImage() {
        return Optional.ofNullable(this.secondaryImage);
    }

    /**
     * The plan is marked checked even when image is null.
     */
    public void setSecondaryImage(UpdateCommandBatch image) {
        setChecked(true);
        this.secondaryImage = image;
    }

    public boolean isRequiresReset() {
        return requiresReset;
    }

    public boolean isRequiresLock() {
        return requiresLock;
    }

    public boolean isReloadRequested() {
        return reloadRequested;
    }

    public void setReloadRequested(boolean state) {
        this.reloadRequested = state;
    }

    /**
     * Only the images are removed; requiresReset and requiresLock keep the values computed from
     * the first image.
     */
    public void clearItems() {
        this.items.clear();
    }

    public void setValidated(boolean value) {
        this.validated = value;
    }

    boolean isValidated() {
        return validated;
    }

    public void setChecked(boolean value) {
        this.checked = value;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean equals(Object obj) {
        // Reflection equality covers every non-transient field, including the flags and both
        // optional images.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public void setVersionSource(FirmwareVersion value) {
        this.versionSource = value;
    }

    public FirmwareVersion getVersionSource() {
        return versionSource;
    }
}
