/*
 * Lists the class-attribute rewrites used when upgrading stored project XML. Each constant gives
 * an element tag, an old attribute value and a new one, and UpgradeHelper.getRenameAttributeList
 * turns every constant into a TagAttributeWrapper. The one-argument constructor prefixes the old
 * aperioclient command package and delegates to the two-argument one, which fixes the tag to
 * "command". The two formatter constants name their own tag, "mifareFormatter".
 */
package com.assaabloy.stg.aperio.pap.service.storage;

/**
 * Enum for the attribute upgrade.
 *
 */
enum UpgradeAttribute {
    /**
     * This constant and UPDATE_MIFARE_CONFIGURATION_COMMAND_OLD share the new value
     * "UpdateMifareConfigurationCommand" but have different old values, so class attributes from
     * either older package end up with the same short name.
     */
    UPDATE_MIFARE_CONFIGURATION_COMMAND(
            "com.assaabloy.a3p.pap.service.command.UpdateRfidConfigurationCommand", "UpdateMifareConfigurationCommand"),
    UPDATE_MIFARE_CONFIGURATION_COMMAND_OLD(
            "com.assaabloy.a3p.aperioclient.service.command.UpdateRfidConfigurationCommand", "UpdateMifareConfigurationCommand"),
    UPDATE_CREDENTIALS_COMMAND_OLD(
            "com.assaabloy.a3p.pap.service.command.UpdateCredentialsCommand", "UpdateCredentialsCommand"),
    UPDATE_DEVICE_CHANNEL_MASK_COMMAND_OLD(
            "com.assaabloy.a3p.pap.service.command.UpdateDeviceChannelMaskCommand", "UpdateDeviceChannelMaskCommand"),
    MIFARE_UID_REVERSE_DECIMAL_FORMATTER(
            "mifareFormatter",
            "com.assaabloy.a3p.pap.domain.MifareCredentialUidDecimalReverseStringFormatter",
            "mifareUidReverseDecimalFormatter"),
    MIFARE_UID_REVERSE_HEX_FORMATTER(
            "mifareFormatter",
            "com.assaabloy.a3p.pap.domain.MifareCredentialUidReverseHexStringFormatter",
            "mifareUidReverseHexFormatter"),
    UPDATE_SECURITY_MODE_IN_LOCK_COMMAND(
            "com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateSecurityModeInLockCommand", "UpdateSecurityModeInLockCommand"),
    UPDATE_CHANNEL_MASK_IN_LOCK_COMMAND(
            "com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceChannelMaskInLockCommand", "UpdateDeviceChannelMaskInLockCommand"),
    UPDATE_PHYSICAL_LOCATION_IN_LOCK_COMMAND(
            "com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateLockPhysicalLocationCommand", "UpdatePhysicalLocationCommand"),
    /**
     * One-argument form, traced: tag "command", old value
     * "com.assaabloy.a3p.aperioclient.service.command.UpdateBatteryPowerAlarmCommand", new value
     * "UpdateBatteryPowerAlarmCommand".
     */
    UPDATE_BATTERY_POWER_ALARM_COMMAND("UpdateBatteryPowerAlarmCommand"),
    UPDATE_CARD_READ_INDICATION_COMMAND("UpdateCardReadIndicationCommand"),
    UPDATE_DEVICE_CHANNEL_MASK_COMMAND("UpdateDeviceChannelMaskCommand"),
    UPDATE_DESFIRE_CONFIGURATION(
            getOldApcmdCommandsBasePath() + "UpdateDesfireConfigurationCommand", "UpdateDesfireConfiguration"),
    UPDATE_DEVICE_TIME_COMMAND("UpdateDeviceTimeCommand"),
    UPDATE_EAC_ADDRESS_COMMAND("UpdateEACAddressCommand"),
    UPDATE_PARAM_LOCKING_COMMAND("UpdateParamLockingCommand"),
    UPDATE_CREDENTIALS_COMMAND("UpdateCredentialsCommand"),
    UPDATE_SECURITY_MODE_COMMAND("UpdateSecurityModeCommand"),
    UPDATE_STATUS_CONF_COMMAND("UpdateStatusConfCommand"),
    UPDATE_LOW_FREQUENCY_CONFIGURATION_COMMAND("UpdateLowFrequencyConfigurationCommand"),
    /**
     * The prefix is joined with a subpackage here, so the old value is
     * "com.assaabloy.a3p.aperioclient.service.command.standalonelock.UpdateMifarePlusConfigurationCommand".
     */
    UPDATE_MIFARE_PLUS_CONFIGURATION_COMMAND(
            getOldApcmdCommandsBasePath() + "standalonelock.UpdateMifarePlusConfigurationCommand",
            "UpdateMifarePlusConfigurationCommand");

    private final String tagName;
    private final String oldValue;
    private final String newValue;

    UpgradeAttribute(String newValue) {
        this(getOldApcmdCommandsBasePath() + newValue, newValue);
    }

    UpgradeAttribute(String oldValue, String newValue) {
        this("command", oldValue, newValue);
    }

    UpgradeAttribute(String tagName, String oldValue, String newValue) {
        this.tagName = tagName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    String getTagName() {
        return tagName;
    }

    /**
     * Every constant targets the same "class" attribute, so no field stores it.
     */
    String getAttributeName() {
        return "class";
    }

    String getOldValue() {
        return oldValue;
    }

    String getNewValue() {
        return newValue;
    }

    /**
     * Being a static method, it can be called from the constant arguments and the one-argument
     * constructor while the constants are created. The trailing dot lets callers append a bare
     * class name.
     */
    private static String getOldApcmdCommandsBasePath() {
        return "com.assaabloy.a3p.aperioclient.service.command.";
    }
}
