/*
 * Turns one block element of a firmware image into upgrade datagrams. The constructor copies the
 * CRC, start address and total length, then splits the block data on ':' and wraps each trimmed
 * token in an ApCmdFwUpgradeData numbered from 0.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwUpgradeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import noNamespace.BlockDocument;

/**
 * Represents a fw upgrade block, with datagrams that are ready to send!
 */
public class FirmwareBlock {

	private final ApCmdU16 crc;
	private final ApCmdU32 startAddress;
	private final ApCmdU32 totalBlockDataLength;
	private final List<ApCmdFwUpgradeData> parts = new ArrayList<>();

	public FirmwareBlock(final BlockDocument.Block block) {
		this.crc = new ApCmdU16(block.getCrc());
		this.startAddress = new ApCmdU32(block.getStartAddress());
		this.totalBlockDataLength = new ApCmdU32(block.getTotalBlockDataLength());

		int counter = 0;
		// StringTokenizer skips empty tokens, so "AA::BB" yields two parts numbered 0 and 1, and
		// empty block data yields no parts.
		final StringTokenizer blockParts = new StringTokenizer(block.getBlockData(), ":", false);
		while (blockParts.hasMoreTokens()) {
			// The post-increment numbers parts in token order, so the first part is 0 and the
			// third is 2.
			ApCmdU16 blockNumber = new ApCmdU16(counter++);
			ApCmdU8[] blockData = ApCmdHelper.toU8Array(blockParts.nextToken().trim());
			parts.add(new ApCmdFwUpgradeData(blockNumber, blockData));

		}
	}

	public ApCmdU16 getCrc() {
		return crc;
	}

	public ApCmdU32 getStartAddress() {
		return startAddress;
	}

	/**
	 * Callers get a read-only view and cannot add or remove parts.
	 */
	public List<ApCmdFwUpgradeData> getParts() {
		return Collections.unmodifiableList(parts);
	}

	public ApCmdU32 getTotalBlockDataLength() {
		return totalBlockDataLength;
	}

}
