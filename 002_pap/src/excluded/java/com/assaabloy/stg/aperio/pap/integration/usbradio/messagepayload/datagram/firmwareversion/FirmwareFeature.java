/*
 * Gates host-side features on the rfif interface version reported by the device. Each constant
 * carries a translated display name, the first version that supports it and a version from which
 * it is gone, and isSupported accepts a version only inside that window. isAvailableFor,
 * requireSupported and describeSupport all build on isSupported, adding leniency for unknown
 * versions, an exception or a readable explanation. A SupportStatus of TEMPORARY_UNSUPPORTED
 * overrides the window, but only in the production profile.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.domain.ProfileFlags;

public enum FirmwareFeature {
    /**
     * Each constant names a message key and the lowest rfif version that supports it; constants
     * with a third argument also name the version from which support is dropped.
     */
    UID_REVERSE_BYTE_ORDER("aperio-feature.uid-reverse-byte-order", FirmwareVersion.APCMD_VERSION_26_UID_REV_BYTE_ORDER),
    ENABLED_APPLICATION_FEATURES_READABLE("aperio-feature.enabled-application-features", FirmwareVersion.APCMD_VERSION_35_APERIO_V3_LOCK),
    POLLING_INTERVAL("aperio-feature.polling-interval", FirmwareVersion.APCMD_VERSION_35_APERIO_V3_LOCK),
    CREDENTIAL_DATA_CONVERSION("aperio-feature.credential-data-conversion", FirmwareVersion.APCMD_VERSION_36_V3_DEBUG_LOG),
    PRIVACY_MODE("aperio-feature.privacy-mode", FirmwareVersion.APCMD_VERSION_36_V3_DEBUG_LOG),
    ESCAPE_AND_RETURN_ACTIVATION_INDICATION("aperio-feature.escape-and-return-activation-indication", FirmwareVersion.APCMD_VERSION_36_V3_DEBUG_LOG),
    ESCAPE_AND_RETURN_CANCELLATION_INDICATION("aperio-feature.escape-and-return-cancellation-indication", FirmwareVersion.APCMD_VERSION_36_V3_DEBUG_LOG),
    /**
     * SMART_CREDENTIAL_CACHE and STATUS_VOLTAGE have an upper bound: a version that supports
     * APCMD_VERSION_36_V3_DEBUG_LOG but is older than APCMD_VERSION_38 passes isSupported, while
     * one at or past APCMD_VERSION_38 fails it and describeSupport reports it as no longer
     * supported.
     */
    SMART_CREDENTIAL_CACHE("aperio-feature.smart-credential-cache", FirmwareVersion.APCMD_VERSION_36_V3_DEBUG_LOG, FirmwareVersion.APCMD_VERSION_38),
    STATUS_VOLTAGE("aperio-feature.status-voltage", FirmwareVersion.APCMD_VERSION_36_V3_DEBUG_LOG, FirmwareVersion.APCMD_VERSION_38),
    /**
     * Ends at APCMD_VERSION_40, the same version that LEGIC_CHIP_VERSION_2 starts from.
     */
    LEGIC_CHIP_VERSION("aperio-feature.legic-chip-version", FirmwareVersion.APCMD_VERSION_37_V3_OFFLINE, FirmwareVersion.APCMD_VERSION_40),
    ONLINE_OFFLINE_SWITCHING("aperio-feature.online-offline-switching", FirmwareVersion.APCMD_VERSION_37_V3_OFFLINE),
    SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES("aperio-feature.supported-and-configured-rfid-technologies", FirmwareVersion.APCMD_VERSION_37_V3_OFFLINE),
    DYNAMIC_SMART_CREDENTIAL_CACHE("aperio-feature.dynamic-smart-credential-cache", FirmwareVersion.APCMD_VERSION_38),
    STATUS_VOLTAGE_WITH_POWER_SOURCE("aperio-feature.status-voltage-with-power-source", FirmwareVersion.APCMD_VERSION_38),
    UHF_CURRENT_SHORT_ADDRESS("aperio-feature.uhf-short-address", FirmwareVersion.APCMD_VERSION_38),
    /**
     * Uses the same message key as ENABLED_APPLICATION_FEATURES_READABLE, so both constants print
     * the same text; tell them apart by name() or identity, not by toString.
     */
    ENABLED_APPLICATION_FEATURES_WRITABLE("aperio-feature.enabled-application-features", FirmwareVersion.APCMD_VERSION_38),
    CURRENT_PANID_READABLE("aperio-feature.current-panid", FirmwareVersion.APCMD_VERSION_38),
    GENERIC_INFO("aperio-feature.generic-info", FirmwareVersion.APCMD_VERSION_39),
    DESFIRE_FREE_ACCESS("aperio-feature.desfire-free-access", FirmwareVersion.APCMD_VERSION_39),
    DESFIRE_KEY_DIVERSIFICATION("aperio-feature.desfire-key-diversification", FirmwareVersion.APCMD_VERSION_39),
    PICOPASS_ONLINE("aperio-feature.picopass-online", FirmwareVersion.APCMD_VERSION_39),
    CONF_BATTERY("aperio-feature.conf-battery", FirmwareVersion.APCMD_VERSION_39),
    RFID_LOW_FREQUENCY_NONE_ALL("aperio-feature.rfid-lowFrequency-none-all", FirmwareVersion.APCMD_VERSION_39),
    IO_PROX("aperio-feature.io-prox", FirmwareVersion.APCMD_VERSION_39),
    LEGIC_CHIP_VERSION_2("aperio-feature.legic-chip-version-2", FirmwareVersion.APCMD_VERSION_40),
    LEGIC_SOAA_CONFIGURATION_2("aperio-feature.legic-soaa-conf.v2", FirmwareVersion.APCMD_VERSION_40),
    ONLINE_OFFLINE_SWITCHING_WITH_RESET_TO_DEFAULT("aperio-feature.online-offline-switching-with-reset-to-default", FirmwareVersion.APCMD_VERSION_40),
    SIMPLIFIED_KEY_PAD_CONFIGURATION("aperio-feature.simplified-keypad-configuration", FirmwareVersion.APCMD_VERSION_42),
    CONFIGURED_RFID_TECHNOLOGIES_WRITABLE("aperio-feature.configured-rfid-technologies.writable", FirmwareVersion.APCMD_VERSION_42),
    MAIN_SUPPORT_PSB("aperio-feature.main.support.psb", FirmwareVersion.APCMD_VERSION_42),
    CARD_READ_DETECTION_SETTINGS("aperio-feature.rfid-read-settings", FirmwareVersion.APCMD_VERSION_43),
    BINARY_NAME("aperio-feature.binary-name", FirmwareVersion.APCMD_VERSION_43),
    BLE("aperio-feature.ble", FirmwareVersion.APCMD_VERSION_44),
    FLASH_PARAM_VERSION("aperio-feature.flash-param-version", FirmwareVersion.APCMD_VERSION_44),
    ISO14443B_DATA("aperio-feature.iso14443b-data", FirmwareVersion.APCMD_VERSION_45),
    MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES("aperio-feature.max-no-permanently-associated-devices", FirmwareVersion.APCMD_VERSION_45),
    ADL_FOR_RS485("aperio-feature.adl-for-rs485", FirmwareVersion.APCMD_VERSION_45),
    UHF_VERSION_FOR_COMHUB("aperio-feature.uhf-version-for-comhub", FirmwareVersion.APCMD_VERSION_45),
    EVENT_LOG_FOR_RS485("aperio-feature.eventlog-rs485", FirmwareVersion.APCMD_VERSION_45),
    RESET_TO_DEFAULT_FOR_COMHUB("aperio-feature.reset-to-default-comhub", FirmwareVersion.APCMD_VERSION_45),
    SET_TIME_FOR_COMHUB("aperio-feature.set-time-comhub", FirmwareVersion.APCMD_VERSION_45),
    SWITCH_COMHUB("aperio-feature.switch-comhub", FirmwareVersion.APCMD_VERSION_45),
    EXTENDED_SOAA_DOOR_INFO("aperio-feature.extended-soaa-door-info", FirmwareVersion.APCMD_VERSION_46),
    SMART_MAX("aperio-feature.smart-max", FirmwareVersion.APCMD_VERSION_47),
    SIS("aperio-feature.sis", FirmwareVersion.APCMD_VERSION_48),
    APPLE_WALLET_ID("aperio-feature.apple.wallet.id", FirmwareVersion.APCMD_VERSION_48),
    SE_ASSEMBLIES_VERSION("aperio-feature.se-assemblies-version", FirmwareVersion.APCMD_VERSION_48),
    MULTIPLE_RFID("aperio-feature.multiple-rfid", FirmwareVersion.APCMD_VERSION_49),
    CRED_CACHE_CONFIRM_RANDOM_UID("aperio-feature.cred.cache.confirm.random.uid", FirmwareVersion.APCMD_VERSION_49),
    MULTIPLE_RFID_PHASE_1_5("aperio-feature.multiple-rfid-phase-1.5", FirmwareVersion.APCMD_VERSION_50),
    EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS("aperio-feature.escape-and-return-on-ingress", FirmwareVersion.APCMD_VERSION_50),
    PIV("aperio-feature.piv", FirmwareVersion.APCMD_VERSION_51),
    CMAC("aperio-feature.cmac.features", FirmwareVersion.APCMD_VERSION_51),
    MANAGE_APPLICATION_FEATURES("aperio-feature.manage.application.features", FirmwareVersion.APCMD_VERSION_52),
    IGNORE_REX("aperio-feature.ignore-rex.features", FirmwareVersion.APCMD_VERSION_52),
    HARD_POWER("aperio-feature.hard-power.features", FirmwareVersion.APCMD_VERSION_52),
    MOBILE_CREDENTIALS("aperio-feature.mobile-credentials.features", FirmwareVersion.APCMD_VERSION_52),
    VERIFY_KCV("aperio-feature.verify.kcv", FirmwareVersion.APCMD_VERSION_53),
    DATA_RETENTION_PERIOD("aperio-feature.data-retention-period", FirmwareVersion.APCMD_VERSION_53),
    INTERVENTION_MEDIA_ACCESS("aperio-feature.intervention-media-access", FirmwareVersion.APCMD_VERSION_54),
    MIFARE_SECURITY("aperio-feature.mifare-security", FirmwareVersion.APCMD_VERSION_55),
    SE_PROCESSOR_ST33("aperio-feature.se-processor-st33", FirmwareVersion.APCMD_VERSION_55),
    POWER_MCU_STM32("aperio-feature.power-mcu", FirmwareVersion.APCMD_VERSION_55),
    MCU_FW_UPGRADE_VERIFICATION("aperio-feature.firmware-upgrade-verification", FirmwareVersion.APCMD_VERSION_56),

    MOBILE_CREDENTIALS_GALLAGHER("aperio-feature.mobile-credentials.gallagher", FirmwareVersion.APCMD_VERSION_58),
    LOCAL_REX_DECISION("aperio-feature.local-rex-decision", FirmwareVersion.APCMD_VERSION_58),
    IP_HUB_DHCP_ENABLE("aperio-feature.ip-hub.dhcp.enable", FirmwareVersion.APCMD_VERSION_58),
    STID("aperio-feature.mobile-credentials.stid", FirmwareVersion.APCMD_VERSION_58),

    ACTIVATE_READING_CONFIG_CARD("aperio-feature.activate-reading-config-card", FirmwareVersion.APCMD_VERSION_59),
    ENABLE_FIXED_POLLING_INTERVAL("aperio-feature.enable-fixed-polling-interval", FirmwareVersion.APCMD_VERSION_59),
    ;

    /**
     * Translated display name returned by toString; it is separate from Enum.name(), which still
     * returns the constant's identifier.
     */
    private final String name;
    /**
     * Set to SUPPORTED by the constructors that omit it.
     */
    private final SupportStatus support;
    private final FirmwareVersion minVersion;
    /**
     * Upper bound tested with isOlderThanVersion; constants declared without one get
     * APCMD_VERSION_UNDEFINED2.
     */
    private final FirmwareVersion removedVersion;

    FirmwareFeature(String name, FirmwareVersion minVersion) {
        this(name, SupportStatus.SUPPORTED, minVersion);
    }

    FirmwareFeature(String name, SupportStatus support, FirmwareVersion minVersion) {
        this(name, support, minVersion, FirmwareVersion.APCMD_VERSION_UNDEFINED2);
    }

    FirmwareFeature(String name, FirmwareVersion minVersion, FirmwareVersion removedVersion) {
        this(name, SupportStatus.SUPPORTED, minVersion, removedVersion);
    }

    /**
     * All other constructors delegate here. The name is looked up through Messages.LocaleHolder
     * once, at enum initialisation, so later locale changes do not alter it.
     */
    FirmwareFeature(String name, SupportStatus support, FirmwareVersion minVersion, FirmwareVersion removedVersion) {
        this.name = Messages.LocaleHolder.getMessage(name);
        this.minVersion = minVersion;
        this.removedVersion = removedVersion;
        this.support = support;
    }

    /**
     * Strict check: an unknown version gets no special treatment here and is judged only by its
     * supports and isOlderThanVersion answers, unlike in isAvailableFor.
     */
    public boolean isSupported(ApCmdRfIfcVersion rfifVersion) {
        if (support.isTemporarilyUnsupported()) {
            return false;
        }
        return rfifVersion.supports(minVersion) && rfifVersion.isOlderThanVersion(removedVersion);
    }

    /**
     * Lenient variant: an unknown version counts as available, so callers see the feature as
     * offered when the version is unknown. The temporarily-unsupported check runs first and wins
     * even then.
     */
    public boolean isAvailableFor(ApCmdRfIfcVersion version) {
        if (support.isTemporarilyUnsupported()) {
            return false;
        }
        return version.isUnknown() || isSupported(version);
    }

    /**
     * Throws FirmwareException carrying this feature and the version whenever isSupported is
     * false, including the unknown-version case that isAvailableFor would accept.
     */
    public void requireSupported(ApCmdRfIfcVersion version) throws FirmwareException {
        if (!isSupported(version)) {
            throw new FirmwareException(this, version);
        }
    }

    /**
     * Builds a sentence from the translated name in one of three forms: supported, past
     * removedVersion, or otherwise the minVersion message.
     */
    public String describeSupport(ApCmdRfIfcVersion version) {
        if (isSupported(version)) {
            return this + " is supported";
        } else if (version.isAtLeastVersion(removedVersion)) {
            return this + " is no longer supported";
        }
        else {
            // Reached whenever isSupported is false and the version has not reached
            // removedVersion. This also covers a feature held back by TEMPORARY_UNSUPPORTED in
            // production, even if the version is new enough.
            return this + " is not supported by rfif versions older than " + minVersion;
        }
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Lets a constant keep its version window but be switched off in production builds.
     */
    private enum SupportStatus {
        SUPPORTED, TEMPORARY_UNSUPPORTED;

        private boolean isTemporarilyUnsupported() {
            // TEMPORARY_UNSUPPORTED blocks a feature only when ProfileFlags.PRODUCTION is true;
            // otherwise the version window alone decides.
            return ProfileFlags.PRODUCTION && this == TEMPORARY_UNSUPPORTED;
        }
    }
}
