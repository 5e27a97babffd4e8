/*
 * Wraps a parsed firmware image element and builds from it the load rules, the MCU identifier and
 * one FirmwareBlock per block element. The constructor must build the blocks before the total
 * size, because calculateTotalSize iterates the blocks field. Equality and hash code use only the
 * version and flavor fields of the image, not its blocks or rules.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import noNamespace.BlockDocument;
import noNamespace.ImageDocument;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FirmwareImage {
    /**
     * HashCodeBuilder throws IllegalArgumentException for an even or zero seed or multiplier, so
     * both constants must stay odd and non-zero.
     */
    private static final int INITIAL_NON_ZERO_ODD_NUMBER = 43;
    private static final int MULTIPLIER_NON_ZERO_ODD_NUMBER = 11;
    private final ImageDocument.Image image;
	private final FirmwareLoadRules firmwareLoadRules;
	private final List<FirmwareBlock> blocks;
	private final int totalSize;

	/**
	 * The firmware type string is parsed with Integer.parseInt to find the MCU identifier, and
	 * FirmwareLoadRules may throw a ServiceException when the rules fail schema validation.
	 */
	public FirmwareImage(final ImageDocument.Image image) throws ServiceException {
			this.image = image;
			this.firmwareLoadRules = new FirmwareLoadRules(image.getLoadRules(),
					ApCmdFwMcuIdentifier.valueOf(Integer.parseInt(image.getFirmwareType())));
			this.blocks = createFirmwareBlocks();
			this.totalSize = calculateTotalSize();
	}

	/**
	 * Keeps the image's block order, which is the order getBlocks returns.
	 */
	private List<FirmwareBlock> createFirmwareBlocks() {
		final BlockDocument.Block[] imageBlocks = image.getBlockArray();
		List<FirmwareBlock> firmwareBlocks = new ArrayList<>(imageBlocks.length);
		for (final BlockDocument.Block block : imageBlocks) {
			firmwareBlocks.add(new FirmwareBlock(block));
		}
		return firmwareBlocks;
	}

	/**
	 * Counts datagrams, not bytes: two blocks with 3 and 5 parts give 8.
	 */
	private int calculateTotalSize() {
		int sum = 0;
		for (FirmwareBlock firmwareBlock : blocks) {
			sum += firmwareBlock.getParts().size();
		}
		return sum;
	}

	public ImageDocument.Image getImage() {
        return image;
    }

    public FirmwareLoadRules getFirmwareLoadRules() {
		return firmwareLoadRules;
	}

	public ApCmdFwMcuIdentifier getIdentifier() {
		return firmwareLoadRules.getMcuIdentifier();
	}

	public List<FirmwareBlock> getBlocks() {
		return Collections.unmodifiableList(blocks);
	}

	/**
	 * Creates a new ApCmdU8 from the image's block size on every call.
	 */
	public ApCmdU8 getBlockSize() {
		return new ApCmdU8(image.getBlockSize());
	}

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Two images with the same type, major, minor, build and flavor are equal even when their
     * block data differs.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other)
            return true;
        if (other == null || getClass() != other.getClass())
            return false;

        final FirmwareImage otherFirmwareImage = (FirmwareImage) other;
        return new EqualsBuilder()
        			.append(this.image.getFirmwareType(), otherFirmwareImage.image.getFirmwareType())
                	.append(this.image.getMajorVersion(), otherFirmwareImage.image.getMajorVersion())
                	.append(this.image.getMinorVersion(), otherFirmwareImage.image.getMinorVersion())
                	.append(this.image.getBuildNumber(), otherFirmwareImage.image.getBuildNumber())
                	.append(this.image.getFirmwareFlavor(), otherFirmwareImage.image.getFirmwareFlavor())
                	.isEquals();
    }

    /**
     * Uses the same five fields as equals, so equal images share a hash code.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(INITIAL_NON_ZERO_ODD_NUMBER, MULTIPLIER_NON_ZERO_ODD_NUMBER)
                .append(this.image.getFirmwareType())
                .append(this.image.getMajorVersion())
                .append(this.image.getMinorVersion())
                .append(this.image.getBuildNumber())
                .append(this.image.getFirmwareFlavor())
                .hashCode();
    }

    @Override
    public String toString() {
        return "MCU id: " + getIdentifier()
                        + " (" + getImage().getMajorVersion() +
                                "." + getImage().getMinorVersion() +
                                "." + getImage().getBuildNumber() + ", Flavor: " + getImage().getFirmwareFlavor();
    }
}
