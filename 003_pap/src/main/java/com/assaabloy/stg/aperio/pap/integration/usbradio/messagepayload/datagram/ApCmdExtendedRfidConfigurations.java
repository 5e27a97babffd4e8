/*
 * Decodes and re-encodes an extended RFID configuration block made of four groups of three 32-bit
 * words: supported online, configured online, supported offline and configured offline. In each
 * group only the first word is read as a bit mask, through the Online1 or Offline1 enums, which
 * pair each bit with a public Type. The other two words are read and discarded, and are written
 * back as zero. Online and offline entries are merged into the shared supported and configured
 * lists. getValuePairs shows these lists as text, and toApCmd splits them again by looking each
 * Type up in both bit enums.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.util.StgStringBuilder;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

@XStreamAlias("ApCmdExtendedRfidConfigurations")
public class ApCmdExtendedRfidConfigurations extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * Empty instance built by the private constructor: both lists stay empty, so its value pairs
     * show empty text and toApCmd writes four groups whose values are all zero.
     */
    public static final ApCmdExtendedRfidConfigurations NULL = new ApCmdExtendedRfidConfigurations();

    /**
     * Display-facing card type shared by the online and offline masks; the constructor translates
     * its key once, when the enum is initialised, so toString returns the text for the
     * translator's locale at that moment.
     */
    @XStreamAlias("rfidConfigurationType")
    public enum Type {
        NONE("text.none"),
        ONLINE_MIFARE_CLASSIC_UID("extended.rfid-configurations.online.mifare-classic.uid"),
        ONLINE_MIFARE_CLASSIC_DATA("extended.rfid-configurations.online.mifare-classic.data"),
        ONLINE_MIFARE_PLUS_UID("extended.rfid-configurations.online.mifare-plus.uid"),
        ONLINE_MIFARE_PLUS_DATA("extended.rfid-configurations.online.mifare-plus.data"),
        ONLINE_MIFARE_PLUS_SE("extended.rfid-configurations.online.mifare-plus.se"),
        ONLINE_MIFARE_DESFIRE_UID("extended.rfid-configurations.online.mifare-desfire.uid"),
        ONLINE_MIFARE_DESFIRE_DATA("extended.rfid-configurations.online.mifare-desfire.data"),
        ONLINE_MIFARE_DESFIRE_SE("extended.rfid-configurations.online.mifare-desfire.se"),
        ONLINE_MIFARE_ULTRALIGHT_UID("extended.rfid-configurations.online.mifare-ultralight.uid"),
        ONLINE_MIFARE_ULTRALIGHT_DATA("extended.rfid-configurations.online.mifare-ultralight.data"),
        ONLINE_HID_PROX("extended.rfid-configurations.online.hid-prox"),
        ONLINE_EM_PROX("extended.rfid-configurations.online.em-prox"),
        ONLINE_LEGIC_UID("extended.rfid-configurations.online.legic.uid"),
        ONLINE_LEGIC_DATA("extended.rfid-configurations.online.legic.data"),
        ONLINE_ICLASS("extended.rfid-configurations.online.iclass"),
        ONLINE_ICLASS_SE("extended.rfid-configurations.online.iclass.se"),
        ONLINE_SEOS_SE("extended.rfid-configurations.online.seos.se"),
        ONLINE_ISO14443B_UID("extended.rfid-configurations.online.iso14443b.uid"),
        ONLINE_MIFARE_CLASSIC_SE("extended.rfid-configurations.online.mifare-classic.se"),
        ONLINE_PICOPASS_SERIALNR("rfid-configuration.picopass.cfg.cardtype-picopass-serialno"),
        ONLINE_PICOPASS_SERIALNR_AND_DATA("rfid-configuration.picopass.cfg.cardtype-picopass-serialno-and-data"),
        OFFLINE_LEGIC_SOAA("extended.rfid-configurations.offline.soaa.legic"),
        OFFLINE_MIFARE_DESFIRE_SOAA("extended.rfid-configurations.offline.soaa.mifare-desfire"),
        OFFLINE_MIFARE_CLASSIC_SOAA("extended.rfid-configurations.offline.soaa.mifare-classic"),
        OFFLINE_SODA("extended.rfid-configurations.offline.soda");

        private final String description;

        Type(String descriptionTranslationKey) {
            description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
        }

        @Override
        public String toString() {
            return description;
        }
    }

    @FunctionalInterface
    private interface PublicTypeMapper {
        Type getPublicType();
    }

    /**
     * Common view of Online1 and Offline1 so that parseU32 can decode either enum: the bit value
     * comes from BitHashInterface, the Type from PublicTypeMapper, and isNone marks the
     * zero-valued entry to drop.
     */
    private interface InternalType extends BitHashInterface, PublicTypeMapper {
        boolean isNone();
    }

    /**
     * Bit values for the first online word; each constant other than NONE is a distinct power of
     * two from 1 up to 1048576 (bit 20), and NONE is 0, so it sets no bit when ORed in getBits.
     */
    private enum Online1 implements InternalType {
        NONE(0, Type.NONE),
        MIFARE_CLASSIC_UID(1, Type.ONLINE_MIFARE_CLASSIC_UID),
        MIFARE_CLASSIC_DATA(2, Type.ONLINE_MIFARE_CLASSIC_DATA),
        MIFARE_PLUS_UID(4, Type.ONLINE_MIFARE_PLUS_UID),
        MIFARE_PLUS_DATA(8, Type.ONLINE_MIFARE_PLUS_DATA),
        MIFARE_PLUS_SE(16, Type.ONLINE_MIFARE_PLUS_SE),
        MIFARE_DESFIRE_UID(32, Type.ONLINE_MIFARE_DESFIRE_UID),
        MIFARE_DESFIRE_DATA(64, Type.ONLINE_MIFARE_DESFIRE_DATA),
        MIFARE_DESFIRE_SE(128, Type.ONLINE_MIFARE_DESFIRE_SE),
        MIFARE_ULTRALIGHT_UID(256, Type.ONLINE_MIFARE_ULTRALIGHT_UID),
        MIFARE_ULTRALIGHT_DATA(512, Type.ONLINE_MIFARE_ULTRALIGHT_DATA),
        HID_PROX(1024, Type.ONLINE_HID_PROX),
        EM_PROX(2048, Type.ONLINE_EM_PROX),
        LEGIC_UID(4096, Type.ONLINE_LEGIC_UID),
        LEGIC_DATA(8192, Type.ONLINE_LEGIC_DATA),
        ICLASS(16384, Type.ONLINE_ICLASS),
        ICLASS_SE(32768, Type.ONLINE_ICLASS_SE),
        SEOS_SE(65536, Type.ONLINE_SEOS_SE),
        ISO14443B_UID(131072, Type.ONLINE_ISO14443B_UID),
        MIFARE_CLASSIC_SE(262144, Type.ONLINE_MIFARE_CLASSIC_SE),
        PICOPASS_SERIALNR(524288, Type.ONLINE_PICOPASS_SERIALNR),
        PICOPASS_DATA(1048576, Type.ONLINE_PICOPASS_SERIALNR_AND_DATA),
        ;

        /**
         * Reverse lookup by linear search in declaration order. Any Type not listed here, such as
         * an offline type, gives NONE, which adds 0 to a mask; Type.NONE also matches NONE, which
         * is declared first.
         */
        static Online1 valueOf(Type publicType) {
            for (Online1 online1: values()) {
                if (online1.getPublicType().equals(publicType)) {
                    return online1;
                }
            }
            return NONE;
        }

        private final ApCmdU32 bit;
        private final Type publicType;

        Online1(long bit, Type publicType) {
            this.bit = new ApCmdU32(bit);
            this.publicType = publicType;
        }

        @Override
        public ApCmdUBaseValue getUBaseValue() {
            return bit;
        }

        @Override
        public Type getPublicType() {
            return publicType;
        }

        @Override
        public boolean isNone() {
            return NONE.equals(this);
        }
    }

    /**
     * Bit values for the first offline word, using 1, 2, 4 and 8; the same lookup rule as Online1
     * applies, so online types map to NONE here.
     */
    private enum Offline1 implements InternalType {
        NONE(0, Type.NONE),
        LEGIC_SOAA(1, Type.OFFLINE_LEGIC_SOAA),
        MIFARE_DESFIRE_SOAA(2, Type.OFFLINE_MIFARE_DESFIRE_SOAA),
        MIFARE_CLASSIC_SOAA(4, Type.OFFLINE_MIFARE_CLASSIC_SOAA),
        SODA(8, Type.OFFLINE_SODA),
        ;

        static Offline1 valueOf(Type publicType) {
            for (Offline1 offline1: values()) {
                if (offline1.getPublicType().equals(publicType)) {
                    return offline1;
                }
            }
            return NONE;
        }

        private final ApCmdU32 bit;
        private final Type publicType;

        Offline1(long bit, Type publicType) {
            this.bit = new ApCmdU32(bit);
            this.publicType = publicType;
        }

        @Override
        public ApCmdUBaseValue getUBaseValue() {
            return bit;
        }

        @Override
        public Type getPublicType() {
            return publicType;
        }

        @Override
        public boolean isNone() {
            return NONE.equals(this);
        }
    }

    /**
     * Builds display text from each Type's translated toString, relying on addSeparatorIfNotEmpty
     * before every entry to place separators between entries; an empty list yields whatever the
     * empty builder gives.
     */
    private static String getAsCommaSeparatedString(Iterable<Type> types) {
        StgStringBuilder sb = new StgStringBuilder();
        for (Type type : types) {
            sb.addSeparatorIfNotEmpty();
            sb.append(type);
        }
        return sb.toString();
    }

    /**
     * Consumes exactly one 32-bit word from data and maps each matched bit to its public Type,
     * dropping the NONE entry whenever BitHash returns it. For example, 5 in an online word
     * decodes to ONLINE_MIFARE_CLASSIC_UID (1) and ONLINE_MIFARE_PLUS_UID (4).
     */
    private static List<Type> parseU32(InternalType[] validValues, ReadAperioCommand data) throws ServiceException {
        return new BitHash<>(validValues).parseBits(data.readU32()).stream()
                .filter(x -> !x.isNone())
                .map(InternalType::getPublicType)
                .collect(Collectors.toList());
    }

    /**
     * Each list holds online types followed by offline types, in the order the constructor appends
     * them; nothing fills them outside the constructor.
     */
    private final List<Type> supported = new ArrayList<>();
    private final List<Type> configured = new ArrayList<>();

    private ApCmdExtendedRfidConfigurations() {
    }

    /**
     * The read order must match the wire layout exactly: each group is one parsed mask followed by
     * two skipped words. A ServiceException from any read aborts construction, so no partly filled
     * instance is returned.
     */
    public ApCmdExtendedRfidConfigurations(ReadAperioCommand data) throws ServiceException {
        supported.addAll(parseU32(Online1.values(), data));
        // The two words after each mask are read only to advance the reader; their contents are
        // not kept.
        data.readU32();
        data.readU32();
        configured.addAll(parseU32(Online1.values(), data));
        data.readU32();
        data.readU32();
        supported.addAll(parseU32(Offline1.values(), data));
        data.readU32();
        data.readU32();
        configured.addAll(parseU32(Offline1.values(), data));
        data.readU32();
        data.readU32();
    }

    /**
     * Read-only view; callers cannot add or remove types through it.
     */
    public List<Type> getSupported() {
        return Collections.unmodifiableList(supported);
    }

    public List<Type> getConfigured() {
        return Collections.unmodifiableList(configured);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        ConvertToApCmd convertToApCmd = ConvertToApCmd.create();
        // Writes the same four-group layout that the constructor reads, rebuilding each mask from
        // the merged lists and putting zero in the two trailing words instead of whatever was
        // skipped on read.
        convertToApCmd.add(getSupportedOnline1Bits(), ApCmdU32.ZERO, ApCmdU32.ZERO);
        convertToApCmd.add(getConfiguredOnline1Bits(), ApCmdU32.ZERO, ApCmdU32.ZERO);
        convertToApCmd.add(getSupportedOffline1Bits(), ApCmdU32.ZERO, ApCmdU32.ZERO);
        convertToApCmd.add(getConfiguredOffline1Bits(), ApCmdU32.ZERO, ApCmdU32.ZERO);
        return convertToApCmd;
    }

    // Presentable

    @Override
    public String getTitleTranslationKey() {
        return "extended.rfid-configurations.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new ValuePair("extended.rfid-configurations.supported", getAsCommaSeparatedString(supported)));
        valuePairs.add(new ValuePair("extended.rfid-configurations.configured", getAsCommaSeparatedString(configured)));
        return valuePairs;
    }

    @Override
    public boolean isUnknown() {
        // Always false; a decoded block is never reported as unknown.
        return false;
    }

    /**
     * Each of the four getters feeds the same merged list through one bit enum; types that belong
     * to the other enum map to its NONE and contribute nothing.
     */
    private ApCmdU32 getSupportedOnline1Bits() {
        return getBits(supported, Online1::valueOf);
    }

    private ApCmdU32 getConfiguredOnline1Bits() {
        return getBits(configured, Online1::valueOf);
    }

    private ApCmdU32 getSupportedOffline1Bits() {
        return getBits(supported, Offline1::valueOf);
    }

    private ApCmdU32 getConfiguredOffline1Bits() {
        return getBits(configured, Offline1::valueOf);
    }

    /**
     * ORs the bit of each type into an int and wraps the result as ApCmdU32; repeated types are
     * harmless because OR is idempotent. Example: supported = [ONLINE_MIFARE_CLASSIC_UID,
     * ONLINE_HID_PROX, OFFLINE_SODA] gives 1 | 1024 = 1025 for the online mask, with SODA adding 0
     * via Online1.NONE, and gives 8 for the offline mask.
     */
    private static ApCmdU32 getBits(List<Type> types, Function<Type, BitHashInterface> func) {
        int bits = 0;
        for (Type type : types) {
            BitHashInterface internalType = func.apply(type);
            bits |= internalType.getUBaseValue().toInt();
        }
        return new ApCmdU32(bits);
    }
}
