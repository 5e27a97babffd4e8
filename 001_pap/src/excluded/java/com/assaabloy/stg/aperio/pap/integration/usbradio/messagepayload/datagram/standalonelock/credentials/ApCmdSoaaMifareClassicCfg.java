/*
 * Describes a MIFARE Classic location, a sector number and a block number, as an encodable
 * datagram. Instances come either from the two-argument constructor, which range-checks the pair,
 * or from a ReadAperioCommand. The reader takes two U8 values in the same sector-then-block order
 * that toBytes writes them. DEFAULT holds the U8 defaults and is the reference that isSatisfied
 * compares against. getLabel and getMessages supply message keys, with the two values attached for
 * display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdSoaaMifareClassicCfg")
public class ApCmdSoaaMifareClassicCfg extends ApCmdDatagram implements Labelled, Encodable {
    public static final ApCmdSoaaMifareClassicCfg DEFAULT = new ApCmdSoaaMifareClassicCfg();

    /**
     * Sectors from 32 upward use the larger block range. The two max-block values are the upper
     * bounds passed to checkRange: 2 for the smaller sectors and 14 for the larger ones.
     */
    public static final int FIRST_LARGE_SECTOR = 32;
    public static final int SMALL_SECTOR_MAX_BLOCK = 1 + 1;
    public static final int LARGE_SECTOR_MAX_BLOCK = 13 + 1;

    private static final String ILLEGAL_SECTOR_NUMBER = "Illegal sector number";
    private static final String ILLEGAL_BLOCK_NUMBER = "Illegal block number";

    private static final long serialVersionUID = 6815341065106296765L;

    private final ApCmdU8 sectorNumber;

    private final ApCmdU8 blockNumber;

    /**
     * Used only to build DEFAULT, and it bypasses validateSectorAndBlock.
     */
    private ApCmdSoaaMifareClassicCfg() {
        this.sectorNumber = ApCmdU8.DEFAULT;
        this.blockNumber = ApCmdU8.DEFAULT;
    }

    /**
     * Stores sector then block as read, with no range check, then has the reader trace any bytes
     * left after them.
     */
    public ApCmdSoaaMifareClassicCfg(ReadAperioCommand readAperioCommand) {
        this.sectorNumber = readAperioCommand.readU8();
        this.blockNumber = readAperioCommand.readU8();
        readAperioCommand.traceRemainingBytes(getClass());
    }

    public ApCmdSoaaMifareClassicCfg(ApCmdU8 sectorNumber, ApCmdU8 blockNumber) {
        validateSectorAndBlock(sectorNumber, blockNumber);

        this.sectorNumber = sectorNumber;
        this.blockNumber = blockNumber;
    }

    /**
     * The sector is first bounded to 0 and 39, and that value then picks the block bounds. Sector
     * 0 gets 1..2, sectors 1 to 31 get 0..2, and sectors 32 to 39 get 0..14. For example, sector
     * 35 with block 10 reaches the third branch and is checked against bounds 0 and 14. Sector 5
     * with block 3 reaches the second branch and is checked against 0 and 2.
     */
    private static void validateSectorAndBlock(ApCmdU8 sectorNumber, ApCmdU8 blockNumber) {
        long sectorNumberValue = sectorNumber.getEffectiveValue();
        long blockNumberValue = blockNumber.getEffectiveValue();

        ApCmdValueUtils.checkRange(sectorNumberValue, 0, 39, ILLEGAL_SECTOR_NUMBER);
        if (sectorNumberValue == 0) {
            ApCmdValueUtils.checkRange(blockNumberValue, 1, 2, ILLEGAL_BLOCK_NUMBER);
        } else if (sectorNumberValue < FIRST_LARGE_SECTOR) {
            ApCmdValueUtils.checkRange(blockNumberValue, 0, SMALL_SECTOR_MAX_BLOCK, ILLEGAL_BLOCK_NUMBER);
        } else if (sectorNumberValue <= 39) {
            ApCmdValueUtils.checkRange(blockNumberValue, 0, LARGE_SECTOR_MAX_BLOCK, ILLEGAL_BLOCK_NUMBER);
        } else { // should never happen as sectorNumber is already checked
            throw ErrorFactory.create("Illegal sector number: " + sectorNumber.getEffectiveValue());
        }
    }

    public ApCmdU8 getSectorNumber() {
        return sectorNumber;
    }

    public ApCmdU8 getBlockNumber() {
        return blockNumber;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(sectorNumber, blockNumber);
    }

    @Override
    public boolean isSatisfied() {
        // Holds only when both values equal DEFAULT's under the inherited equals.
        return DEFAULT.equals(this);
    }

    @Override
    public String getLabel() {
        return getDescriptionKey();
    }

    public static String getDescriptionKey() {
        return "soaa.mifare.classic.configuration";
    }

    @Override
    public List<Message> getMessages() {
        return Arrays.asList(
                new Message("soaa.mifare.classic.sector", sectorNumber),
                new Message("soaa.mifare.classic.block", blockNumber));
    }
}
