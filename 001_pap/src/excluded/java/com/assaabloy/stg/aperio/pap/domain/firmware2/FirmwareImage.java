/*
 * Wraps one parsed firmware image element and works out its version, MCU information, block list,
 * block count and total size once, in the constructor, so the getters return stored values instead
 * of re-reading the document. The steps run in order because the total is summed from the block
 * list built just before it. Each block receives the image-wide block size after it passes through
 * the value factory. Equality and hashing use only firmware type, version and flavor, so two
 * images with different blocks or names can compare equal.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware2;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.domain.firmware.ApCmdValueFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import java.util.ArrayList;
import java.util.Collection;

import noNamespace.BlockDocument;
import noNamespace.ImageDocument;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.tinylog.Logger;

/**
 * Image wrapper.
 */
public class FirmwareImage implements FirmwareItem {

    private final ImageDocument.Image image;
    private final ApCmdValueFactory valueFactory;

    private final Version version;
    private final McuInfo mcuInfo;
    private final Iterable<FirmwareBlock> blocks;
    private final int blockCount;
    private final int totalSize;

    public FirmwareImage(ImageDocument.Image image, ApCmdValueFactory valueFactory) {
        this.image = image;
        this.valueFactory = valueFactory;

        this.version = readVersion(image);
        // Integer.parseInt throws NumberFormatException when the firmware type is not a decimal
        // integer, and nothing here catches it, so construction fails instead of falling back the
        // way the version read does.
        this.mcuInfo = new McuInfo(image.getLoadRules(), ApCmdFwMcuIdentifier.fromId(Integer.parseInt(image.getFirmwareType())));

        this.blocks = buildBlocks(image, valueFactory);
        // The count comes from the document's block array, while totalSize adds up parts per
        // block, so the two numbers measure different things.
        this.blockCount = image.getBlockArray().length;
        this.totalSize = sumBlockSizes(blocks);
    }

    /**
     * If Version.of throws IllegalArgumentException, the error is logged and Version.UNKNOWN is
     * stored, so a bad version field does not stop the image from being built.
     */
    private static Version readVersion(ImageDocument.Image image) {
        try {
            return Version.of(image.getMajorVersion(), image.getMinorVersion(), image.getBuildNumber());
        } catch (IllegalArgumentException ex) {
            Logger.error(ex, "Unable to read out FW version from image: " + image);
            return Version.UNKNOWN;
        }
    }

    /**
     * Builds one FirmwareBlock per block element, in array order, each given the integer form of
     * the encoded image block size. An image with no blocks gives an empty list.
     */
    private static Iterable<FirmwareBlock> buildBlocks(ImageDocument.Image image, ApCmdValueFactory valueFactory) {
        Collection<FirmwareBlock> blocks = new ArrayList<>();
        for (BlockDocument.Block block : image.getBlockArray()) {
            blocks.add(new FirmwareBlock(block, valueFactory.encode(image.getBlockSize()).toInt()));
        }
        return blocks;
    }

    /**
     * The total counts parts, not bytes: blocks with 3, 3 and 2 parts give 8. An empty list gives
     * 0.
     */
    private static int sumBlockSizes(Iterable<? extends FirmwareBlock> blocks) {
        int size = 0;
        for (FirmwareBlock block : blocks) {
            size += block.getParts().size();
        }
        return size;
    }

    public ImageDocument.Image getImage() {
        return image;
    }

    public McuInfo getMcuInfo() {
        return mcuInfo;
    }

    @Override
    public ApCmdFwMcuIdentifier getProductType() {
        return mcuInfo.getProductType();
    }

    @Override
    public Version getFirmwareInfo() {
        return version;
    }

    public Iterable<FirmwareBlock> getBlocks() {
        return blocks;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getBlockCount() {
        return blockCount;
    }

    /**
     * The block size is encoded again on each call rather than taken from the value already handed
     * to the blocks.
     */
    public ApCmdUBaseValue getBlockValue() {
        return valueFactory.encode(image.getBlockSize());
    }

    @Override
    public String getName() {
        return image.getBinaryName();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The exact class check means an instance of a subclass never equals an instance of this
        // class.
        if (obj == null || getClass() != obj.getClass())
            return false;

        FirmwareImage other = (FirmwareImage) obj;
        return new EqualsBuilder()
                .append(this.image.getFirmwareType(), other.image.getFirmwareType())
                .append(this.version, other.version)
                .append(this.image.getFirmwareFlavor(), other.image.getFirmwareFlavor())
                .isEquals();
    }

    public ApCmdValueFactory getValueFactory() {
        return valueFactory;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.image.getFirmwareType())
                .append(this.version)
                .append(this.image.getFirmwareFlavor())
                .toHashCode();
    }

    @Override
    public String toString() {
        return "MCU id: " + getProductType() + " (" + version + ", Flavor: " + image.getFirmwareFlavor() + ")";
    }
}
