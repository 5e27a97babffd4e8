/*
 * Decodes a main configuration reply into two 16-bit bit hashes, read in this order: readerType
 * for supported RFID technologies and mainFeatures for board features. The getters turn these into
 * translated comma-separated text or lists by parsing them with BitHash against RfidTechnology,
 * Feature or BoardFeature. Feature-based results first AND mainFeatures with the OR of that enum's
 * codes, so bits the enum does not name never reach the parser. readerType, by contrast, is parsed
 * exactly as received. UNKNOWN is built by the private constructor with both fields unknown and
 * backs isUnknown.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.commons.util.StgStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents APCMD_MAIN_CONFIG_INFO
 *
 */
@XStreamAlias("ApCmdMainConfigInfo")
public class ApCmdMainConfigInfo extends ApCmd implements UnknownInterface
{
    /**
     * Sentinel whose two fields are both ApCmdU16.UNKNOWN; isUnknown compares instances against it
     * through equals.
     */
    public static final ApCmdMainConfigInfo UNKNOWN = new ApCmdMainConfigInfo();

    private static final Log LOGGER = LogFactory.getLog(ApCmdMainConfigInfo.class);

    private final ApCmdU16 readerType;
    private final ApCmdU16 mainFeatures;

    /**
     * Copies the parser's result into a new ArrayList, so the caller gets a mutable list of its
     * own.
     */
    private static List<Feature> convertBitHashToFeatureList(Feature[] acceptedValues, ApCmdU16 bitHash)
    {
        BitHash<Feature> bitHashParser = new BitHash<Feature>(acceptedValues);

        List<Feature> featureList = new ArrayList<Feature>();
        for(Feature feature: bitHashParser.parseBits(bitHash))
        {
            featureList.add(feature);
        }
        return featureList;
    }

    /**
     * Keeps only the bits present in both values. For example, a device value of 0x1005 with a
     * supported mask of 0x0FFF gives 0x0005.
     */
    private static ApCmdU16 bitHashToSupportedBitHashValues(ApCmdU16 bitHashValueFromDevice, ApCmdU16 allSupportedBitHashValues)
    {
        long allSupportedBits = allSupportedBitHashValues.toLong();
        long extractedSupportedBitMaskValue = bitHashValueFromDevice.toLong() & allSupportedBits;

        return new ApCmdU16(extractedSupportedBitMaskValue);
    }

    /**
     * With Feature codes 0x0001 through 0x0800 the OR is 0x0FFF. Adding a Feature constant widens
     * this mask without further changes.
     */
    private static ApCmdU16 getAllSupportedFeatureBits()
    {
        int code = 0;
        for (Feature feature: Feature.values())
        {
            code |= feature.code.toInt();  // for instance 1, 2, 4 -> 7

        }

        return new ApCmdU16(code);
    }

    public ApCmdMainConfigInfo(ReadAperioCommand readAperioCommand) throws ServiceException
    {
        // readerType comes before mainFeatures in the payload, and checkAllIsRead follows both
        // reads.
        this.readerType = readAperioCommand.readU16();
        this.mainFeatures = readAperioCommand.readU16();
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    private ApCmdMainConfigInfo()
    {
        readerType = ApCmdU16.UNKNOWN;
        mainFeatures = ApCmdU16.UNKNOWN;
    }

    @Override
    public boolean isUnknown()
    {
        return UNKNOWN.equals(this);
    }

    public String getSupportedRfidTechnologiesAsACommaSeparatedList()
    {
        // readerType is not masked, so a bit that RfidTechnology lacks can reach parseBits. If
        // parseBits throws IllegalArgumentException, the result is the translated invalid-hash
        // text rather than an exception.
        return convertBitHashToACommaSeparatedList(RfidTechnology.values(), readerType);
    }

    public int getSupportedRfidTechnologiesAsInteger()
    {
        // Returns the raw bit hash, for example 3 for 0x0003, which is MIFARE plus DESFIRE.
        return readerType.toInt();
    }

    public String getSupportedFeaturesAsACommaSeparatedList()
    {
        return convertBitHashToACommaSeparatedList(Feature.values(),
                                                   bitHashToSupportedBitHashValues(mainFeatures, getAllSupportedFeatureBits()));
    }

    public List<Feature> getSupportedFeatures()
    {
        return convertBitHashToFeatureList(Feature.values(),
                                           bitHashToSupportedBitHashValues(mainFeatures, getAllSupportedFeatureBits()));
    }

    /**
     * The main features by the board feature list, which also holds BLE (0x1000); bits it does not
     * name are masked out.
     */
    public List<BoardFeature> getMainFeatures()
    {
        // Builds the mask from the BoardFeature codes in the same way getAllSupportedFeatureBits
        // does for Feature, then parses the masked value.
        int code = 0;
        for (BoardFeature feature : BoardFeature.values())
        {
            code |= feature.getUBaseValue().toInt();
        }
        return new ArrayList<>(new BitHash<>(BoardFeature.values())
                .parseBits(bitHashToSupportedBitHashValues(mainFeatures, new ApCmdU16(code))));
    }

    private <T extends BitHashInterface> String convertBitHashToACommaSeparatedList(T[] acceptedValues, ApCmdU16 bitHash)
    {
        // An UNDEFINED hash returns an empty string without being parsed.
        if (bitHash.equals(ApCmdU16.UNDEFINED))
        {
            return "";
        }

        StgStringBuilder sb = new StgStringBuilder();
        BitHash<T> bitHashParser = new BitHash<T>(acceptedValues);

        try
        {
            for(T value: bitHashParser.parseBits(bitHash))
            {
                // A separator goes before every entry except the first. For example, 0x0005 parsed
                // against Feature gives the KEYPAD and BUZZER texts with one separator between
                // them.
                sb.addSeparatorIfNotEmpty();
                sb.append(value);
            }
        }
        catch (IllegalArgumentException e)
        {
            // The log entry names the enum type, and the returned text is the bit.hash.invalid
            // translation filled in with the hash in hex.
            logParseError(acceptedValues, bitHash, e);
            return ResourceBundlePAP.TRANSLATOR.translate("bit.hash.invalid", bitHash.toHexExtended());
        }

        return sb.toString();
    }

    private <T> void logParseError(T[] acceptedValues, ApCmdU16 bitHash, Exception e)
    {
        // Takes the enum name from the array's component type. For example, a Feature[] logged
        // from this class gives ApCmdMainConfigInfo.Feature.
        String shortBitHashName = acceptedValues.getClass().getComponentType().getSimpleName();
        String fullBitHashName = getClass().getSimpleName() + "." + shortBitHashName;

        LOGGER.error("Received an invalid " +  fullBitHashName + " bit hash: " + bitHash.toHexExtended(), e);
    }

    /**
     * Single-bit codes from 0x0001 to 0x0400. Unlike ApCmdHubCapabilityBit, the text is translated
     * on every toString call rather than once at initialisation.
     */
    public enum RfidTechnology implements BitHashInterface
    {
        MIFARE(0x0001, "mifareClassic"),
        DESFIRE(0x0002, "desfire"),
        MIFARE_PLUS(0x0004, "mifarePlus"),
        ISO14443B(0x0008, "iso"),
        ICLASS(0x0010, "iclass"),
        MI_RIJKSPAS(0x0020, "rijkspas"),
        LOW_FREQUENCY(0x0040, "lowFrequency"),
        LEGIC(0x0080, "legic"),
        SEOS(0x0100, "seos"),
        MIFARE_ULTRALIGHT(0x0200, "mifareUltralight"),
        PICOPASS(0x0400, "picopass");

        private final ApCmdU16 code;
        private final String translationKey;

        RfidTechnology(int code, String translationKey)
        {
            this.code = new ApCmdU16(code);
            this.translationKey = translationKey;
        }

        @Override
        public ApCmdUBaseValue getUBaseValue()
        {
            return code;
        }

        @Override
        public String toString()
        {
            return ResourceBundlePAP.TRANSLATOR.translate(translationKey);
        }

    }

    /**
     * Single-bit codes from 0x0001 to 0x0800 with no gaps, so their OR is 0x0FFF. Names are
     * translated on each toString call.
     */
    public enum Feature implements BitHashInterface
    {
        KEYPAD(0x0001, "feature-keypad"),
        EXT_LED(0x0002, "feature-ext-led"),
        BUZZER(0x0004, "feature-buzzer"),
        MAIN_TAMPER(0x0008, "feature-main-temper"),
        SEC_TAMPER(0x0010, "feature-secure-area-temper"),
        BAT_MEAS_MAIN(0x0020, "feature-main-battery-measurement"),
        BAT_MEAS_SEC(0x0040, "feature-sec-battery-measurement"),
        TEMP_SENS(0x0080, "feature-temperature-sensor"),
        NO_SEC_AREA(0x0100, "feature-no-secure-area-connected"),
        SENSORS_ON_SECURE_AREA(0x200, "feature-sensors-on-secure-area"),
        EMERGENCY_POWER (0x0400, "feature-emergency-power"),
        SEC_AREA_PRIVACY_SWITCH(0x0800, "feature-sec-area-privacy-switch");

        private final ApCmdU16 code;
        private final String translationKey;

        Feature(int code, String translationKey)
        {
            this.code = new ApCmdU16(code);
            this.translationKey = translationKey;
        }

        @Override
        public ApCmdUBaseValue getUBaseValue()
        {
            return code;
        }

        @Override
        public String toString()
        {
            return ResourceBundlePAP.TRANSLATOR.translate(translationKey);
        }
    }

}
