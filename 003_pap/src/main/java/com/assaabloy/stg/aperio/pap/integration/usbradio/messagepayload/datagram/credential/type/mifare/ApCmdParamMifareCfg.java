/*
 * Serves as the base of the MIFARE family RFID configurations. It holds the reader type, read key,
 * sector, first block, data length and state, writes them in that order, and builds the GUI value
 * pairs. Subclasses supply the family specifics: names, the reader types for UID, sector and
 * secure element reading, read key creation, and the disabled text. getValuePairs uses the sector
 * reader type to decide which fields to show. Every field is final except the state, which
 * setCfgState may replace.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdParamRfidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.Validate;

/**
 * RFID configuration of a MIFARE card family: reader type, read key, sector, first block, data
 * length and state, in that order on the wire.
 */
public abstract class ApCmdParamMifareCfg extends ApCmd implements ApCmdParamRfidCfg, Presentable {

    /**
     * This is the highest sector number validateSector accepts.
     */
    public static final long MAX_SECTOR = 39;

    /** Sectors below 32 have 4 blocks (0..47 in all), sectors 32 and up have 16 (0..239). */
    private static final int SECTOR_NUMBER_32 = 32;
    private static final int MAX_BLOCK_1K = 47;
    private static final int MAX_BLOCK_4K = 239;

    private final ApCmdReaderType mifareReaderType;
    private final AbstractApCmdMifareReadKey mifareReadKey;
    private final ApCmdU8 mifareSector;
    private final ApCmdU8 mifareDataStart;
    private final ApCmdU8 mifareDataLength;
    private ApCmdCfgState cfgState;

    protected ApCmdParamMifareCfg(ApCmdReaderType mifareReaderType, AbstractApCmdMifareReadKey mifareReadKey,
                                  ApCmdU8 mifareSector, ApCmdU8 mifareDataStart, ApCmdU8 mifareDataLength,
                                  ApCmdCfgState cfgState) {
        // Only the reader type is null-checked; the other arguments are stored as given.
        Validate.notNull(mifareReaderType, "MIFARE reader type may not be null");
        this.mifareReaderType = mifareReaderType;
        this.mifareReadKey = mifareReadKey;
        this.mifareSector = mifareSector;
        this.mifareDataStart = mifareDataStart;
        this.mifareDataLength = mifareDataLength;
        this.cfgState = cfgState;
    }

    /**
     * Checks that the sector lies in 0..39, the length in 1..48 and that the blocks read lie
     * within the card: start + length - 1 at most 47 below sector 32, at most 239 from it on.
     */
    public static void validateSector(ApCmdU8 sector, ApCmdU8 dataStart, ApCmdU8 dataLength) {
        // The checks run in order, and the first failure throws.
        sector.validateMaxValue(MAX_SECTOR, "MIFARE sector");
        dataLength.validateMaxAndMiniValue(1, AbstractMifareConstants.MAX_DATA_LENGTH, "MIFARE data length");
        // For example, at sector 5 with start 40 and length 8, the last block is 47, the limit
        // below sector 32, so it passes; length 9 gives 48 and throws. From sector 32 up, the last
        // block may reach 239.
        long maxBlock = sector.toLong() < SECTOR_NUMBER_32 ? MAX_BLOCK_1K : MAX_BLOCK_4K;
        // Length is at least 1 by now, so with start 0 the last block is 0, the lowest value
        // allowed.
        ApCmdHelper.validateValueIsWithinRange(dataStart.toLong() + dataLength.toLong() - 1, 0, maxBlock,
                "MIFARE block range " + dataStart + " - " + dataLength + " at sector " + sector);
    }

    public abstract String getName();

    public abstract ApCmdReaderType getUIDReaderType();

    public abstract ApCmdReaderType getSectorReaderType();

    public abstract Optional<ApCmdReaderType> getSEReaderType();

    public abstract AbstractApCmdMifareReadKey createAbstractApCmdMifareReadKey();

    public abstract AbstractApCmdMifareReadKey getMifareReadKey();

    public abstract String getDisabledTranslationKey();

    public ApCmdReaderType getMifareReaderType() {
        return mifareReaderType;
    }

    protected AbstractApCmdMifareReadKey getAbstractApCmdMifareReadKey() {
        return mifareReadKey;
    }

    public ApCmdU8 getMifareSector() {
        return mifareSector;
    }

    public ApCmdU8 getMifareDataStart() {
        return mifareDataStart;
    }

    public ApCmdU8 getMifareDataLength() {
        return mifareDataLength;
    }

    @Override
    public ApCmdCfgState getApCmdCfgState() {
        return cfgState;
    }

    /**
     * This is the only mutable field. A new state is written by the next toApCmd and decides what
     * getValuePairs shows.
     */
    public void setCfgState(ApCmdCfgState cfgState) {
        this.cfgState = cfgState;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // The read key is written whole, its key type byte then its key bytes, before sector,
        // start and length; the state comes last.
        return ConvertToApCmd.create(mifareReaderType, mifareReadKey)
                .add(mifareSector, mifareDataStart, mifareDataLength)
                .add(cfgState);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        // A disabled configuration shows only the family's disabled text. A null state would throw
        // here.
        if (!cfgState.isEnabled()) {
            valuePairs.add(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate(getDisabledTranslationKey())));
            return valuePairs;
        }
        valuePairs.add(new ValuePair("rfid-configuration.cardtype", mifareReaderType));
        // Sector details and the key are shown only when the reader type equals the subclass's
        // sector reader type; UID or secure element types show just the card type.
        if (mifareReaderType == getSectorReaderType()) {
            valuePairs.add(new ValuePair("rfid-configuration.mifare.sector", mifareSector));
            valuePairs.add(new ValuePair("rfid-configuration.mifare.sector.blockstart", mifareDataStart));
            valuePairs.add(new ValuePair("rfid-configuration.mifare.sector.length", mifareDataLength));
            valuePairs.add(new ValuePair("rfid-configuration.mifare.auth-key", mifareReadKey.getMifareKeyType()));
            // The key's hex text is passed to the secret pair factory rather than a plain
            // ValuePair.
            valuePairs.add(ValuePairFactory.createSecretValuePair("rfid-configuration.mifare.readkey",
                    mifareReadKey.getKeyValue().getKeyInHexString()));
        }
        return valuePairs;
    }
}
