/*
 * Holds the second SOAA LEGIC configuration as three single-byte values and a search stamp, and
 * builds it in one of two ways: from user choices or by reading a received command field by field.
 * When built from user choices, the chosen card types are ORed into one mask and the stamp length
 * is taken from the array. toApCmd writes the fields back in the same order as the reading
 * constructor consumes them, so a read object encodes to the same layout. getAllowedCardTypes
 * turns the mask back into a set, and getValuePairs builds the displayed text from that set.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicAllowedCardType;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.commons.util.StgStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Second SOAA LEGIC configuration: a byte mask of allowed card types and a start segment, followed
 * by the search stamp of the first configuration (a length byte and the stamp padded to
 * MAX_SEARCH_STRING_BYTES), so the encoded size is always 15 bytes.
 */
@XStreamAlias("ApCmdSoaaLegicCfg2")
public class ApCmdSoaaLegicCfg2 extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * Range of the stamp length; the upper bound is also the fixed width the stamp takes on the
     * wire, both when reading and when writing.
     */
    public static final int MIN_SEARCH_STRING_BYTES = 0;
    public static final int MAX_SEARCH_STRING_BYTES = 12;

    /**
     * Placeholder with unknown bytes and an empty stamp; isUnknown compares against this instance.
     */
    public static final ApCmdSoaaLegicCfg2 UNKNOWN = new ApCmdSoaaLegicCfg2();

    private final ApCmdU8 allowedCardTypes;
    private final ApCmdU8 startSegment;
    private final ApCmdU8 searchStampLength;

    @XStreamConverter(value = ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] searchStamp;

    /**
     * Used only to create UNKNOWN.
     */
    private ApCmdSoaaLegicCfg2() {
        this.allowedCardTypes = ApCmdU8.UNKNOWN;
        this.startSegment = ApCmdU8.UNKNOWN;
        this.searchStampLength = ApCmdU8.UNKNOWN;
        this.searchStamp = new ApCmdU8[0];
    }

    public ApCmdSoaaLegicCfg2(Collection<ApCmdParamLegicAllowedCardType> allowedCardTypes, ApCmdU8 startSegment, ApCmdU8... searchStamp) {
        // Starts from an empty mask, so an empty collection gives 0x00.
        int code = 0x00;
        // Each card type's code is ORed in, so repeated types leave the mask unchanged; codes 0x01
        // and 0x04 give 0x05.
        for (final ApCmdParamLegicAllowedCardType cardType : allowedCardTypes) {
            code |= cardType.getCode().toInt();
        }
        this.allowedCardTypes = new ApCmdU8(code);
        this.startSegment = startSegment;
        this.searchStampLength = ApCmdHelper.createU8FromArrayLength(searchStamp);
        // Cloned so that later changes to the caller's array do not reach this configuration.
        this.searchStamp = searchStamp.clone();

        // Checked only after all fields are set, so a stamp of 13 or more bytes is caught here
        // against the 0..12 range.
        this.searchStampLength.validateMaxAndMiniValue(MIN_SEARCH_STRING_BYTES, MAX_SEARCH_STRING_BYTES, "OSS Legic search stamp length");
    }

    /**
     * Reads in wire order: mask, start segment, stamp length, then the stamp area.
     */
    public ApCmdSoaaLegicCfg2(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.allowedCardTypes = readAperioCommand.readU8();
        this.startSegment = readAperioCommand.readU8();
        this.searchStampLength = readAperioCommand.readU8();
        // As in the first configuration: the stored length says how many bytes are kept, the rest
        // up to 12 are consumed and dropped.
        this.searchStamp = readAperioCommand.readToU8ArrayAndSkipRemainingBytes(this.searchStampLength, MAX_SEARCH_STRING_BYTES);
    }

    /**
     * Computed on each call from the stored mask, so it always matches the mask sent to the lock.
     */
    public Set<ApCmdParamLegicAllowedCardType> getAllowedCardTypes() {
        return new BitHash<>(ApCmdParamLegicAllowedCardType.values(), true).parseBits(this.allowedCardTypes);
    }

    public ApCmdU8 getAllowedCardTypesBitMask() {
        return allowedCardTypes;
    }

    public ApCmdU8 getStartSegment() {
        return startSegment;
    }

    /**
     * Returns a copy, so callers cannot change the stored stamp.
     */
    public ApCmdU8[] getSearchStamp() {
        return searchStamp.clone();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Always 15 bytes: three single bytes, then the stamp padded to 12; a 5-byte stamp is
        // followed by 7 zero bytes.
        return ConvertToApCmd.create(this.allowedCardTypes, this.startSegment, this.searchStampLength)
                .addArrayAndFillOutZero(this.searchStamp, MAX_SEARCH_STRING_BYTES);
    }

    @Override
    public String getTitleTranslationKey() {
        return "soaa.legic.configuration";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        StgStringBuilder cardTypes = new StgStringBuilder();
        // Joins the decoded card types with a separator between entries; an empty mask gives empty
        // text.
        for (final ApCmdParamLegicAllowedCardType cardType : getAllowedCardTypes()) {
            cardTypes.addSeparatorIfNotEmpty();
            cardTypes.append(cardType);
        }
        return Arrays.asList(
                new ValuePair("legic-configuration.common.allowedcardtypes", cardTypes.toString()),
                new ValuePair("legic-configuration.search.startsegment", this.startSegment),
                new ValuePair("legic-configuration.search.string", ApCmdHelper.toHex(this.searchStamp)));
    }

    @Override
    public boolean isUnknown() {
        // True for the placeholder and for any object that the inherited equals treats as equal to
        // it.
        return UNKNOWN.equals(this);
    }
}
