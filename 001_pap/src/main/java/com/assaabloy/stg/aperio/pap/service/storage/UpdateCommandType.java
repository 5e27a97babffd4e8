/*
 * Lists the qualified class names that configuration migration rewrites to short simple names,
 * each tied to the element name (kind) under which it appears.
 * XmlConfigMigrator.createAttributeChanges turns every constant into one class-attribute
 * replacement, so adding a constant adds a migration rule. Constructors chain from one, two or
 * three arguments down to the three-field form.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

/** Type name of commands that can be changed during configuration migration. */
enum UpdateCommandType {
    

    /**
     * With two arguments, the kind defaults to "command". Several constants share a simple name,
     * such as the two Mifare configuration entries, so different old class names converge on one
     * new name.
     */
    UPDATE_MIFARE_CONFIGURATION_COMMAND(
            "com.assaabloy.a3p.pap.service.command.UpdateRfidConfigurationCommand",
            "UpdateMifareConfigurationCommand"),
    UPDATE_MIFARE_CONFIGURATION_COMMAND_OLD(
            "com.assaabloy.a3p.aperioclient.service.command.UpdateRfidConfigurationCommand",
            "UpdateMifareConfigurationCommand"),
    UPDATE_CREDENTIALS_COMMAND_OLD(
            "com.assaabloy.a3p.pap.service.command.UpdateCredentialsCommand",
            "UpdateCredentialsCommand"),
    UPDATE_DEVICE_CHANNEL_MASK_COMMAND_OLD(
            "com.assaabloy.a3p.pap.service.command.UpdateDeviceChannelMaskCommand",
            "UpdateDeviceChannelMaskCommand"),
    /**
     * These three-argument constants match class attributes of mifareFormatter elements rather
     * than command elements.
     */
    MIFARE_UID_REVERSE_DECIMAL_FORMATTER(
            "mifareFormatter",
            "com.assaabloy.a3p.pap.domain.MifareCredentialUidDecimalReverseStringFormatter",
            "mifareUidReverseDecimalFormatter"),
    MIFARE_UID_REVERSE_HEX_FORMATTER(
            "mifareFormatter",
            "com.assaabloy.a3p.pap.domain.MifareCredentialUidReverseHexStringFormatter",
            "mifareUidReverseHexFormatter"),
    UPDATE_SECURITY_MODE_IN_LOCK_COMMAND(
            "com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateSecurityModeInLockCommand",
            "UpdateSecurityModeInLockCommand"),
    UPDATE_CHANNEL_MASK_IN_LOCK_COMMAND(
            "com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceChannelMaskInLockCommand",
            "UpdateDeviceChannelMaskInLockCommand"),
    UPDATE_PHYSICAL_LOCATION_IN_LOCK_COMMAND(
            "com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateLockPhysicalLocationCommand",
            "UpdatePhysicalLocationCommand"),
    /**
     * With one argument, the qualified name is the command package prefix plus the simple name;
     * for example UpdateDeviceTimeCommand gets the prefix prepended and keeps
     * UpdateDeviceTimeCommand as its new name.
     */
    UPDATE_BATTERY_POWER_ALARM_COMMAND("UpdateBatteryPowerAlarmCommand"),
    UPDATE_CARD_READ_INDICATION_COMMAND("UpdateCardReadIndicationCommand"),
    UPDATE_DEVICE_CHANNEL_MASK_COMMAND("UpdateDeviceChannelMaskCommand"),
    /**
     * The simple name here drops the Command suffix that the qualified name has.
     */
    UPDATE_DESFIRE_CONFIGURATION(
            getCommandPackagePrefix() + "UpdateDesfireConfigurationCommand",
            "UpdateDesfireConfiguration"),
    UPDATE_DEVICE_TIME_COMMAND("UpdateDeviceTimeCommand"),
    UPDATE_EAC_ADDRESS_COMMAND("UpdateEACAddressCommand"),
    UPDATE_PARAM_LOCKING_COMMAND("UpdateParamLockingCommand"),
    UPDATE_CREDENTIALS_COMMAND("UpdateCredentialsCommand"),
    UPDATE_SECURITY_MODE_COMMAND("UpdateSecurityModeCommand"),
    UPDATE_STATUS_CONF_COMMAND("UpdateStatusConfCommand"),
    UPDATE_LOW_FREQUENCY_CONFIGURATION_COMMAND("UpdateLowFrequencyConfigurationCommand"),
    /**
     * The qualified name adds a standalonelock subpackage after the usual prefix.
     */
    UPDATE_MIFARE_PLUS_CONFIGURATION_COMMAND(
        getCommandPackagePrefix() + "standalonelock.UpdateMifarePlusConfigurationCommand",
        "UpdateMifarePlusConfigurationCommand"
    );

    /**
     * Name of the attribute whose value each constant rewrites; XmlConfigMigrator passes it into
     * every attribute change.
     */
    static final String CLASS_KIND = "class";
    private final String kind;
    private final String qualifiedName;
    private final String simpleName;

    UpdateCommandType(String simpleName) {
        this(getCommandPackagePrefix() + simpleName, simpleName);
    }

    UpdateCommandType(String qualifiedName, String simpleName) {
        this("command", qualifiedName, simpleName);
    }

    UpdateCommandType(String kind, String qualifiedName, String simpleName) {
        this.kind = kind;
        this.qualifiedName = qualifiedName;
        this.simpleName = simpleName;
    }

    String getKind() {
        return kind;
    }

    String getQualifiedName() {
        return qualifiedName;
    }

    String getSimpleName() {
        return simpleName;
    }

    /**
     * Because it is a method, the constant arguments above can call it even though they are
     * evaluated before any static field declared in this enum is initialized.
     */
    private static String getCommandPackagePrefix() {
        return "com.assaabloy.a3p.aperioclient.service.command.";
    }
}
