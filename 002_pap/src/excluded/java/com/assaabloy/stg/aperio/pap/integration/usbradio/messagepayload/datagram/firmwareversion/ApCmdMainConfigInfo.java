/*
 * Holds two 16-bit values read in order from a command payload, a reader-type bit field and a
 * main-features bit field, and turns them into display strings and feature lists. Reader type is
 * formatted against the RfidTechnology values. Main features are first masked down to the bits
 * that some HardwareFeature defines, then formatted or collected into a list. formatBits gives an
 * empty string for a value equal to ApCmdU16.MAX, and a logged, localized error message when the
 * enum set rejects the bits. encode writes reader type then main features, the same order the
 * reading constructor consumes them.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.Encodable;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumSet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdMaskedEnum;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EncodedValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.commons.util.StgStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("ApCmdMainConfigInfo")
public class ApCmdMainConfigInfo extends ApCmdDatagram implements Encodable, ApCmdPayload {
    /**
     * Built by the private constructor with both fields UNKNOWN; isDefault tests equality against
     * this instance.
     */
    public static final ApCmdMainConfigInfo EMPTY = new ApCmdMainConfigInfo();

    private final ApCmdU16 readerType;
    private final ApCmdU16 mainFeatures;

    /**
     * The field order here is the wire order, and verifyFullyRead runs only after both reads.
     */
    public ApCmdMainConfigInfo(ReadAperioCommand apCmd) {
        readerType = apCmd.readU16();
        mainFeatures = apCmd.readU16();
        apCmd.verifyFullyRead(getClass());
    }

    private ApCmdMainConfigInfo() {
        readerType = ApCmdU16.UNKNOWN;
        mainFeatures = ApCmdU16.UNKNOWN;
    }

    public ApCmdMainConfigInfo(ApCmdU16 readerType, ApCmdU16 mainFeatures) {
        this.readerType = readerType;
        this.mainFeatures = mainFeatures;
    }

    /**
     * Copies the matching values into a new ArrayList, so the caller gets its own list.
     */
    private static List<HardwareFeature> selectFeatures(HardwareFeature[] matcherArray, ApCmdU16 bits) {
        ApCmdEnumSet<HardwareFeature> matcher = new ApCmdEnumSet<>(matcherArray);
        return new ArrayList<>(matcher.getMatching(bits));
    }

    /**
     * Bitwise AND of the two wire values; for example 0x0013 & 0x0011 gives 0x0011.
     */
    private static ApCmdU16 intersect(ApCmdU16 target, ApCmdU16 member) {
        long memberValue = member.getWireValue();
        long intersection = target.getWireValue() & memberValue;
        return ApCmdU16.of(intersection);
    }

    // Mask combining the bits of all known features
    private static ApCmdU16 allFeatures() {
        int allBits = 0;
        for (HardwareFeature feature : HardwareFeature.values()) {
            // For example, features with values 0x01, 0x02 and 0x10 OR together to 0x13.
            allBits |= feature.getValue().getIntValue();
        }
        return ApCmdU16.of(allBits);
    }

    @Override
    public boolean isDefault() {
        return EMPTY.equals(this);
    }

    public String getReaderTypeString() {
        return formatBits(RfidTechnology.values(), readerType);
    }

    public int getReaderType() {
        return readerType.getIntValue();
    }

    public String getMainFeaturesString() {
        // Bits that no HardwareFeature defines are dropped before formatting; with a mask of
        // 0x0013, a mainFeatures value of 0x8013 is formatted as 0x0013.
        return formatBits(HardwareFeature.values(), intersect(mainFeatures, allFeatures()));
    }

    public List<HardwareFeature> getMainFeatures() {
        return selectFeatures(HardwareFeature.values(), intersect(mainFeatures, allFeatures()));
    }

    public boolean isHighFrequency() {
        long boundValue = RfidTechnology.LOW_FREQUENCY.getValue().getWireValue();
        long readerTypeValue = readerType.getValue();
        // True only when the raw reader type is above LOW_FREQUENCY's wire value and
        // ApCmdEnumSet.isInRange also accepts the pair.
        return readerTypeValue > boundValue && ApCmdEnumSet.isInRange(boundValue, readerTypeValue);
    }

    private <T extends ApCmdMaskedEnum> String formatBits(T[] matcherArray, ApCmdU16 bits) {
        // A value equal to ApCmdU16.MAX returns an empty string instead of a list of names.
        if (bits.equals(ApCmdU16.MAX)) {
            return "";
        }
        StgStringBuilder builder = new StgStringBuilder();
        ApCmdEnumSet<T> matcher = new ApCmdEnumSet<>(matcherArray);
        try {
            for (T value : matcher.getMatching(bits)) {
                // Adds a separator before every item except the first.
                builder.addSeparatorIfNotEmpty();
                builder.append(value);
            }
        } catch (IllegalArgumentException e) {
            logInvalidBitHash(matcherArray, bits, e);
            return Messages.INSTANCE.getMessage("bit.hash.invalid", bits.toPrefixedHexString());
        }
        return builder.toString();
    }

    private <T> void logInvalidBitHash(T[] matcherArray, ApCmdU16 bits, Exception e) {
        // Takes the enum name from the array's component type, so the log names the runtime class
        // and the enum, for example ApCmdMainConfigInfo.HardwareFeature.
        String typeName = matcherArray.getClass().getComponentType().getSimpleName();
        String className = getClass().getSimpleName() + '.' + typeName;
        Logger.error(e, "Received an invalid " + className + " bit hash: " + bits.toPrefixedHexString());
    }

    @Override
    public EncodedValues encode() {
        return EncodedValues.of(
                new ApCmdBaseValue[]{readerType}
        ).with(
                new ApCmdBaseValue[]{mainFeatures}
        );
    }
}
