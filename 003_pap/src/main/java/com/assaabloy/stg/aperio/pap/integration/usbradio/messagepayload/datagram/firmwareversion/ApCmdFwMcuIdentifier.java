/*
 * Enumerates the firmware targets an upgrade can address. Each target is tied to a one-byte code
 * used in commands, a firmware family, a USB radio ping configuration, the parameter ids that read
 * its firmware and bootloader versions, and a translation key for display. Callers look a target
 * up by code with valueOf(long), serialize it with toApCmd, and use the is... predicates to route
 * behaviour. parseFlavour picks the flavour class from the family. UNKNOWN and the IP ComHub entry
 * have no numeric code, and UNKNOWN rejects the getters for parameter ids and ping configurations.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.operations.upgrade.PingConfiguration;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import org.apache.commons.lang3.Validate;

public enum ApCmdFwMcuIdentifier implements ApCmdDataType, ApCmdEnumHelper.BaseEnum
{
    /**
     * Its ping configuration and both parameter ids are null, so hasBootloader is false and the
     * validating getters throw instead of returning null.
     */
    UNKNOWN(ApCmdU8.UNKNOWN, FirmwareType.UNKNOWN, null, null, null, "fw.mcu.unknown"),
    APCMD_FW_MCU_COMHUB(0x01, FirmwareType.COMHUB_FIRMWARE, FirmwareUpgradePingConfigurations.COMHUB, LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
        LegacyParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION,"fw.mcu.comhub"),
    APCMD_FW_MCU_GLU_MAIN(0x02, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_MAIN, LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
        LegacyParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION,"fw.mcu.glu.main"),

    @SuppressWarnings("deprecation")
    APCMD_FW_MCU_GLU_UHF(0x03, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_NO_RETRIES, LegacyParamId.APCMD_PARAMID_INFO_RADIO_FW_VERSION,
        LegacyParamId.APCMD_PARAMID_INFO_RADIO_BOOTLOADER_VERSION,"fw.mcu.glu.uhf"),
    @SuppressWarnings("deprecation")
    APCMD_FW_MCU_GLU_SEC(0x04, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_NO_RETRIES, LegacyParamId.APCMD_PARAMID_INFO_SECURE_FW_VERSION,
        LegacyParamId.APCMD_PARAMID_INFO_SECURE_BOOTLOADER_VERSION,"fw.mcu.glu.sec"),
    /**
     * Reads its own firmware version parameter but shares the main bootloader version parameter.
     */
    APCMD_FW_MCU_GLU_SDR(0x05, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_SDR, LegacyParamId.APCMD_PARAMID_INFO_SDR_FW_VERSION,
        LegacyParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION,"fw.mcu.glu.sdr"),

    APCMD_FW_MCU_SENSOR_WDPS(0x06, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_NO_RETRIES, LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
        LegacyParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, "fw.mcu.wdps"),
    /**
     * All four SE entries read the same SIO device-info parameter and pass a null bootloader id,
     * so hasBootloader is false for them and getBootloaderVersionParamId fails.
     */
    SE_FIRMWARE(0x07, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_NO_RETRIES, LegacyParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, null, "fw.se.firmware"),
    SE_CONFIGURATION(0x08, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_NO_RETRIES, LegacyParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, null, "fw.se.configuration"),
    POWER_MCU(0x09, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_NO_RETRIES, ExtendedParamId.EXTENDED_INFO_POWER_MCU_FW_VERSION,
        ExtendedParamId.EXTENDED_INFO_POWER_BOOTLOADER_VERSION, "fw.mcu.power"),
    SE_ASSEMBLIES(0x0a, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_NO_RETRIES, LegacyParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, null, "fw.se.assemblies"),
    PSB_AND_MAIN_APPLICATION(0x0b, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_PSB_AND_MAIN, LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
        LegacyParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, "fw.main-bootloader-and-application"),
    /**
     * Codes jump from 0x0b to 0x10, and this entry shares its translation key with
     * SE_CONFIGURATION, so the two display the same text.
     */
    SE_ST33J_CONFIGURATION(0x10, FirmwareType.GLU_FIRMWARE, FirmwareUpgradePingConfigurations.GLU_NO_RETRIES, LegacyParamId.APCMD_PARAMID_INFO_SIO_DEVINFO, null, "fw.se.configuration"),
    /**
     * Has the same code as UNKNOWN, so the code alone does not tell the two apart. It differs from
     * the USB ComHub entry in its ping configuration.
     */
    APCMD_FW_MCU_IP_COMHUB(ApCmdU8.UNKNOWN, FirmwareType.COMHUB_FIRMWARE,
        FirmwareUpgradePingConfigurations.IP_COMHUB_AFTER_UPGRADE, LegacyParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
        LegacyParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, "fw.mcu.ipcomhub");

    private final ApCmdU8 codeU8;
    private final PingConfiguration usbRadioPingConfiguration;
    private final ParamId fwVersionParamId;
    private final ParamId bootloaderVersionParamId;
    private final FirmwareType firmwareType;
    private final String translationKey;
    /**
     * Derived in the constructor from whether a bootloader parameter id was given, not passed in.
     */
    private final boolean hasBootloader;


    /**
     * Wraps a plain int code in an ApCmdU8 and delegates to the main constructor; entries without
     * a numeric code call that constructor directly with ApCmdU8.UNKNOWN.
     */
    ApCmdFwMcuIdentifier(int code,
        FirmwareType firmwareType,
        PingConfiguration usbRadioPingConfiguration,
        ParamId mainFwVersion,
        ParamId mainBootloaderVersion,
        String translationKey)
    {
        this(new ApCmdU8(code), firmwareType, usbRadioPingConfiguration, mainFwVersion, mainBootloaderVersion, translationKey);
    }

    /**
     * Family that decides isComHubFirmware and isGluFirmware, and which flavour class parseFlavour
     * builds.
     */
    private enum FirmwareType {
        UNKNOWN,
        COMHUB_FIRMWARE,
        GLU_FIRMWARE
    }

    ApCmdFwMcuIdentifier(ApCmdU8 codeU8,
        FirmwareType firmwareType,
        PingConfiguration usbRadioPingConfiguration,
        ParamId fwVersionParamId,
        ParamId bootloaderVersionParamId, 
        String translationKey)
    {

        this.codeU8 = codeU8;
        this.firmwareType = firmwareType;
        this.usbRadioPingConfiguration = usbRadioPingConfiguration;
        this.fwVersionParamId = fwVersionParamId;
        this.bootloaderVersionParamId = bootloaderVersionParamId;
        this.translationKey = translationKey;
        this.hasBootloader = bootloaderVersionParamId != null;
    }

    @Override
    public ConvertToApCmd toApCmd()
    {
        // Serializes only the one-byte code; the other attributes are used locally.
        return ConvertToApCmd.create(codeU8);
    }

    @Override
    public ApCmdU8 getCode()
    {
        return codeU8;
    }

    public ParamId getFwVersionParamId()
    {
        // Throws IllegalStateException for UNKNOWN; every other entry has a non-null firmware
        // version id.
        validateApCmdFwMcuIdentifier();
        return fwVersionParamId;
    }

    public boolean hasBootloader(){
        return this.hasBootloader;
    }

    public ParamId getBootloaderVersionParamId()
    {
        validateApCmdFwMcuIdentifier();
        // Runs after the UNKNOWN check, so UNKNOWN fails with IllegalStateException while SE
        // entries fail here with a NullPointerException naming the entry. Checking hasBootloader
        // first avoids both.
        Validate.notNull(bootloaderVersionParamId, name() + " does not have a bootloader version");
        return bootloaderVersionParamId;
    }


    public PingConfiguration getUsbRadioPingConfiguration()
    {
        validateApCmdFwMcuIdentifier();
        return usbRadioPingConfiguration;
    }

    public PingConfiguration getUsbCablePingConfiguration()
    {
        validateApCmdFwMcuIdentifier();
        // Every entry except UNKNOWN gets the same cable configuration; only the radio
        // configuration differs per entry.
        return FirmwareUpgradePingConfigurations.USB_CABLE;
    }

    private void validateApCmdFwMcuIdentifier()
    {
        if (this == UNKNOWN)
        {
            // The message concatenates UNKNOWN through its toString, so it holds the translated
            // text of fw.mcu.unknown, not the constant name.
            throw new IllegalStateException("Invalid operation attempted for" + UNKNOWN + " Mcu");
        }

    }

    public boolean isComHubFirmware()
    {
        return firmwareType == FirmwareType.COMHUB_FIRMWARE;
    }

    public boolean isGluFirmware()
    {
        return firmwareType == FirmwareType.GLU_FIRMWARE;
    }

    public boolean isSdrFirmware()
    {
        return this == APCMD_FW_MCU_GLU_SDR;
    }

    public boolean isSeFirmware()
    {
        return this == SE_FIRMWARE || this == SE_ASSEMBLIES || this == SE_CONFIGURATION || this == SE_ST33J_CONFIGURATION;
    }

    public boolean isGluMain()
    {
        // PSB_AND_MAIN_APPLICATION is true for both isGluMain and isBootloaderFirmware.
        return this == APCMD_FW_MCU_GLU_MAIN || this == PSB_AND_MAIN_APPLICATION;
    }

    public boolean isBootloaderFirmware()
    {
        return this == PSB_AND_MAIN_APPLICATION;
    }

    public static ApCmdFwMcuIdentifier valueOf(long code)
    {
        // Wraps the long in a new ApCmdU8 and lets ApCmdEnumHelper search all values for a
        // matching code.
        return ApCmdEnumHelper.getValueByCode(values(), new ApCmdU8(code));
    }
    
    @Override
    public String toString()
    {
        // Display text comes from the resource bundle, so concatenating an entry into a string
        // shows translated text; use name() for the constant name.
        return ResourceBundlePAP.TRANSLATOR.translate(translationKey);
    }

    public AbstractApCmdFlavour<?> parseFlavour(ApCmdU16 flavor)
    {
        // The ComHub family gives a hub flavour and the GLU family a lock flavour; only UNKNOWN
        // has neither family and reaches the throw. For example, APCMD_FW_MCU_IP_COMHUB yields an
        // ApCmdHubFlavour.
        if (isComHubFirmware())
        {
            return new ApCmdHubFlavour(flavor);
        }
        if(isGluFirmware())
        {
            return new ApCmdLockFlavour(flavor);
        }

        throw new IllegalArgumentException("Can't parse flavor " + flavor + " for " + name());
    }
}
