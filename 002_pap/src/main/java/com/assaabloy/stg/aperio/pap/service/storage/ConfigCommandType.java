package com.assaabloy.stg.aperio.pap.service.storage;

/**
 * This is a mapping from stored class names to the short names used now, per tag
 */
enum ConfigCommandType {
    /*
        Duplication of values is intentional.
        When upgrading an old installation UpdateRfidConfiguration could exist with old names or new names
        so two different handlers were needed
     */
    UPDATE_MIFARE_CONFIGURATION_COMMAND("com.assaabloy.a3p.pap.service.command.UpdateRfidConfigurationCommand", "UpdateMifareConfigurationCommand"),
    /**
     * Both constants map to the same simple name, so stored files using either the old or the new
     * package of the RFID command end up with the same class attribute after migration.
     */
    UPDATE_MIFARE_CONFIGURATION_COMMAND_OLD("com.assaabloy.a3p.aperioclient.service.command.UpdateRfidConfigurationCommand", "UpdateMifareConfigurationCommand"),


    /*
        Same reason as above: old package name of the credentials command
     */
    UPDATE_CREDENTIALS_COMMAND_OLD("com.assaabloy.a3p.pap.service.command.UpdateCredentialsCommand", "UpdateCredentialsCommand"),

    /*
        Same reason as above: old package name of the channel mask command
     */
    UPDATE_DEVICE_CHANNEL_MASK_COMMAND_OLD("com.assaabloy.a3p.pap.service.command.UpdateDeviceChannelMaskCommand", "UpdateDeviceChannelMaskCommand"),

    /*
        Mifare formatter class names replaced by short names
     */
    MIFARE_UID_REVERSE_DECIMAL_FORMATTER("mifareFormatter", "com.assaabloy.a3p.pap.domain.MifareCredentialUidDecimalReverseStringFormatter", "mifareUidReverseDecimalFormatter"),
    /**
     * These two use the "mifareFormatter" category instead of "command", so the attribute rename
     * only looks at mifareFormatter elements for them.
     */
    MIFARE_UID_REVERSE_HEX_FORMATTER("mifareFormatter", "com.assaabloy.a3p.pap.domain.MifareCredentialUidReverseHexStringFormatter", "mifareUidReverseHexFormatter"),

    UPDATE_SECURITY_MODE_IN_LOCK_COMMAND("com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateSecurityModeInLockCommand", "UpdateSecurityModeInLockCommand"),
    UPDATE_CHANNEL_MASK_IN_LOCK_COMMAND("com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceChannelMaskInLockCommand", "UpdateDeviceChannelMaskInLockCommand"),
    UPDATE_PHYSICAL_LOCATION_IN_LOCK_COMMAND("com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateLockPhysicalLocationCommand", "UpdatePhysicalLocationCommand"),

    /**
     * Single-argument constants take their qualified name from defaultPackage(), so this one is
     * matched as "com.assaabloy.a3p.aperioclient.service.command.UpdateBatteryPowerAlarmCommand".
     */
    UPDATE_BATTERY_POWER_ALARM_COMMAND("UpdateBatteryPowerAlarmCommand"),
    UPDATE_CARD_READ_INDICATION_COMMAND("UpdateCardReadIndicationCommand"),
    UPDATE_DEVICE_CHANNEL_MASK_COMMAND("UpdateDeviceChannelMaskCommand"),
    /**
     * Here the simple name differs from the class suffix, so the stored class attribute becomes
     * "UpdateDesfireConfiguration", not "...Command".
     */
    UPDATE_DESFIRE_CONFIGURATION(defaultPackage() + "UpdateDesfireConfigurationCommand", "UpdateDesfireConfiguration"),
    UPDATE_DEVICE_TIME_COMMAND("UpdateDeviceTimeCommand"),
    UPDATE_EAC_ADDRESS_COMMAND("UpdateEACAddressCommand"),
    UPDATE_PARAM_LOCKING_COMMAND("UpdateParamLockingCommand"),
    UPDATE_CREDENTIALS_COMMAND("UpdateCredentialsCommand"),
    UPDATE_SECURITY_MODE_COMMAND("UpdateSecurityModeCommand"),
    UPDATE_STATUS_CONF_COMMAND("UpdateStatusConfCommand"),
    UPDATE_LOW_FREQUENCY_CONFIGURATION_COMMAND("UpdateLowFrequencyConfigurationCommand"),
    /**
     * The qualified name adds a "standalonelock." subpackage under the default package, which the
     * single-argument constructor could not express.
     */
    UPDATE_MIFARE_PLUS_CONFIGURATION_COMMAND(defaultPackage() + "standalonelock.UpdateMifarePlusConfigurationCommand", "UpdateMifarePlusConfigurationCommand");

    /**
     * Attribute name whose value is compared with qualifiedName and replaced by simpleName during
     * migration.
     */
    static final String classKey = "class";

    private final String category;
    private final String qualifiedName;
    private final String simpleName;

    /**
     * Shorthand for commands stored under the default package with the class name as their short
     * name.
     */
    ConfigCommandType(String simpleName) {
        this(defaultPackage() + simpleName, simpleName);
    }

    /**
     * All two-argument constants fall into the "command" category, which is the element name
     * searched for during migration.
     */
    ConfigCommandType(String qualifiedName, String simpleName) {
        this("command", qualifiedName, simpleName);
    }

    ConfigCommandType(String category, String qualifiedName, String simpleName) {
        this.category = category;
        this.qualifiedName = qualifiedName;
        this.simpleName = simpleName;
    }

    String getCategory() {
        return category;
    }

    String getQualifiedName() {
        return qualifiedName;
    }

    String getSimpleName() {
        return simpleName;
    }

    private static String defaultPackage() {
        return "com.assaabloy.a3p.aperioclient.service.command.";
    }
}
