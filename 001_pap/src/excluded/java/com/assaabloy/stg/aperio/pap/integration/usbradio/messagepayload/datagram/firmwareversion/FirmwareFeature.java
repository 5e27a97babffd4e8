/*
 * Lists protocol features with, for each, the ApCmdVersion where it first appears and optionally
 * one where it is withdrawn, so callers can gate behaviour on the rfif version a device reports.
 * isSupported is the core check: the device version must be compatible with the first version and
 * older than the removal version. isSupportedOrSatisfied, assertSupported and describeSupport all
 * build on that check. A SupportStatus per constant can switch a feature off while
 * PapProfile.production is set; that flag is read on every check, not stored. Labels are
 * translated once, during enum initialisation.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.PapProfile;

/**
 * @see ApCmdVersion
 */
public enum FirmwareFeature
{
    /**
     * A constant given only a first version gets APCMD_VERSION_UNDEFINED2 as its removal version
     * through the two-argument constructor. Its upper bound is then whatever isOlderThan answers
     * against that value.
     */
    ETHERNET_MAC_ADDRESS("aperio-feature.ethernet-mac-address", ApCmdVersion.APCMD_VERSION_GLU_RFIF_VER),
    UID_REVERSE_BYTE_ORDER("aperio-feature.uid-reverse-byte-order", ApCmdVersion.APCMD_VERSION_26_UID_REV_BYTE_ORDER),
    /**
     * ENABLED_APPLICATION_FEATURES_READABLE and ENABLED_APPLICATION_FEATURES_WRITABLE share one
     * message key. Both therefore display the same label, although they gate on different versions
     * (36 style V3 lock versus 38).
     */
    ENABLED_APPLICATION_FEATURES_READABLE("aperio-feature.enabled-application-features",
                                          ApCmdVersion.APCMD_VERSION_35_APERIO_V3_LOCK),
    POLLING_INTERVAL("aperio-feature.polling-interval", ApCmdVersion.APCMD_VERSION_35_APERIO_V3_LOCK),
    CREDENTIAL_DATA_CONVERSION("aperio-feature.credential-data-conversion",
                               ApCmdVersion.APCMD_VERSION_36_V3_DEBUG_LOG),
    PRIVACY_MODE("aperio-feature.privacy-mode", ApCmdVersion.APCMD_VERSION_36_V3_DEBUG_LOG),
    ESCAPE_AND_RETURN_ACTIVATION_INDICATION("aperio-feature.escape-and-return-activation-indication",
                                            ApCmdVersion.APCMD_VERSION_36_V3_DEBUG_LOG),
    ESCAPE_AND_RETURN_CANCELLATION_INDICATION("aperio-feature.escape-and-return-cancellation-indication",
                                              ApCmdVersion.APCMD_VERSION_36_V3_DEBUG_LOG),
    /**
     * SMART_CREDENTIAL_CACHE and STATUS_VOLTAGE use APCMD_VERSION_38 as their removal version.
     * That is the version where DYNAMIC_SMART_CREDENTIAL_CACHE and
     * STATUS_VOLTAGE_WITH_POWER_SOURCE begin.
     */
    SMART_CREDENTIAL_CACHE("aperio-feature.smart-credential-cache", ApCmdVersion.APCMD_VERSION_36_V3_DEBUG_LOG,
                           ApCmdVersion.APCMD_VERSION_38),
    STATUS_VOLTAGE("aperio-feature.status-voltage", ApCmdVersion.APCMD_VERSION_36_V3_DEBUG_LOG,
                   ApCmdVersion.APCMD_VERSION_38),
    
    /**
     * The removal version here is APCMD_VERSION_40, the first version of LEGIC_CHIP_VERSION_2.
     */
    LEGIC_CHIP_VERSION("aperio-feature.legic-chip-version", ApCmdVersion.APCMD_VERSION_37_V3_OFFLINE, ApCmdVersion.APCMD_VERSION_40),
    ONLINE_OFFLINE_SWITCHING("aperio-feature.online-offline-switching", ApCmdVersion.APCMD_VERSION_37_V3_OFFLINE),
    SUPPORTED_AND_CONFIGURED_RFID_TECHNOLOGIES("aperio-feature.supported-and-configured-rfid-technologies",
                                               ApCmdVersion.APCMD_VERSION_37_V3_OFFLINE),
    DYNAMIC_SMART_CREDENTIAL_CACHE("aperio-feature.dynamic-smart-credential-cache",
                                   ApCmdVersion.APCMD_VERSION_38), 
    STATUS_VOLTAGE_WITH_POWER_SOURCE("aperio-feature.status-voltage-with-power-source",
                                     ApCmdVersion.APCMD_VERSION_38), 
    UHF_CURRENT_SHORT_ADDRESS("aperio-feature.uhf-short-address",
                              ApCmdVersion.APCMD_VERSION_38),
    ENABLED_APPLICATION_FEATURES_WRITABLE("aperio-feature.enabled-application-features",
                                          ApCmdVersion.APCMD_VERSION_38),
    CURRENT_PANID_READABLE("aperio-feature.current-panid", ApCmdVersion.APCMD_VERSION_38),
    
    GENERIC_INFO("aperio-feature.generic-info", ApCmdVersion.APCMD_VERSION_39),
    DESFIRE_FREE_ACCESS("aperio-feature.desfire-free-access", ApCmdVersion.APCMD_VERSION_39),
    DESFIRE_KEY_DIVERSIFICATION("aperio-feature.desfire-key-diversification", ApCmdVersion.APCMD_VERSION_39),
    PICOPASS_ONLINE("aperio-feature.picopass-online", ApCmdVersion.APCMD_VERSION_39),
    CONF_BATTERY("aperio-feature.conf-battery", ApCmdVersion.APCMD_VERSION_39),
    RFID_LOW_FREQUENCY_NONE_ALL("aperio-feature.rfid-lowFrequency-none-all", ApCmdVersion.APCMD_VERSION_39),
    IO_PROX("aperio-feature.io-prox", ApCmdVersion.APCMD_VERSION_39),
    
    LEGIC_CHIP_VERSION_2("aperio-feature.legic-chip-version-2", ApCmdVersion.APCMD_VERSION_40),
    LEGIC_SOAA_CONFIGURATION_2("aperio-feature.legic-soaa-conf.v2", ApCmdVersion.APCMD_VERSION_40),
    ONLINE_OFFLINE_SWITCHING_WITH_RESET_TO_DEFAULT("aperio-feature.online-offline-switching-with-reset-to-default",
                                                   ApCmdVersion.APCMD_VERSION_40),
    
    // 42
    SIMPLIFIED_KEY_PAD_CONFIGURATION("aperio-feature.simplified-keypad-configuration",
                                     ApCmdVersion.APCMD_VERSION_42),
    CONFIGURED_RFID_TECHNOLOGIES_WRITABLE("aperio-feature.configured-rfid-technologies.writable",
                                          ApCmdVersion.APCMD_VERSION_42),
    MAIN_SUPPORT_PSB("aperio-feature.main.support.psb",
            ApCmdVersion.APCMD_VERSION_42),
    
    // 43
    CARD_READ_DETECTION_SETTINGS("aperio-feature.rfid-read-settings", ApCmdVersion.APCMD_VERSION_43),
    BINARY_NAME("aperio-feature.binary-name", ApCmdVersion.APCMD_VERSION_43),
    
    // 44
    BLE("aperio-feature.ble", ApCmdVersion.APCMD_VERSION_44),
    FLASH_PARAM_VERSION("aperio-feature.flash-param-version", ApCmdVersion.APCMD_VERSION_44),
    
    // 45
    ISO14443B_DATA("aperio-feature.iso14443b-data", ApCmdVersion.APCMD_VERSION_45),
    MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES("aperio-feature.max-no-permanently-associated-devices", ApCmdVersion.APCMD_VERSION_45),
    ADL_FOR_RS485("aperio-feature.adl-for-rs485", ApCmdVersion.APCMD_VERSION_45),
    UHF_VERSION_FOR_COMHUB("aperio-feature.uhf-version-for-comhub", ApCmdVersion.APCMD_VERSION_45),
    EVENT_LOG_FOR_RS485("aperio-feature.eventlog-rs485", ApCmdVersion.APCMD_VERSION_45),
    RESET_TO_DEFAULT_FOR_COMHUB("aperio-feature.reset-to-default-comhub", ApCmdVersion.APCMD_VERSION_45),
    SET_TIME_FOR_COMHUB("aperio-feature.set-time-comhub", ApCmdVersion.APCMD_VERSION_45),
    SWITCH_COMHUB("aperio-feature.switch-comhub", ApCmdVersion.APCMD_VERSION_45),
    
    // 46
    EXTENDED_SOAA_DOOR_INFO("aperio-feature.extended-soaa-door-info", ApCmdVersion.APCMD_VERSION_46),

    // 47
    SMART_MAX("aperio-feature.smart-max", ApCmdVersion.APCMD_VERSION_47),

    // 48
    SIS("aperio-feature.sis", ApCmdVersion.APCMD_VERSION_48),
    APPLE_WALLET_ID("aperio-feature.apple.wallet.id", ApCmdVersion.APCMD_VERSION_48),
    SE_ASSEMBLIES_VERSION("aperio-feature.se-assemblies-version", ApCmdVersion.APCMD_VERSION_48),

    // 49
    MULTIPLE_RFID("aperio-feature.multiple-rfid", ApCmdVersion.APCMD_VERSION_49),
    CRED_CACHE_CONFIRM_RANDOM_UID("aperio-feature.cred.cache.confirm.random.uid", ApCmdVersion.APCMD_VERSION_49),

    // 50
    MULTIPLE_RFID_PHASE_1_5("aperio-feature.multiple-rfid-phase-1.5", ApCmdVersion.APCMD_VERSION_50),
    EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS("aperio-feature.escape-and-return-on-ingress", ApCmdVersion.APCMD_VERSION_50),

    // 51
    PIV("aperio-feature.piv", ApCmdVersion.APCMD_VERSION_51),
    CMAC("aperio-feature.cmac.features", ApCmdVersion.APCMD_VERSION_51),

    // 52
    MANAGE_APPLICATION_FEATURES("aperio-feature.manage.application.features", ApCmdVersion.APCMD_VERSION_52),
    IGNORE_REX("aperio-feature.ignore-rex.features", ApCmdVersion.APCMD_VERSION_52),
    HARD_POWER("aperio-feature.hard-power.features", ApCmdVersion.APCMD_VERSION_52),
    MOBILE_CREDENTIALS("aperio-feature.mobile-credentials.features", ApCmdVersion.APCMD_VERSION_52),

    // 53
    VERIFY_KCV("aperio-feature.verify.kcv", ApCmdVersion.APCMD_VERSION_53),
    DATA_RETENTION_PERIOD("aperio-feature.data-retention-period", ApCmdVersion.APCMD_VERSION_53),

    // 54
    INTERVENTION_MEDIA_ACCESS("aperio-feature.intervention-media-access", ApCmdVersion.APCMD_VERSION_54),
    
    // 55
    MIFARE_SECURITY("aperio-feature.mifare-security", ApCmdVersion.APCMD_VERSION_55),
    SE_PROCESSOR_ST33("aperio-feature.se-processor-st33", ApCmdVersion.APCMD_VERSION_55),
    POWER_MCU_STM32("aperio-feature.power-mcu", ApCmdVersion.APCMD_VERSION_55),
    
    // 56
    MCU_FW_UPGRADE_VERIFICATION("aperio-feature.firmware-upgrade-verification", ApCmdVersion.APCMD_VERSION_56),
    
    // 58
    MOBILE_CREDENTIALS_GALLAGHER("aperio-feature.mobile-credentials.gallagher", ApCmdVersion.APCMD_VERSION_58),
    LOCAL_REX_DECISION("aperio-feature.local-rex-decision", ApCmdVersion.APCMD_VERSION_58),
    IP_HUB_DHCP_ENABLE("aperio-feature.ip-hub.dhcp.enable", ApCmdVersion.APCMD_VERSION_58),
    STID("aperio-feature.mobile-credentials.stid", ApCmdVersion.APCMD_VERSION_58),
    
    // 59
    ACTIVATE_READING_CONFIG_CARD("aperio-feature.activate-reading-config-card", ApCmdVersion.APCMD_VERSION_59),
    ENABLE_FIXED_POLLING_INTERVAL("aperio-feature.enable-fixed-polling-interval", ApCmdVersion.APCMD_VERSION_59),

    // 60
    DEVICE_COMPATIBILITY_MODE("aperio-feature.device-compatibility-mode", ApCmdVersion.APCMD_VERSION_60),
    OFFLINE_DETECTION_FEATURE("aperio-feature.offline-detection-feature", ApCmdVersion.APCMD_VERSION_60),
    FULL_EVENT_LOG("aperio-feature.full-event-log", ApCmdVersion.APCMD_VERSION_60),
    
    // 61
    UID_FALLBACK("aperio-feature.uid-fallback", ApCmdVersion.APCMD_VERSION_61),
    INNER_RANGE_CREDENTIAL("aperio-feature.sifer-p", ApCmdVersion.APCMD_VERSION_61),
    MAIN_INFO_SENSOR_FEATURES("aperio-feature.main-info-sensor-features", ApCmdVersion.APCMD_VERSION_61),
    IO_SMART_CREDENTIAL("aperio-feature.io-smart", ApCmdVersion.APCMD_VERSION_61),
    TLS_CIPHER_LIST("aperio-feature.tls-cipher-list", ApCmdVersion.APCMD_VERSION_61),
    BLE_MODULE_VERSION("aperio-feature.ble-module-version", ApCmdVersion.APCMD_VERSION_61),

    // 62
    MIFARE_2GO_WRITE_COMMIT("aperio-feature.mifare2go-write-commit", ApCmdVersion.APCMD_VERSION_62);
    
    private final String label;
    /**
     * firstVersion goes to isCompatibleWith in isSupported and is named in describeSupport's
     * "older than" message.
     */
    private final ApCmdVersion firstVersion;
    /**
     * removedVersion goes to isOlderThan in isSupported and to isAtLeast in describeSupport, where
     * it picks the "no longer supported" message.
     */
    private final ApCmdVersion removedVersion;
    /**
     * Each support check reads this first, through isTemporarilyUnsupported, before any version
     * comparison.
     */
    private final SupportStatus status;

    private enum SupportStatus
    {
        SUPPORTED,
        /**
         * Disables support through {@link FirmwareFeature#isSupported(ApCmdRfIfcVersion)} while
         * {@link PapProfile#production} is set.
         */
        TEMPORARY_UNSUPPORTED;

        /**
         * Combines the static PapProfile.production flag with the constant. Outside production,
         * TEMPORARY_UNSUPPORTED therefore answers exactly like SUPPORTED.
         */
        private boolean isTemporarilyUnsupported()
        {
            return PapProfile.production && this == TEMPORARY_UNSUPPORTED;
        }
    }

    /**
     * The constructors fill in defaults (SUPPORTED status and APCMD_VERSION_UNDEFINED2 as removal
     * version), and each chain ends in the four-argument constructor that stores the fields.
     */
    FirmwareFeature(final String key, final ApCmdVersion first)
    {
        this(key, SupportStatus.SUPPORTED, first);
    }

    FirmwareFeature(final String key, final SupportStatus status, final ApCmdVersion first)
    {
        this(key, status, first, ApCmdVersion.APCMD_VERSION_UNDEFINED2);
    }

    FirmwareFeature(final String key, final ApCmdVersion first, final ApCmdVersion removed)
    {
        this(key, SupportStatus.SUPPORTED, first, removed);
    }

    /**
     * The message lookup runs during enum initialisation, so a failure in ResourceBundlePAP here makes the
     * whole enum unusable.
     */
    FirmwareFeature(final String key, final SupportStatus status, final ApCmdVersion first, final ApCmdVersion removed)
    {
        this.label = ResourceBundlePAP.TRANSLATOR.translate(key);
        this.firstVersion = first;
        this.removedVersion = removed;
        this.status = status;
    }

    /**
     * Main method to be used for checking if a feature is supported or not.
     * 
     * @param deviceRfIfVersionParameter
     *            the rfif version reported by the device
     */
    public boolean isSupported(final ApCmdRfIfcVersion deviceRfIfVersionParameter)
    {
        // This is checked before the versions, so a disabled feature reports false even for a
        // device that meets both bounds.
        if(status.isTemporarilyUnsupported()) {
            return false;
        }
        // Both bounds must hold. For example, SMART_CREDENTIAL_CACHE needs a device compatible
        // with APCMD_VERSION_36_V3_DEBUG_LOG and older than APCMD_VERSION_38. A null version
        // throws NullPointerException here, because it is dereferenced once the status check has
        // passed.
        return deviceRfIfVersionParameter.isCompatibleWith(firstVersion) && deviceRfIfVersionParameter.isOlderThan(removedVersion);
    }

    /**
     * Gives a device whose version is unknown the benefit of the doubt and answers true. The
     * status check is repeated here because the unknown branch returns without calling
     * isSupported, and would otherwise skip it.
     */
    public boolean isSupportedOrSatisfied(final ApCmdRfIfcVersion version)
    {
        if(status.isTemporarilyUnsupported()) {
            return false;
        }
        return version.isUnknown() || this.isSupported(version);
    }

    /**
     * Turns a false isSupported into a FeatureNotSupportedException that carries this feature and
     * the device version. An unknown version gets no special pass here, unlike in
     * isSupportedOrSatisfied.
     */
    public void assertSupported(final ApCmdRfIfcVersion deviceRfIfVersionParameter) throws FeatureNotSupportedException
    {
        if(!isSupported(deviceRfIfVersionParameter))
        {
            throw new FeatureNotSupportedException(this, deviceRfIfVersionParameter);
        }
    }

    /**
     * @return A String description of whether this feature is supported by the given rfif version.
     */
    public String describeSupport(final ApCmdRfIfcVersion deviceRfIfVersionParameter)
    {
        // The three messages are tried in order: supported, then at or past the removal version,
        // then the first-version message. The last one is also returned when the feature is
        // switched off by SupportStatus, even if the device already meets firstVersion. Each
        // message starts with the translated label from toString, followed by an untranslated
        // English suffix.
        if(isSupported(deviceRfIfVersionParameter))
        {
            return this + " is supported";
        }
        if(deviceRfIfVersionParameter.isAtLeast(removedVersion))
        {
            return this + " is no longer supported";
        }
        return this + " is not supported by rfif versions older than " + firstVersion;

    }

    @Override
    public String toString()
    {
        // Returns the translated label instead of the constant name, so concatenations such as
        // those in describeSupport show the user-facing text.
        return this.label;
    }
}
