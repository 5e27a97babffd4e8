/*
 * Decodes a device reply into two lists of card technologies, those supported and those
 * configured, and encodes them back into bit words. The constructor reads 32-bit words in a fixed
 * order, and each kept word is turned by BitHash into Online1 or Offline1 entries. Those entries
 * are then mapped through PublicTypeMapper to the public Type enum. The get…Bits overrides reverse
 * the mapping by OR-ing the bit of each Type back into one word per group. getValuePairs renders
 * both lists as translated text for display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHash;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.BitHashInterface;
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

@XStreamAlias("ApCmdExtendedRfidConfigurationsWithIOProx")
public class ApCmdExtendedRfidConfigurationsWithIOProx extends AbstractApCmdExtendedRfidConfigurations {

    /**
     * Built with the private constructor, so both lists are empty and getValuePairs shows "-" for
     * each.
     */
    public static final ApCmdExtendedRfidConfigurationsWithIOProx NULL = new ApCmdExtendedRfidConfigurationsWithIOProx();

    private static final long serialVersionUID = -5553340579054061845L;

    private final List<Type> supported = new ArrayList<>();
    private final List<Type> configured = new ArrayList<>();

    private ApCmdExtendedRfidConfigurationsWithIOProx() {
    }

    /**
     * Reads twelve U32 words in order: online supported, online configured, offline supported,
     * offline configured, with two unused words after each. The reads must stay in this order to
     * stay aligned with the payload. Online types are added to each list before offline ones.
     */
    public ApCmdExtendedRfidConfigurationsWithIOProx(ReadAperioCommand data) throws ServiceException {
        supported.addAll(parseU32(Online1.values(), data));
        data.readU32(); // skipped
        data.readU32(); // skipped
        configured.addAll(parseU32(Online1.values(), data));
        data.readU32(); // skipped
        data.readU32(); // skipped
        supported.addAll(parseU32(Offline1.values(), data));
        data.readU32(); // skipped
        data.readU32(); // skipped
        configured.addAll(parseU32(Offline1.values(), data));
        data.readU32(); // skipped
        data.readU32(); // skipped
    }

    /**
     * An empty list becomes "-" so the display never shows a blank value.
     */
    private static String getValuePairValue(List<Type> types) {
        if (types.isEmpty()) {
            return "-";
        }
        return getAsCommaSeparatedString(types);
    }

    /**
     * Each Type adds its translated description through toString. The builder inserts its
     * separator only once it already holds text, so none comes before the first entry.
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
     * Consumes exactly one U32 from data. NONE is filtered out because it stands for no bit and
     * must not appear in the public lists.
     */
    private static List<Type> parseU32(InternalType[] validValues, ReadAperioCommand data) throws ServiceException {
        return new BitHash<InternalType>(validValues, true)
                .parseBits(data.readU32())
                .stream()
                .filter(internalType -> !internalType.isNone())
                .map(PublicTypeMapper::getPublicType)
                .collect(Collectors.toList());
    }

    /**
     * Read-only views over the live lists, so callers cannot change what getBits encodes.
     */
    public List<Type> getSupported() {
        return Collections.unmodifiableList(supported);
    }

    public List<Type> getConfigured() {
        return Collections.unmodifiableList(configured);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new ValuePair("extended.rfid-configurations.supported", getValuePairValue(supported)));
        valuePairs.add(new ValuePair("extended.rfid-configurations.configured", getValuePairValue(configured)));
        return valuePairs;
    }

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
        ONLINE_HID_IO_PROX("extended.rfid-configurations.online.hid-io-prox"),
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
            this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
        }

        @Override
        public String toString() {
            return description;
        }
    }

    /**
     * Joins the bit lookup from BitHashInterface with the public Type mapping, so one entry serves
     * both parsing and encoding.
     */
    private interface InternalType extends BitHashInterface, PublicTypeMapper {
        boolean isNone();
    }

    /**
     * Each constant holds a single bit of the online word, from 0x01 up to 0x100000, and NONE
     * holds 0.
     */
    private enum Online1 implements InternalType {
        NONE(0x00L, Type.NONE),
        MIFARE_CLASSIC_UID(0x01L, Type.ONLINE_MIFARE_CLASSIC_UID),
        MIFARE_CLASSIC_DATA(0x02L, Type.ONLINE_MIFARE_CLASSIC_DATA),
        MIFARE_PLUS_UID(0x04L, Type.ONLINE_MIFARE_PLUS_UID),
        MIFARE_PLUS_DATA(0x08L, Type.ONLINE_MIFARE_PLUS_DATA),
        MIFARE_PLUS_SE(0x10L, Type.ONLINE_MIFARE_PLUS_SE),
        MIFARE_DESFIRE_UID(0x20L, Type.ONLINE_MIFARE_DESFIRE_UID),
        MIFARE_DESFIRE_DATA(0x40L, Type.ONLINE_MIFARE_DESFIRE_DATA),
        MIFARE_DESFIRE_SE(0x80L, Type.ONLINE_MIFARE_DESFIRE_SE),
        MIFARE_ULTRALIGHT_UID(0x100L, Type.ONLINE_MIFARE_ULTRALIGHT_UID),
        MIFARE_ULTRALIGHT_DATA(0x200L, Type.ONLINE_MIFARE_ULTRALIGHT_DATA),
        HID_IO_PROX(0x400L, Type.ONLINE_HID_IO_PROX),
        EM_PROX(0x800L, Type.ONLINE_EM_PROX),
        LEGIC_UID(0x1000L, Type.ONLINE_LEGIC_UID),
        LEGIC_DATA(0x2000L, Type.ONLINE_LEGIC_DATA),
        ICLASS(0x4000L, Type.ONLINE_ICLASS),
        ICLASS_SE(0x8000L, Type.ONLINE_ICLASS_SE),
        SEOS_SE(0x10000L, Type.ONLINE_SEOS_SE),
        ISO14443B_UID(0x20000L, Type.ONLINE_ISO14443B_UID),
        MIFARE_CLASSIC_SE(0x40000L, Type.ONLINE_MIFARE_CLASSIC_SE),
        PICOPASS_SERIALNR(0x80000L, Type.ONLINE_PICOPASS_SERIALNR),
        PICOPASS_DATA(0x100000L, Type.ONLINE_PICOPASS_SERIALNR_AND_DATA);

        private final ApCmdU32 bit;
        private final Type publicType;

        Online1(long bit, Type publicType) {
            this.bit = new ApCmdU32(bit);
            this.publicType = publicType;
        }

        /**
         * Finds the constant by a linear scan. A Type that has no online counterpart, such as any
         * OFFLINE_ value, yields NONE, whose bit is 0.
         */
        static Online1 valueOf(Type publicType) {
            for (Online1 online1 : Online1.values()) {
                if (online1.getPublicType().equals(publicType)) {
                    return online1;
                }
            }

            return Online1.NONE;
        }

        @Override
        public ApCmdUBaseValue getUBaseValue() {
            return this.bit;
        }

        @Override
        public Type getPublicType() {
            return this.publicType;
        }

        @Override
        public boolean isNone() {
            return NONE.equals(this);
        }
    }

    /**
     * Holds the offline word's bits 0x01 to 0x08, and NONE holds 0.
     */
    private enum Offline1 implements InternalType {
        NONE(0x00L, Type.NONE),
        LEGIC_SOAA(0x01L, Type.OFFLINE_LEGIC_SOAA),
        MIFARE_DESFIRE_SOAA(0x02L, Type.OFFLINE_MIFARE_DESFIRE_SOAA),
        MIFARE_CLASSIC_SOAA(0x04L, Type.OFFLINE_MIFARE_CLASSIC_SOAA),
        SODA(0x08L, Type.OFFLINE_SODA);

        private final ApCmdU32 bit;
        private final Type publicType;

        Offline1(long bit, Type publicType) {
            this.bit = new ApCmdU32(bit);
            this.publicType = publicType;
        }

        /**
         * Any ONLINE_ Type, or NONE, falls through to NONE, so it adds no bit to an offline word.
         */
        static Offline1 valueOf(Type publicType) {
            for (Offline1 offline1 : Offline1.values()) {
                if (offline1.getPublicType().equals(publicType)) {
                    return offline1;
                }
            }

            return Offline1.NONE;
        }

        @Override
        public ApCmdUBaseValue getUBaseValue() {
            return this.bit;
        }

        @Override
        public Type getPublicType() {
            return this.publicType;
        }

        @Override
        public boolean isNone() {
            return NONE.equals(this);
        }
    }

    @FunctionalInterface
    private interface PublicTypeMapper {
        Type getPublicType();
    }

    /**
     * Both lists mix online and offline types, and the valueOf lookup keeps only the matching
     * group, because every other type maps to NONE and contributes 0.
     */
    @Override
    ApCmdU32 getSupportedOnline1Bits() {
        return getBits(supported, Online1::valueOf);
    }

    @Override
    ApCmdU32 getConfiguredOnline1Bits() {
        return getBits(configured, Online1::valueOf);
    }

    @Override
    ApCmdU32 getSupportedOffline1Bits() {
        return getBits(supported, Offline1::valueOf);
    }

    @Override
    ApCmdU32 getConfiguredOffline1Bits() {
        return getBits(configured, Offline1::valueOf);
    }

    /**
     * ORs together the int form of each type's bit. For example, [ONLINE_MIFARE_CLASSIC_UID,
     * ONLINE_HID_IO_PROX, OFFLINE_SODA] gives 0x01 | 0x400 = 0x401 through Online1::valueOf, and
     * 0x08 through Offline1::valueOf. An empty list gives 0.
     */
    private static ApCmdU32 getBits(List<Type> types, Function<Type, BitHashInterface> func) {
        int bits = 0;
        for (Type type : types) {
            BitHashInterface internalType = func.apply(type);
            bits = bits | internalType.getUBaseValue().toInt();
        }
        return new ApCmdU32(bits);
    }
}
