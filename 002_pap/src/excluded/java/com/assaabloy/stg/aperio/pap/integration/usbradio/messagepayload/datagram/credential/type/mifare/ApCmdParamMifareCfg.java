package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Configurable;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.DatagramBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ConfigState;
import com.assaabloy.stg.commons.util.Range;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Abstract base class for APConfCommand parameter blocks for MIFARE credentials.
 */
public abstract class ApCmdParamMifareCfg extends ApCmdDatagram implements Describable, Configurable, CredentialConfig {
    
    private final CredentialCommand mifareReaderType;
    private final AbstractApCmdMifareReadKey mifareReadKey;
    private final ApCmdU8 mifareSector;
    private final ApCmdU8 mifareDataStart;
    private final ApCmdU8 mifareDataLength;
    
    @XStreamAlias("configState")
    private ConfigState cfgState;

    /**
     * The highest block index for sectors below 32, and for sectors 32 and up.
     */
    private static final int MAX_VALUE_1K = 47;
    private static final int MAX_VALUE_4K = 239;
    private static final int MAX_NUMBER_SECTOR_4 = 39;
    private static final int CLASSIC_4K_SECTOR = 32;

    /**
     * Creates a new instance of this class.
     * 
     * @param reader the MIFARE reader type
     * @param readKey a {@link AbstractApCmdMifareReadKey} instance that specifies read key type and value
     * @param sector the sector to read data from
     * @param start the block to start reading from
     * @param length the data length to read
     * @param cfgState the configuration state
     */
    public ApCmdParamMifareCfg(CredentialCommand reader, AbstractApCmdMifareReadKey readKey, 
                                    final ApCmdU8 sector, final ApCmdU8 start, final ApCmdU8 length,
                                    final ConfigState cfgState) {
        Preconditions.requireNonNull(reader);
        this.mifareReaderType = reader;
        // Only the reader is null-checked. The other fields may be null or placeholder values, and
        // toBuilder writes them all in field order.
        this.mifareReadKey = readKey;
        this.mifareSector = sector;
        this.mifareDataStart = start;
        this.mifareDataLength = length;
        this.cfgState = cfgState;
    }
    
    
    
    public abstract CredentialCommand getUidReaderType();

    public abstract CredentialCommand getSectorReaderType();

    public abstract AbstractApCmdMifareReadKey getReadKey();

    public abstract String getDisableKey();
    
    /**
     * Describes an illegal reader type.
     * <b>WARNING!</b> Input needn't be pre-validated, since invocation
     * context might be throwing the result string.
     * @param cardName card name, short
     * @param reader reader type, may be a "correct" type
     * @return the descriptive string
     */
    protected static String describeIllegalReader(final String cardName, final CredentialCommand reader) {
        return cardName + " reader type " + reader + " is illegal";
    }
    
    /**
     * Validates that a given block range is valid.
     * 
     * @param sector sector number, up to 39
     * @param blockStart 0-based block number, between 0 and 47/239
     * @param blockLength number of blocks with the given start position, between 0 and 48
     */
    public static void validateBlockRange(final ApCmdU8 sector, final ApCmdU8 blockStart, final ApCmdU8 blockLength) {
        validateSector(sector);
        validateDataLength(blockLength);
        Preconditions.requireCondition(isBlockRangeValid(sector, blockStart, blockLength),
                     () -> "Specified block read range " +
                             blockStart + " - " +
                             blockLength + " at sector " +
                             sector + " is out of range for " +
                             describeCardType(sector) +
                             " card.");
    }
    
    /** Validates a sector number.
     * 
     *  @param sector the number
     */
    public static void validateSector(final ApCmdU8 sector) {
        // Sectors 0 to 39 are accepted; above 31 the wider 4K block range applies.
        sector.validate(MAX_NUMBER_SECTOR_4, "Sector");
    }
    
    private static boolean isBlockRangeValid(final ApCmdU8 sector, final ApCmdU8 blockStart, final ApCmdU8 blockLength) {
        final int sectorInt = sector.toInt();
        final int blockStartInt = blockStart.toInt();
        final int blockLengthInt = blockLength.toInt();
        if (sectorInt < 0 || blockStartInt < 0 || blockLengthInt < 0) {
            return false;
        }
        
        // The range is inclusive. For example, start 40 and length 8 gives 40..47, which fits
        // sector 5, while length 9 gives 40..48 and fails. With length 0 the end falls below the
        // start.
        final Range requestedRange = new Range(blockStartInt, blockStartInt + blockLengthInt - 1);
        final Range maxRange = new Range(0, maxBlockForSector(sectorInt));
        return maxRange.includes(requestedRange);
    }
    
    /** Validates number of bytes to read from a block (at most 48).
     *  
     *  @param dataLength the length
     */
    public static void validateDataLength(final ApCmdU8 dataLength) {
        dataLength.validate(48L, "Data length");
    }


    /** Gets the maximum block number allowed for a specified sector.
     *  @param sector the sector number
     *  @return the parameter
     */
    private static int maxBlockForSector(final int sector) {
        // Sector 31 yields 47 and sector 32 yields 239.
        return sector < CLASSIC_4K_SECTOR ? MAX_VALUE_1K :  MAX_VALUE_4K;
    }
    
    /** Describes the card type that matches a specified sector.
     *  @param sector the sector number
     *  @return a descriptive string
     */
    private static String describeCardType(final ApCmdU8 sector) {
        // The same sector threshold as maxBlockForSector, so the error message names the card type
        // whose limit was applied.
        return sector.getValue() < CLASSIC_4K_SECTOR? "CLASSIC 1K" : "CLASSIC 4K";
    }

    /**
     * @return the mifareReadKey
     */
    protected AbstractApCmdMifareReadKey getMifareReadKey() {
        return mifareReadKey;
    }

    @Override
    public CredentialCommand getReaderType() {
        return mifareReaderType;
    }

    /**
     * @return the mifareSector
     */
    public ApCmdU8 getMifareSector() {
        return mifareSector;
    }

    /**
     * @return the mifareDataStart
     */
    public ApCmdU8 getMifareDataStart() {
        return mifareDataStart;
    }

    /**
     * @return the mifareDataLength
     */
    public ApCmdU8 getMifareDataLength() {
        return mifareDataLength;
    }
    
    @Override
    public ConfigState getConfigState() {
        return cfgState;
    }
    
    public void setCfgState(final ConfigState cfgState) {
        this.cfgState = cfgState;        
    }
    
    @Override
    public DatagramBuilder toBuilder() {
        // The argument order is the wire layout: reader, key, sector, start, length, state.
        return DatagramBuilder.of(mifareReaderType,
                                            mifareReadKey,
                                            mifareSector,
                                            mifareDataStart, 
                                            mifareDataLength,
                                            cfgState);
    }

    @Override
    public List<ConfigProperty> getDisplayProperties() {
        List<ConfigProperty> list = new ArrayList<>();
        if (getConfigState().isActive()) {            
            // Reader types are compared by identity, which assumes CredentialCommand constants are
            // singletons.
            if (getReaderType() == getSectorReaderType()) {
                list.add(new ConfigProperty("rfid-configuration.cardtype", getReaderType()));
                addSectorRows(list);
            } else {
                list.add(new ConfigProperty("rfid-configuration.cardtype", getReaderType()));
            }
        } else {
            list.add(new ConfigProperty(getDisableKey(), ""));
        }
        return list;
    }

    @Override
    public List<ConfigProperty> getDetailProperties() {
        if (getConfigState().isActive() && getReaderType() == getSectorReaderType()) {
            List<ConfigProperty> list = new ArrayList<>();
            addSectorRows(list);
            return list;
        } else {
            return Collections.emptyList();
        } 
    }

    private void addSectorRows(List<ConfigProperty> list) {
        list.add(new ConfigProperty("rfid-configuration.mifare.sector", getMifareSector()));
        list.add(new ConfigProperty("rfid-configuration.mifare.sector.blockstart", getMifareDataStart()));
        list.add(new ConfigProperty("rfid-configuration.mifare.sector.length", getMifareDataLength()));
        list.add(new ConfigProperty("rfid-configuration.mifare.auth-key", getReadKey().getMifareKeyType()));
        // This goes through getReadKey(), the subclass override, not the stored field; the two
        // must agree.
        list.add(DisplayEntryFactory.create("rfid-configuration.mifare.readkey", getReadKey().getReadKey().getDisplayValue()));
    }
}
