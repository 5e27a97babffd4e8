/*
 * Holds the sector and block that a standalone lock uses for a Mifare Classic credential, as two
 * unsigned bytes. The public constructor checks the pair against per-sector block limits before
 * storing it. The ReadAperioCommand constructor takes the two bytes from a device payload without
 * that check and then calls checkAllIsRead. toApCmd writes the sector and then the block, matching
 * the read order, and getValuePairs exposes both values for display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdSoaaMifareClassicCfg")
public class ApCmdSoaaMifareClassicCfg extends ApCmd implements ApCmdDataType, Presentable {

    public static final ApCmdSoaaMifareClassicCfg UNKNOWN = new ApCmdSoaaMifareClassicCfg();

    public static final int SECTOR_NUMBER_32 = 32;

    /**
     * Highest allowed block for sectors 0 to 31; sector 0 also needs a block of at least 1.
     */
    public static final int MAX_BLOCK_NUMBER_FOR_SECTOR_NUMBERS_BELOW_32 = 2;
    /**
     * Highest allowed block for sectors 32 to 39.
     */
    public static final int MAX_BLOCK_NUMBER_FOR_SECTOR_NUMBERS_32_AND_HIGHER = 14;

    private static final String ILLEGAL_SECTOR_NUMBER = "Illegal sector number";
    private static final String ILLEGAL_BLOCK_NUMBER = "Illegal block number";

    private final ApCmdU8 sectorNumber;
    private final ApCmdU8 blockNumber;

    private ApCmdSoaaMifareClassicCfg() {
        this.sectorNumber = ApCmdU8.UNKNOWN;
        this.blockNumber = ApCmdU8.UNKNOWN;
    }

    public ApCmdSoaaMifareClassicCfg(ApCmdU8 sectorNumber, ApCmdU8 blockNumber) {
        validateConfiguration(sectorNumber, blockNumber);
        this.sectorNumber = sectorNumber;
        this.blockNumber = blockNumber;
    }

    /**
     * The sector is first checked against 0 to 39, and the block range is then chosen by sector.
     * Sector 0 with block 0 is rejected, and sector 5 with block 2 passes. Sector 35 with block 14
     * passes but block 15 fails, and sector 40 fails at the first range check.
     */
    private void validateConfiguration(ApCmdU8 sectorNumber, ApCmdU8 blockNumber) {
        long sector = sectorNumber.toLong();
        long block = blockNumber.toLong();
        ApCmdHelper.validateValueIsWithinRange(sector, 0, 39, ILLEGAL_SECTOR_NUMBER);

        if (sector == 0) {
            // Sector number 0 (at least for Mifare 1k) requires block to be 1 or 2
            ApCmdHelper.validateValueIsWithinRange(block, 1, MAX_BLOCK_NUMBER_FOR_SECTOR_NUMBERS_BELOW_32, ILLEGAL_BLOCK_NUMBER);
        } else if (sector < SECTOR_NUMBER_32) {
            // Sector number 1-31 (at least for Mifare 1k) require block to be 0, 1 or 2
            ApCmdHelper.validateValueIsWithinRange(block, 0, MAX_BLOCK_NUMBER_FOR_SECTOR_NUMBERS_BELOW_32, ILLEGAL_BLOCK_NUMBER);
        } else if (sector <= 39) {
            // Sector number 32-39 (at least for Mifare 4k) require block to be 0, 1, 2...14
            ApCmdHelper.validateValueIsWithinRange(block, 0, MAX_BLOCK_NUMBER_FOR_SECTOR_NUMBERS_32_AND_HIGHER, ILLEGAL_BLOCK_NUMBER);
        } else {
            throw new IllegalArgumentException("Illegal sector number: " + sectorNumber.toLong());
        }
    }

    public ApCmdSoaaMifareClassicCfg(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Reads the sector and then the block, the same order toApCmd writes them in;
        // checkAllIsRead is then given this class so leftover payload bytes are reported against
        // it.
        this.sectorNumber = readAperioCommand.readU8();
        this.blockNumber = readAperioCommand.readU8();
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    public ApCmdU8 getSectorNumber() {
        return sectorNumber;
    }

    public ApCmdU8 getBlockNumber() {
        return blockNumber;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create().add(this.sectorNumber)
                .add(this.blockNumber);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "soaa.mifare.classic.configuration";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Arrays.asList(
                new ValuePair("soaa.mifare.classic.sector", this.sectorNumber),
                new ValuePair("soaa.mifare.classic.block", this.blockNumber));
    }

}
