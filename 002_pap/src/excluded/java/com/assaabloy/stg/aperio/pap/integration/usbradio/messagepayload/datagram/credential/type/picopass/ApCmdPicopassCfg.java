/*
 * Holds an immutable Picopass reader configuration and turns it into both a display list and a
 * protocol datagram. Instances come only from create, which fixes the card type to
 * serial-number-and-data, or createWithCardType, which fills each location field with its type's
 * MAX value, sets the key type to UNDEFINED and uses an empty 8-entry key. Both go through the
 * private constructor, which validates the values and fixes the reader type. getEntries and
 * getDetailEntries show the location and key details only for the serial-number-and-data card
 * type, and toDatagram writes all fields in a fixed order followed by the key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.common.Configurable;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AbstractApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdArrays;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ConfigState;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdPicopassCfg")
public final class ApCmdPicopassCfg extends AbstractApCmdPayload implements Describable, Configurable, CredentialConfig {

    private static final long serialVersionUID = -1100054811260826841L;

    /**
     * Always APCMD_PICOPASS_CFG; it is the first payload written by toDatagram.
     */
    private final CredentialCommand readerType;
    private final ApCmdPicopassCardType cardType;
    private final ApCmdU8 bookNumber;
    private final ApCmdU8 pageNumber;
    private final ApCmdU8 blockNumber;
    private final ApCmdU8 startAddress;
    private final ApCmdU16 dataLength;
    private final KeyConfig keyType;
    /**
     * Stored by XStream through ApCmdArrayConverter; the constructor leaves this field holding its
     * own array, either a clone or a fresh empty array of 8.
     */
    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] key;

    private ApCmdPicopassCfg(ApCmdPicopassCardType cardType, ApCmdU8 bookNumber, ApCmdU8 pageNumber, ApCmdU8 blockNumber, ApCmdU8 startAddress, ApCmdU16 dataLength, KeyConfig keyType, ApCmdU8... key) {
        // Validation runs before any field is set and checks the caller's key even when keyType is
        // NONE and that key is then replaced.
        ApCmdPicopassCfgValidator.validate(cardType, bookNumber, pageNumber, blockNumber, startAddress, dataLength, key);
        this.readerType = CredentialCommand.APCMD_PICOPASS_CFG;
        this.cardType = cardType;
        this.bookNumber = bookNumber;
        this.pageNumber = pageNumber;
        this.blockNumber = blockNumber;
        this.startAddress = startAddress;
        this.dataLength = dataLength;
        this.keyType = keyType;
        // With keyType NONE the supplied key is dropped and 8 empty entries are stored, so the
        // datagram still ends in 8 key entries; any other key type keeps a clone, so later changes
        // to the caller's array do not reach this object.
        this.key = keyType == KeyConfig.NONE ? ApCmdArrays.createEmpty(8) : key.clone();
    }

    /**
     * Builds the configuration for reading serial number plus data at the given location; the key
     * varargs array is cloned, not kept.
     */
    public static ApCmdPicopassCfg create(final ApCmdU8 bookNumber, final ApCmdU8 pageNumber,
            final ApCmdU8 blockNumber, final ApCmdU8 startAddress, final ApCmdU16 dataLength, final KeyConfig keyType, ApCmdU8... key) {
        return new ApCmdPicopassCfg(ApCmdPicopassCardType.PICOPASS_SERIAL_NO_AND_DATA, bookNumber, pageNumber, blockNumber, startAddress, dataLength, keyType, key);
    }

    /**
     * Fills the location fields with placeholders: every number is set to its maximum and the key
     * type to UNDEFINED. getEntries hides these unless cardType is serial-number-and-data, but
     * toDatagram still sends them.
     */
    public static ApCmdPicopassCfg createWithCardType(final ApCmdPicopassCardType cardType) {
        return new ApCmdPicopassCfg(
                cardType,
                ApCmdU8.MAX, ApCmdU8.MAX,
                ApCmdU8.MAX, ApCmdU8.MAX,
                ApCmdU16.MAX, KeyConfig.UNDEFINED,
                ApCmdArrays.createEmpty(8));
    }

    @Override
    public String getTitle() {
        // Returns a message key, not resolved text.
        return "rfid-configuration.picopass.title";
    }

    @Override
    public List<ConfigProperty> getEntries() {
        // The card type is always the first entry; the details follow only for
        // PICOPASS_SERIAL_NO_AND_DATA.
        final List<ConfigProperty> list = new ArrayList<ConfigProperty>();
        list.add(new ConfigProperty("rfid-configuration.picopass.cfg.card-type", cardType));
        if (cardType.isSerialNoAndData()) {
            addDetails(list);
        }
        return list;
    }

    @Override
    public List<ConfigProperty> getDetailEntries() {
        // Same as getEntries without the card-type entry, so it is empty for the other two card
        // types.
        final List<ConfigProperty> list = new ArrayList<ConfigProperty>();
        if (cardType.isSerialNoAndData()) {
            addDetails(list);
        }
        return list;
    }

    private void addDetails(final List<ConfigProperty> list) {
        list.add(DisplayEntryFactory.create("rfid-configuration.picopass.cfg.book-no", bookNumber.toString()));
        list.add(DisplayEntryFactory.create("rfid-configuration.picopass.cfg.page-no", pageNumber.toString()));
        list.add(DisplayEntryFactory.create("rfid-configuration.picopass.cfg.block-no", blockNumber.toString()));
        list.add(DisplayEntryFactory.create("rfid-configuration.picopass.cfg.start-address", startAddress.toString()));
        list.add(DisplayEntryFactory.create("rfid-configuration.picopass.cfg.data-length", dataLength.toString()));
        // keyType contributes its own entries; the key itself is listed only when keyType is not
        // NONE, since a NONE configuration holds only the empty placeholder key.
        list.addAll(keyType.getEntries());
        if (keyType != KeyConfig.NONE) {
            list.add(DisplayEntryFactory.create("rfid-configuration.picopass.cfg.key", formatKey()));
        }
    }

    @Override
    public ConfigState getActiveState() {
        return ConfigState.APCMD_CFG_ACTIVE;
    }

    @Override
    public ApCmdDatagram toDatagram() {
        // The argument order is the wire layout: reader type, card type, book, page, block, start
        // address, 16-bit data length, key type, then each key entry in array order.
        return ApCmdDatagram.ofPayloads(readerType, cardType, bookNumber, pageNumber, blockNumber, startAddress, dataLength, keyType)
                .appendAll(key);
    }

    @Override
    public boolean isSensitive() {
        return false;
    }

    public ApCmdPicopassCardType getCardType() {
        return cardType;
    }

    public ApCmdU8 getBookNumber() {
        return bookNumber;
    }

    public ApCmdU8 getPageNumber() {
        return pageNumber;
    }

    public ApCmdU8 getBlockNumber() {
        return blockNumber;
    }

    public ApCmdU8 getStartAddress() {
        return startAddress;
    }

    public ApCmdU16 getDataLength() {
        return dataLength;
    }

    public KeyConfig getKeyType() {
        return keyType;
    }

    /**
     * Returns a copy, so callers cannot change the stored key.
     */
    public ApCmdU8[] getKey() {
        return key.clone();
    }

    @Override
    public CredentialCommand getReaderType() {
        return readerType;
    }

    private String formatKey() {
        return ApCmdArrays.format(key);
    }
}
