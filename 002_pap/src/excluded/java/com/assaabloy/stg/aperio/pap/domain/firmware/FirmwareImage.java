/*
 * Wraps one parsed image element of a firmware file and prepares it for upload. Construction reads
 * the numeric firmware type to build the load rules, then cuts every block element into chunks of
 * the capped block size. It counts all chunks once, so later reads of the total are cheap.
 * Equality and hashing use only five fields of the image element: firmware type, major, minor,
 * build and flavor. Two images that agree on those fields are equal even when their blocks differ.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FwImageSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import noNamespace.BlockDocument;
import noNamespace.ImageDocument;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FirmwareImage implements FwImageSource {

    /**
     * HashCodeBuilder requires both of its arguments to be odd and non-zero; 43 and 11 meet that.
     */
    private static final int HASH_SEED = 43;
    private static final int HASH_MULTIPLIER = 11;
    /**
     * Upper bound in bytes for one chunk: a larger block size in the file is cut down to this, and
     * a smaller one is kept.
     */
    private static final int MAX_BLOCK_SIZE = 90;
    private final ImageDocument.Image imageDoc;
    private final FirmwareLoadRules loadRules;
    private final List<FirmwareBlock> blocks;
    private final int totalChunks;

    public FirmwareImage(ImageDocument.Image image) {

        this.imageDoc = image;
        // Integer.parseInt throws NumberFormatException when the firmware type text is not a
        // decimal integer, so construction fails before any block is parsed.
        this.loadRules = new FirmwareLoadRules(imageDoc.getLoadRules(),
                McuFirmwareType.fromId(Integer.parseInt(imageDoc.getFirmwareType())));
        this.blocks = parseBlocks();
        // Must run after blocks is assigned, because countChunks iterates that list.
        this.totalChunks = countChunks();
    }

    private List<FirmwareBlock> parseBlocks() {
        BlockDocument.Block[] blockArray = imageDoc.getBlockArray();
        List<FirmwareBlock> blocks = new ArrayList<>(blockArray.length);
        for (BlockDocument.Block block : blockArray) {
            // Every block gets the same chunk size, recomputed from the image element on each
            // pass.
            blocks.add(new FirmwareBlock(block, getBlockSize().intValue()));
        }
        return blocks;
    }

    private int countChunks() {
        int count = 0;
        for (FirmwareBlock block : blocks) {
            count += block.getDataChunks().size();
        }
        return count;
    }

    public ImageDocument.Image getImage() {
        return imageDoc;
    }

    public FirmwareLoadRules getLoadRules() {
        return loadRules;
    }

    @Override
    public McuFirmwareType getMcuIdentifier() {
        return loadRules.getFirmwareVersion();
    }

    public List<FirmwareBlock> getBlocks() {
        return Collections.unmodifiableList(blocks);
    }

    public ApCmdU8 getBlockSize() {
        // A file block size of 120 yields 90, and one of 64 yields 64; a zero size passes through
        // and makes each FirmwareBlock constructor throw.
        return new ApCmdU8(Math.min(imageDoc.getBlockSize(), MAX_BLOCK_SIZE));
    }

    public int getTotalChunks() {
        return totalChunks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FirmwareImage image = (FirmwareImage) o;

        return new EqualsBuilder().append(imageDoc.getFirmwareType(), image.imageDoc.getFirmwareType())
                .append(imageDoc.getMajorVersion(), image.imageDoc.getMajorVersion())
                .append(imageDoc.getMinorVersion(), image.imageDoc.getMinorVersion())
                .append(imageDoc.getBuildNumber(), image.imageDoc.getBuildNumber())
                .append(imageDoc.getFirmwareFlavor(), image.imageDoc.getFirmwareFlavor())
                .isEquals();

    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(HASH_SEED, HASH_MULTIPLIER).append(imageDoc.getFirmwareType())
                .append(imageDoc.getMajorVersion())
                .append(imageDoc.getMinorVersion())
                .append(imageDoc.getBuildNumber())
                .append(imageDoc.getFirmwareFlavor())
                .toHashCode();
    }

    @Override
    public String toString() {
        final String flavor = "Flavor: " + getImage().getFirmwareFlavor();

        return "MCU id: " + getMcuIdentifier() + " (" + getImage().getMajorVersion() + "." + getImage().getMinorVersion()
                + "." + getImage().getBuildNumber() + ", " + flavor;
    }

    @Override
    public String getBinaryName() {
        return imageDoc.getBinaryName();
    }

}
