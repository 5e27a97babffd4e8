/*
 * Lists the credential configurations a reader can be set to, each pairing a one-byte wire code
 * with a translated display label, an optional firmware feature and the credential types it
 * applies to. toApCmd encodes the code for a command, and isSupported checks the feature against a
 * device's RF interface version. The nested DeviceTypeIndex inverts the per-constant type lists
 * into a lookup from credential type to configurations, built once on first use.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum CredentialConfig implements ApCmdDataType {

    APCMD_MIFARE_CLASSIC_CFG_UID(1, "mifare.cfg.uid", CredentialType.MIFARE_CLASSIC),
    APCMD_MIFARE_CLASSIC_CFG_SECTOR(2, "mifare.cfg.sector", FirmwareFeature.MULTIPLE_RFID_PHASE_1_5, CredentialType.MIFARE_CLASSIC),
    APCMD_MIFARE_DESFIRE_CFG(3, "rfid-configuration.desfire.cfg", FirmwareFeature.MULTIPLE_RFID, CredentialType.MIFARE_DESFIRE),
    APCMD_MIFARE_DESFIRE_CFG_UID(4, "rfid-configuration.desfire.cfg.uid", CredentialType.MIFARE_DESFIRE),
    APCMD_MIFARE_PLUS_SL3_CFG(5, "rfid-configuration.mifare.plus.cfg.sector", CredentialType.MIFARE_PLUS),
    APCMD_MIFARE_PLUS_SL3_CFG_UID(6, "rfid-configuration.mifare.plus.cfg.uid", CredentialType.MIFARE_PLUS),
    APCMD_LOW_FREQUENCY_CFG(7, "device.type.text.low.frequency", CredentialType.LOW_FREQUENCY),
    APCMD_LEGIC_CFG(8, "device.type.text.legic", CredentialType.LEGIC),
    APCMD_MIFARE_ULTRALIGHT_CFG_UID(9, "rfid-configuration.mifare.ultralight.cfg.uid", CredentialType.MIFARE_ULTRALIGHT),
    APCMD_MIFARE_CLASSIC_CFG_SE(10, "mifare.cfg.se", CredentialType.MIFARE_CLASSIC),
    APCMD_MIFARE_DESFIRE_CFG_SE(11, "rfid-configuration.desfire.cfg.se", CredentialType.MIFARE_DESFIRE),
    APCMD_PICOPASS_CFG(12, "rfid-configuration.picopass.cfg", CredentialType.ICLASS_PICOPASS),
    APCMD_ISO14443B_CFG_UID(13, "rfid-configuration.iso14443b.cfg.uid", CredentialType.ISO14443B),
    APCMD_ISO14443B_CFG_DATA(14, "rfid-configuration.iso14443b.cfg.data", CredentialType.ISO14443B),
    APCMD_APPLE_WALLET_ECP(15, "rfid-configuration.apple.wallet.ecp", CredentialType.APPLE_WALLET_ID, CredentialType.MOBILE_CREDENTIALS),
    APCMD_PIV(16, "rfid-configuration.piv", CredentialType.PIV),
    APCMD_MOB_WALLET_DESFIRE_PRIV(17, "rfid-configuration.mob-cred.priv", CredentialType.MOBILE_CREDENTIALS),
    APCMD_MOB_WALLET_DESFIRE(18, "rfid-configuration.mob-cred.desfire", CredentialType.MOBILE_CREDENTIALS),
    APCMD_MOB_MF2GO_DESFIRE(19, "rfid-configuration.mob-cred.mf2go", CredentialType.MOBILE_CREDENTIALS),
    APCMD_MOB_BLE_DESFIRE(20, "rfid-configuration.mob-cred.ble.desfire", CredentialType.MOBILE_CREDENTIALS),
    APCMD_MOB_STID(21, "rfid-configuration.mob-cred.stid", CredentialType.MOBILE_CREDENTIALS),
    APCMD_MOB_HID_SEOS(254, "rfid-configuration.mob-cred.hid", CredentialType.MOBILE_CREDENTIALS),


    /**
     * Lists no credential type, so it never enters the type index, supportsDeviceType is false for
     * every argument and getPriority gives 3.
     */
    APCMD_MIFARE_ILLEGAL_CFG(255, "text.unknown");


    private final ApCmdU8 code;
    private final String label;
    /**
     * Only APCMD_MIFARE_CLASSIC_CFG_SECTOR and APCMD_MIFARE_DESFIRE_CFG set a feature; the other
     * 21 constants go through the shorter constructor, which passes null.
     */
    private final FirmwareFeature firmwareVersion;
    private final CredentialType[] deviceTypes;

    CredentialConfig(final int code, final String label, final CredentialType... deviceTypes) {
        this(code, label, null, deviceTypes);
    }

    CredentialConfig(final int code, final String label, final FirmwareFeature firmwareVersion,
            final CredentialType... deviceTypes) {
        this.code = new ApCmdU8(code);
        this.firmwareVersion = firmwareVersion;
        this.deviceTypes = deviceTypes;
        // The label is looked up once, when the class loads, so later changes to ResourceBundlePAP are not
        // reflected in toString.
        this.label = ResourceBundlePAP.TRANSLATOR.translate(label);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }
    
    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public String toString() {
        return this.label;
    }

    /**
     * Matches the constant name, not the label or code; Enum.valueOf throws
     * IllegalArgumentException for an unknown name and NullPointerException for null.
     */
    public static CredentialConfig fromName(final String name) {
        return CredentialConfig.valueOf(name);
    }

    /**
     * Hands out the index's own list, not a copy, in declaration order; for example MIFARE_DESFIRE
     * yields APCMD_MIFARE_DESFIRE_CFG, APCMD_MIFARE_DESFIRE_CFG_UID and
     * APCMD_MIFARE_DESFIRE_CFG_SE. A type no constant lists yields null.
     */
    public static Iterable<CredentialConfig> valuesFor(final CredentialType type) {
        return DeviceTypeIndex.iterableFor(type);
    }

    /**
     * Copies the list into a new HashSet, which the caller may change freely but which loses
     * declaration order; a type no constant lists makes the HashSet constructor throw
     * NullPointerException.
     */
    public static Set<CredentialConfig> valueSetFor(final CredentialType type) {
        return DeviceTypeIndex.copyFor(type);
    }

    /**
     * Returns 0 for configurations listing MIFARE_DESFIRE (codes 3, 4 and 11) and 3 for all
     * others.
     */
    public int getPriority() {
        for (final CredentialType type : this.deviceTypes) {
            if (type == CredentialType.MIFARE_DESFIRE) {
                return 0;
            }
        }

        return 3;
    }

    /**
     * Returns false whenever no firmware feature is set. Otherwise the result tells whether that
     * feature is supported by the RF interface version of info.
     */
    public boolean isSupported(DeviceInfo info) {
        // FirmwareVersion is null if not supported
        boolean isCompatibleVersion = false;
        // info is only read when a feature is set, so a null info returns false for the 21
        // featureless constants but throws for the two with a feature.
        if (Objects.nonNull(this.firmwareVersion)) {
            isCompatibleVersion = this.firmwareVersion.isSupported(info.getRfIfcVersion());
        }

        return isCompatibleVersion;
    }

    public boolean isDesfireConfig() {
        // An identity check, so the DESFire UID and SE configurations return false even though
        // they also list MIFARE_DESFIRE.
        return this == APCMD_MIFARE_DESFIRE_CFG;
    }

    public boolean supportsDeviceType(final CredentialType deviceType) {
        for (final CredentialType type : this.deviceTypes) {
            if (type == deviceType) {
                return true;
            }
        }

        return false;
    }

    /**
     * As a nested class it is initialised on the first call to valuesFor or valueSetFor, when
     * every enum constant already exists, and its static block fills the map before either call
     * reads it.
     */
    private static class DeviceTypeIndex {

        private static final Map<CredentialType, Collection<CredentialConfig>> DEVICE_TYPE_INDEX =
                new ConcurrentHashMap<>();

        static {
            // Walking constants in declaration order keeps each type's list in that order; a
            // constant naming two types, such as APCMD_APPLE_WALLET_ECP, lands in both lists.
            for (final CredentialConfig config : CredentialConfig.values()) {
                for (final CredentialType type : config.deviceTypes) {
                    register(type, config);
                }
            }
        }

        private static void register(final CredentialType type, final CredentialConfig config) {
            collectionFor(type).add(config);
        }

        private static Collection<CredentialConfig> collectionFor(final CredentialType type) {
            // Creates a list the first time a type is seen; this runs only from the static
            // initialiser.
            if (!DEVICE_TYPE_INDEX.containsKey(type)) {
                DEVICE_TYPE_INDEX.put(type, new ArrayList<>());
            }

            return DEVICE_TYPE_INDEX.get(type);
        }

        private static Iterable<CredentialConfig> iterableFor(final CredentialType type) {
            return DEVICE_TYPE_INDEX.get(type);
        }

        private static Set<CredentialConfig> copyFor(final CredentialType type) {
            return new HashSet<>(DEVICE_TYPE_INDEX.get(type));
        }

    }
}
