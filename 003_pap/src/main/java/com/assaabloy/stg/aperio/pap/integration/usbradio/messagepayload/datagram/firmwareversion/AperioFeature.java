/*
 * Maps each reader feature to the range of RFIF versions that support it, and answers whether a
 * given ApCmdRfIfcVersion falls in that range. Each constant stores a translated display name, a
 * first supported version and an optional version from which support stops. isSupportedBy combines
 * isCompatibleWith on the start with isOlderThan on the end. validateIsSupportedBy turns a false
 * answer into UnsupportedAperioFeatureException, and the package-private getters feed that
 * exception's debug message. Constants are grouped loosely and not sorted by version, so
 * declaration order says nothing about version order.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Optional;

import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_26_UID_REV_BYTE_ORDER;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_35_APERIO_V3_LOCK;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_36_V3_DEBUG_LOG;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_37_V3_OFFLINE;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_38;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_39;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_49;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_50;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_52;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_53;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_54;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_55;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_44;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_45;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_46;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_48;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_51;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_62;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_58;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_59;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_60;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_61;

/**
 * Aperio features whose support depends on the rfif version of the reader.
 * A feature is supported from a given RfifVersion. If support for a feature
 * is dropped, use
 * {@link #AperioFeature(String, ApCmdRfIfcVersion.RfifVersion, ApCmdRfIfcVersion.RfifVersion)}
 * instead of {@link #AperioFeature(String, ApCmdRfIfcVersion.RfifVersion)} to
 * specify both the version the feature is introduced in and the version where
 * it is no longer supported. The given <b>notSupportedFromRfifVersion</b> is NOT supported.
 */
public enum AperioFeature {

    /**
     * Single-argument constants have no end version, so only the start check in isSupportedBy
     * decides them.
     */
    UID_REVERSE_BYTE_ORDER("aperio-feature.uid-reverse-byte-order", APCMD_VERSION_26_UID_REV_BYTE_ORDER),

    ENABLED_APPLICATION_FEATURES("aperio-feature.enabled-application-features", APCMD_VERSION_35_APERIO_V3_LOCK),
    POLLING_INTERVAL("aperio-feature.polling-interval", APCMD_VERSION_35_APERIO_V3_LOCK),

    CREDENTIAL_DATA_CONVERSION("aperio-feature.credential-data-conversion", APCMD_VERSION_36_V3_DEBUG_LOG),
    PRIVACY_MODE("aperio-feature.privacy-mode", APCMD_VERSION_36_V3_DEBUG_LOG),
    ESCAPE_AND_RETURN_ACTIVATION_INDICATION("aperio-feature.escape-and-return-activation-indication", APCMD_VERSION_36_V3_DEBUG_LOG),
    ESCAPE_AND_RETURN_CANCELLATION_INDICATION("aperio-feature.escape-and-return-cancellation-indication", APCMD_VERSION_36_V3_DEBUG_LOG),
    /**
     * Bounded feature: supported from the version-36 constant but rejected for any reader that is
     * not older than APCMD_VERSION_38. Its end equals the start of DYNAMIC_SMART_CREDENTIAL_CACHE,
     * so the two hand over at the same version.
     */
    SMART_CREDENTIAL_CACHE("aperio-feature.smart-credential-cache", APCMD_VERSION_36_V3_DEBUG_LOG, APCMD_VERSION_38),
    /**
     * Same bounds as SMART_CREDENTIAL_CACHE, and STATUS_VOLTAGE_WITH_POWER_SOURCE starts at the
     * version where this one ends.
     */
    STATUS_VOLTAGE("aperio-feature.status-voltage", APCMD_VERSION_36_V3_DEBUG_LOG, APCMD_VERSION_38),

    LEGIC_CHIP_VERSION("aperio-feature.legic-chip-version", APCMD_VERSION_37_V3_OFFLINE),
    ONLINE_OFFLINE_SWITCHING("aperio-feature.online-offline-switching", APCMD_VERSION_37_V3_OFFLINE),
    SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES("aperio-feature.supported-and-configured-rfid-technologies", APCMD_VERSION_37_V3_OFFLINE),

    DYNAMIC_SMART_CREDENTIAL_CACHE("aperio-feature.dynamic-smart-credential-cache", APCMD_VERSION_38),
    STATUS_VOLTAGE_WITH_POWER_SOURCE("aperio-feature.status-voltage-with-power-source", APCMD_VERSION_38),
    UHF_CURRENT_SHORT_ADDRESS("aperio-feature.uhf-short-address", APCMD_VERSION_38),
    CURRENT_PANID_READABLE("aperio-feature.current-panid", APCMD_VERSION_38),
    PICOPASS("aperio-feature.picopass", APCMD_VERSION_38),
    CARD_READ_DETECTION_SETTINGS("aperio-feature.rfid-read-settings", APCMD_VERSION_38),
    /**
     * Uses the same translation key as ENABLED_APPLICATION_FEATURES, so both constants display and
     * report the same name and only their start versions tell them apart.
     */
    ENABLED_APPLICATION_FEATURES_WRITABLE("aperio-feature.enabled-application-features", APCMD_VERSION_38),

    DESFIRE_FREE_ACCESS("aperio-feature.desfire-free-access", APCMD_VERSION_39),

    /**
     * Supported from RFIF 40. Codes 40 to 43 are not listed and count as newer than PAP, which
     * passes every check, so the first listed version above 39 gives support from 40 on.
     */
    LEGIC_SOAA_CONFIGURATION_2("aperio-feature.legic-soaa-conf.v2", APCMD_VERSION_44),
    /**
     * Supported from RFIF 40, as LEGIC_SOAA_CONFIGURATION_2.
     */
    LEGIC_CHIP_VERSION_2("aperio-feature.legic-chip-version-2", APCMD_VERSION_44),

    EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS("aperio-feature.escape-and-return-on-ingress", APCMD_VERSION_50),

    IGNORE_REX("aperio-feature.ignore-rex.features", APCMD_VERSION_52),
    HARD_POWER("aperio-feature.hard-power.features", APCMD_VERSION_52),
    MANAGE_APPLICATION_FEATURES("aperio-feature.manage.application.features", APCMD_VERSION_52),

    DATA_RETENTION_PERIOD("aperio-feature.data-retention-period", APCMD_VERSION_53),

    INTERVENTION_MEDIA_ACCESS("aperio-feature.intervention-media-access", APCMD_VERSION_54),

    MIFARE_SECURITY("aperio-feature.mifare-security", APCMD_VERSION_55),
    SE_PROCESSOR_ST33("aperio-feature.se-processor-st33", APCMD_VERSION_55),

    /**
     * Position in this list carries no version meaning: BLE starts at 44 while the constants just
     * above start at 52 to 55.
     */
    BLE("aperio-feature.ble", APCMD_VERSION_44),
    FLASH_PARAM_VERSION("aperio-feature.flash-param-version", APCMD_VERSION_44),
    EXTENDED_SOAA_DOOR_INFO("aperio-feature.extended-soaa-door-info", APCMD_VERSION_46),
    APPLE_WALLET_ID("aperio-feature.apple.wallet.id", APCMD_VERSION_48),
    SE_ASSEMBLIES_VERSION("aperio-feature.se-assemblies-version", APCMD_VERSION_48),
    CMAC("aperio-feature.cmac.features", APCMD_VERSION_51),
    MOBILE_CREDENTIALS("aperio-feature.mobile-credentials.features", APCMD_VERSION_52),
    MOBILE_CREDENTIALS_GALLAGHER("aperio-feature.mobile-credentials.gallagher", APCMD_VERSION_58),
    STID("aperio-feature.mobile-credentials.stid", APCMD_VERSION_58),
    IP_HUB_DHCP_ENABLE("aperio-feature.ip-hub.dhcp.enable", APCMD_VERSION_58),
    OFFLINE_DETECTION_FEATURE("aperio-feature.offline-detection-feature", APCMD_VERSION_60),
    MIFARE_2GO_WRITE_COMMIT("aperio-feature.mifare2go-write-commit", APCMD_VERSION_62),

    LOCAL_REX_DECISION("aperio-feature.local-rex-decision", APCMD_VERSION_58),

    ENABLE_FIXED_POLLING_INTERVAL("aperio-feature.enable-fixed-polling-interval", APCMD_VERSION_59),

    UID_FALLBACK("aperio-feature.uid-fallback", APCMD_VERSION_61),
    TLS_CIPHER_LIST("aperio-feature.tls-cipher-list", APCMD_VERSION_61),
    BLE_MODULE_VERSION("aperio-feature.ble-module-version", APCMD_VERSION_61),
    CRED_CACHE_CONFIRM_RANDOM_UID("aperio-feature.cred.cache.confirm.random.uid", APCMD_VERSION_49),
    MULTIPLE_RFID("aperio-feature.multiple-rfid", APCMD_VERSION_49),
    MULTIPLE_RFID_PHASE_1_5("aperio-feature.multiple-rfid-phase-1.5", APCMD_VERSION_50),
    EVENT_LOG_FOR_RS485("aperio-feature.eventlog-rs485", APCMD_VERSION_45),

    ;

    /**
     * Display text is resolved once, when the enum constants are built during class
     * initialization, and is stored rather than translated again on each toString.
     */
    private final String name;
    private final RfifVersion supportedFromRfifVersion;
    /**
     * Empty for open-ended features; when present, a reader must be older than this version to be
     * supported.
     */
    private final Optional<RfifVersion> notSupportedFromRfifVersion;

    /**
     * Open-ended form: translates the key immediately and records no end version.
     */
    AperioFeature(final String nameTranslationKey, final RfifVersion rfifVersion) {
        this.name = ResourceBundlePAP.TRANSLATOR.translate(nameTranslationKey);
        this.supportedFromRfifVersion = rfifVersion;
        this.notSupportedFromRfifVersion = Optional.empty();
    }

    /**
     * Bounded form: the end version is wrapped with Optional.of, so a null argument here would
     * throw during enum initialization.
     */
    AperioFeature(final String nameTranslationKey,
                  final RfifVersion supportedFromRfifVersion,
                  final RfifVersion notSupportedFromRfifVersion) {
        this.name = ResourceBundlePAP.TRANSLATOR.translate(nameTranslationKey);
        this.supportedFromRfifVersion = supportedFromRfifVersion;
        this.notSupportedFromRfifVersion = Optional.of(notSupportedFromRfifVersion);
    }

    /**
     * The start test appears in both branches, so a reader failing isCompatibleWith is never
     * supported, whatever the end version.
     */
    public boolean isSupportedBy(final ApCmdRfIfcVersion apCmdRfIfcVersion) {
        if (notSupportedFromRfifVersion.isPresent()) {
            // Example: for STATUS_VOLTAGE a reader must pass
            // isCompatibleWith(APCMD_VERSION_36_V3_DEBUG_LOG) and isOlderThan(APCMD_VERSION_38);
            // if either test fails, the result is false.
            return apCmdRfIfcVersion.isCompatibleWith(supportedFromRfifVersion)
                    && apCmdRfIfcVersion.isOlderThan(notSupportedFromRfifVersion.get());
        } else {
            return apCmdRfIfcVersion.isCompatibleWith(supportedFromRfifVersion);
        }
    }

    /**
     * Throws instead of returning false, for callers that stop on an unsupported feature. The
     * exception receives this constant so its message can name the feature and its version range.
     */
    public void validateIsSupportedBy(final ApCmdRfIfcVersion apCmdRfIfcVersion) throws UnsupportedAperioFeatureException {
        if (!isSupportedBy(apCmdRfIfcVersion)) {
            throw new UnsupportedAperioFeatureException(this);
        }
    }

    /**
     * Read by UnsupportedAperioFeatureException to print the lower bound.
     */
    RfifVersion getSupportedFromRfifVersion() {
        return supportedFromRfifVersion;
    }

    /**
     * Empty for open-ended features, which leaves the exception message without an upper bound.
     */
    Optional<RfifVersion> getNotSupportedFromRfifVersion() {
        return notSupportedFromRfifVersion;
    }

    /**
     * Returns the translated name, which UnsupportedAperioFeatureException places at the start of
     * its debug message.
     */
    @Override
    public String toString() {
        return name;
    }

}
