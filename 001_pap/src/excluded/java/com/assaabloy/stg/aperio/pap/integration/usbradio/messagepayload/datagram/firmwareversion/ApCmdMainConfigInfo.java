/*
 * Decodes the main configuration datagram: a reader type word, a main feature word and an optional
 * sensor feature word. The feature accessors first mask each raw word down to the bits defined by
 * its enum, then match it through a BitMaskSet, so undefined bits are dropped instead of reported.
 * formatBits turns the matches into separated text and falls back to a localized invalid-value
 * message when the mask set rejects a value. A null sensorFeatures means the word was absent or
 * rejected. That null decides whether sensor text and entries appear and whether toBytes writes
 * two or three values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashEntry;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitMaskSet;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.commons.util.StgStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias( "ApCmdMainConfigInfo" )
public class ApCmdMainConfigInfo extends ApCmdDatagram implements Condition, Encodable {
    /**
     * All fields are set to the default value. isSatisfied compares against this instance.
     */
    public static final ApCmdMainConfigInfo DEFAULT = new ApCmdMainConfigInfo();

    private final ApCmdU16 readerType;
    private final ApCmdU16 mainFeatures;
    /**
     * Not final because the decoding constructor may leave it null.
     */
    private ApCmdU16 sensorFeatures;

    public ApCmdMainConfigInfo( ReadAperioCommand command ) {
        readerType = command.readU16();
        mainFeatures = command.readU16();
        // The sensor word is optional. It is kept only when it is positive and not EMPTY,
        // otherwise the field stays null.
        if ( command.hasRemaining() ) {
            ApCmdU16 u = command.readU16();
            if ( u.isPositive() && !u.equals( ApCmdU16.EMPTY ) ) {
                sensorFeatures = u;
            }
        }
        command.traceRemainingBytes( getClass() );
    }

    private ApCmdMainConfigInfo() {
        this.readerType = ApCmdU16.DEFAULT_VALUE;
        this.mainFeatures = ApCmdU16.DEFAULT_VALUE;
        this.sensorFeatures = ApCmdU16.DEFAULT_VALUE;
    }

    public ApCmdMainConfigInfo( ApCmdU16 readerType, ApCmdU16 mainFeatures ) {
        this.readerType = readerType;
        this.mainFeatures = mainFeatures;
        this.sensorFeatures = ApCmdU16.DEFAULT_VALUE;
    }

    /**
     * Uses a raw BitMaskSet and copies the result into a new list that callers may change.
     */
    private static List<BitHashEntry> matchingFeatures( BitHashEntry[] features, ApCmdU16 value ) {
        BitMaskSet bitMaskSet = new BitMaskSet( features );
        return new ArrayList<>( bitMaskSet.findMatching( value ) );
    }

    /**
     * Works on effective values. For example, value 0x0107 with mask 0x0003 gives 0x0003.
     */
    private static ApCmdU16 maskBits( ApCmdU16 value, ApCmdU16 mask ) {
        long maskBits = mask.getEffectiveValue();
        return ApCmdU16.of( value.getEffectiveValue() & maskBits );
    }

    /**
     * ORs the values of all ApCmdFeature constants into one union mask. If the constants were
     * 0x0001 and 0x0004, the mask would be 0x0005.
     */
    private static ApCmdU16 allFeatureBits() {
        int bits = 0;

        for ( ApCmdFeature feature : ApCmdFeature.values() ) {
            bits |= feature.getValue().getIntValue();
        }

        return ApCmdU16.of( bits );
    }

    private static ApCmdU16 allSensorFeatureBits() {
        int bits = 0;

        for ( SensorFeature feature : SensorFeature.values() ) {
            bits |= feature.getValue().getIntValue();
        }

        return ApCmdU16.of( bits );
    }

    @Override
    public boolean isSatisfied() {
        return DEFAULT.equals( this );
    }

    public String getReaderTypeName() {
        // The reader type is not masked first, so undefined bits in it can reach the invalid-value
        // path of formatBits.
        return formatBits( ReaderTypeFeature.values(), readerType );
    }

    public int getReaderTypeValue() {
        return readerType.getIntValue();
    }

    public String getFeatureDescription() {
        StgStringBuilder result = new StgStringBuilder();

        // Masking first means bits outside every ApCmdFeature never reach findMatching.
        ApCmdU16 maskedMainFeatures = maskBits( mainFeatures, allFeatureBits() );
        String mainFeaturesText = formatBits( ApCmdFeature.values(), maskedMainFeatures );
        result.append( mainFeaturesText );

        if ( sensorFeatures != null ) {
            ApCmdU16 maskedSensorFeatures = maskBits( sensorFeatures, allSensorFeatureBits() );
            // Sensor text is appended even when it is empty, and a separator is only requested
            // when main feature text came first.
            if ( !result.isEmpty() ) {
                result.addSeparatorIfNotEmpty();
            }
            String sensorFeaturesText = formatBits( SensorFeature.values(), maskedSensorFeatures );
            result.append( sensorFeaturesText );
        }
        return result.toString();
    }

    public List<BitHashEntry> getMainFeatures() {
        ApCmdU16 maskedMainFeatures = maskBits( mainFeatures, allFeatureBits() );
        return matchingFeatures( ApCmdFeature.values(), maskedMainFeatures );
    }

    public List<BitHashEntry> getAllFeatures() {
        // A raw list that holds the main features first and then the sensor features, if there are
        // any.
        List allFeatures = new ArrayList();
        allFeatures.addAll( getMainFeatures() );

        if ( sensorFeatures != null ) {
            allFeatures.addAll( getSensorFeatures() );
        }

        return allFeatures;
    }

    public List<BitHashEntry> getSensorFeatures() {
        if ( sensorFeatures == null ) {
            return new ArrayList<>();
        }
        ApCmdU16 maskedSensorFeatures = maskBits( sensorFeatures, allSensorFeatureBits() );
        return matchingFeatures( SensorFeature.values(), maskedSensorFeatures );
    }

    public boolean isHighFrequency() {
        // True only when the stored reader type is numerically above the low-frequency value and
        // BitMaskSet.matchesMask accepts it against that value. An exact low-frequency reader type
        // is therefore never high frequency.
        long lowFrequency = ReaderTypeFeature.LOW_FREQUENCY.getValue().getEffectiveValue();
        long readerValue = readerType.getStoredValue();
        return readerValue > lowFrequency && BitMaskSet.matchesMask( lowFrequency, readerValue );
    }

    private <T extends BitHashEntry> String formatBits( T[] features, ApCmdU16 value ) {
        // Returns early for EMPTY, so no mask set is built and no invalid-value message is
        // produced for it.
        if ( value.equals( ApCmdU16.EMPTY ) ) {
            return "";
        }

        StgStringBuilder result = new StgStringBuilder();
        BitMaskSet<T> bitMaskSet = new BitMaskSet( features );

        try {
            Collection<T> matching = bitMaskSet.findMatching( value );
            for ( T entry : matching ) {
                result.addSeparatorIfNotEmpty();
                result.append( entry );
            }
        } catch ( IllegalArgumentException e ) {
            logInvalidBitHash( features, value, e );
            return Messages.INSTANCE.getMessage( "bit.hash.invalid", value.toHexStringWithPrefix() );
        }
        return result.toString();
    }

    private <T> void logInvalidBitHash( T[] values, ApCmdU16 value, Exception e ) {
        // Takes the enum's simple name from the array's component type, so a sensor value is
        // logged as ApCmdMainConfigInfo.SensorFeature.
        String simpleName = values.getClass().getComponentType().getSimpleName();
        String name = getClass().getSimpleName() + "." + simpleName;
        Logger.error( e, "Received an invalid " + name + " bit hash: " + value.toHexStringWithPrefix() );
    }

    @Override
    public ApCmdPayload toBytes() {
        // Mirrors decoding: without a sensor word the payload has two values. A sensor word
        // dropped during decoding is not written back, so the encoded payload can be shorter than
        // the one read.
        if ( sensorFeatures == null ) {
            return ApCmdPayload.fromValues( readerType, mainFeatures );
        }
        return ApCmdPayload.fromValues( readerType ).appendValues( mainFeatures, sensorFeatures );
    }
}
