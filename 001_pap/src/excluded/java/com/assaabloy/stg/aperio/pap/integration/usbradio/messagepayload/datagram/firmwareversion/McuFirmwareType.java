/*
 * Lists the firmware upgrade targets; each constant ties together an apcmd U8 code, a COMHUB or
 * GLU group, a post-upgrade RetryPolicy, the ParamIds used to read firmware and bootloader
 * versions, a secure-element flag and a translation key. Incoming ids are mapped back to constants
 * through fromId, which matches on the U8 code, while toApCmd and getCode expose the code for
 * outgoing commands. Most getters call checkNotUnknown first, so asking UNKNOWN for params or
 * retry policies throws IllegalStateException instead of returning its null fields. Identity
 * predicates gather related constants, such as the two power MCUs or the legacy and ST33J
 * secure-element variants, for callers that choose a target by processor or module type.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.SeProcessorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PowerModuleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.RetryPolicy;

import java.util.Arrays;
import java.util.List;

/**
 * List of the various MCU firmwares involved in the upgrade process, with the IDs used by apcmd commands.
 * <p/>
 * <p/>
 * Each entry here has a custom defined {@link RetryPolicy}, which specifies how long to wait before pinging
 * for connectivity, how long to wait between ping and how many ping retries before giving up.
 * @see RetryPolicy
 */
@SuppressWarnings("unused")
public enum McuFirmwareType implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    /**
     * Carries the undefined code and null retry policy and params, so its hasBootloaderVersion is
     * false and every guarded getter rejects it.
     */
    UNKNOWN(ApCmdU8.UNDEFINED, FirmwareGroup.UNKNOWN, null, null, null, false, "fw.mcu.unknown"),

    APCMD_FW_MCU_COMHUB(1, FirmwareGroup.COMHUB_FIRMWARE,
            UpgradeTimings.COMHUB,
            ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, false, "fw.mcu.comhub"),

    /**
     * Unlike most GLU targets, which share UpgradeTimings.GLU, the main MCU builds its own policy
     * from dedicated TimeoutConfiguration wait, sleep and retry values.
     */
    APCMD_FW_MCU_GLU_MAIN(2, FirmwareGroup.GLU_FIRMWARE,
            new RetryPolicy(
                    TimeoutConfiguration.GLU_MAIN_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
                    TimeoutConfiguration.GLU_MAIN_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
                    TimeoutConfiguration.GLU_MAIN_UPGRADE_NUMBER_OF_RETRIES
            ), ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, false, "fw.mcu.glu.main"),

    APCMD_FW_MCU_GLU_UHF(3, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ParamId.APCMD_PARAMID_INFO_RADIO_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_RADIO_BOOTLOADER_VERSION, false, "fw.mcu.glu.uhf"),

    APCMD_FW_MCU_GLU_SEC(4, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ParamId.APCMD_PARAMID_INFO_SECURE_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_SECURE_BOOTLOADER_VERSION, false, "fw.mcu.glu.sec"),

    /**
     * Reads its firmware version from the SDR param but its bootloader version from the main
     * bootloader param.
     */
    APCMD_FW_MCU_GLU_SDR(5, FirmwareGroup.GLU_FIRMWARE,
            new RetryPolicy(
                    TimeoutConfiguration.GLU_SDR_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
                    TimeoutConfiguration.GLU_SDR_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
                    TimeoutConfiguration.GLU_SDR_UPGRADE_NUMBER_OF_RETRIES
            ),
            ParamId.APCMD_PARAMID_INFO_SDR_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, false, "fw.mcu.glu.sdr"),

    APCMD_FW_MCU_SENSOR_WDPS(6, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, false, "fw.mcu.wdps"),

    /**
     * A null bootloader param makes hasBootloaderVersion false, so getBootloaderVersionParam fails
     * for this constant and for every other entry passed null there.
     */
    SE_FIRMWARE(7, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO,
            null, true, "fw.se.firmware"),

    SE_CONFIGURATION(8, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO,
            null, true, "fw.se.configuration"),

    /**
     * Version params come from ExtendedParamId rather than ParamId.
     */
    POWER_MCU(9, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ExtendedParamId.EXTENDED_INFO_POWER_MCU_FW_VERSION,
            ExtendedParamId.EXTENDED_INFO_POWER_BOOTLOADER_VERSION, false, "fw.mcu.power"),

    SE_ASSEMBLIES(10, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO,
            null, true, "fw.se.assemblies"),

    PSB_AND_MAIN_APPLICATION(11, FirmwareGroup.GLU_FIRMWARE,
            new RetryPolicy(
                    TimeoutConfiguration.GLU_PSB_AND_MAIN_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
                    TimeoutConfiguration.GLU_PSB_AND_MAIN_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
                    TimeoutConfiguration.GLU_PSB_AND_MAIN_UPGRADE_NUMBER_OF_RETRIES
            ),
            ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, false, "fw.main-bootloader-and-application"),

    BLE_FIRMWARE(12, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ExtendedParamId.EXTENDED_INFO_BLE_VERSION,
            null, false, "fw.ble.firmware"),

    COMHUB_UHF(13, FirmwareGroup.COMHUB_FIRMWARE,
            UpgradeTimings.COMHUB,
            ParamId.APCMD_PARAMID_INFO_RADIO_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_RADIO_BOOTLOADER_VERSION, false, "fw.mcu.comhub.uhf"),

    COMHUB_PSB_AND_MAIN_APPLICATION(14, FirmwareGroup.COMHUB_FIRMWARE,
            UpgradeTimings.COMHUB,
            ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, false, "fw.mcu.comhub-main-bootloader-and-application"),

    /**
     * Code 18 is declared before codes 15 to 17, so declaration order does not follow code order;
     * lookups go by code, not ordinal. It shares its description key with POWER_MCU.
     */
    POWER_MCU_STM32(18, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ExtendedParamId.EXTENDED_INFO_POWER_MCU_FW_VERSION,
            ExtendedParamId.EXTENDED_INFO_POWER_BOOTLOADER_VERSION, false, "fw.mcu.power"),

    /**
     * Both IP comhub entries carry the same undefined code as UNKNOWN, so code alone cannot
     * separate the three; isIpComhub tells the two IP comhub entries apart by identity instead.
     */
    APCMD_FW_MCU_IP_COMHUB(ApCmdU8.UNDEFINED, FirmwareGroup.COMHUB_FIRMWARE,
            UpgradeTimings.IP_COMHUB,
            ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION,
            false, "fw.mcu.ipcomhub"),

    IP_COMHUB_MAIN_AND_UHF(ApCmdU8.UNDEFINED, FirmwareGroup.COMHUB_FIRMWARE,
            UpgradeTimings.IP_COMHUB,
            ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,
            ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION, false, "fw.mcu.comhub-main-and-uhf"),

    /**
     * Uses the SE_ST33J timings, while SE_ST33J_CONFIGURATION below keeps the GLU timings.
     */
    SE_ST33J_FIRMWARE(15, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.SE_ST33J,
            ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO,
            null, true, "fw.se.firmware"),

    SE_ST33J_CONFIGURATION(16, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO,
            null, true, "fw.se.configuration"),

    /**
     * The ST33J assembly entries read their version from the extended SIO assembly param instead
     * of SIO devinfo.
     */
    SE_ST33J_ASSEMBLIES(17, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.SE_ST33J,
            ExtendedParamId.EXTENDED_INFO_SIO_ASSEMBLY_VERSION,
            null, true, "fw.se.assemblies"),

    SE_ST33J_OFU_ASSEMBLIES(19, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.SE_ST33J,
            ExtendedParamId.EXTENDED_INFO_SIO_ASSEMBLY_VERSION,
            null, true, "fw.se.assemblies"),

    BLE_FIRMWARE_BLE_MOD_VER_3(20, FirmwareGroup.GLU_FIRMWARE,
            UpgradeTimings.GLU,
            ExtendedParamId.EXTENDED_INFO_BLE_VERSION,
            null, false, "fw.ble.firmware");

    private final ApCmdU8 code;
    private final RetryPolicy upgradeRetryConfig;
    private final ParamId firmwareVersionParam;
    private final ParamId bootloaderVersionParam;
    private final FirmwareGroup group;
    private final String description;
    /**
     * Derived in the constructor from bootloaderVersionParam, never passed in, so it always
     * matches whether that param is null.
     */
    private final boolean hasBootloaderVersion;
    private final boolean secureElement;

	/**
	 * Counts constants for which isPowerMcu holds; with the current constants that is 2, POWER_MCU
	 * and POWER_MCU_STM32.
	 */
	public static long countPowerMcus() {
		return Arrays.stream(McuFirmwareType.values()).filter(McuFirmwareType::isPowerMcu).count();
	}
	/**
	 * Counts constants for which isBle holds; currently 2, BLE_FIRMWARE and
	 * BLE_FIRMWARE_BLE_MOD_VER_3.
	 */
	public static long countBleFirmwares() {
		return Arrays.stream(McuFirmwareType.values()).filter((McuFirmwareType::isBle)).count();
	}

	/**
	 * Returns only the non-ST33J secure-element targets, the same set getSeFirmwaresFor returns
	 * for any processor type other than ST33J.
	 */
	public static List<McuFirmwareType> getSeFirmwares() {
		return Arrays.asList(SE_FIRMWARE, SE_ASSEMBLIES, SE_CONFIGURATION);
	}

    /**
     * @param code              The code used for apcmd commands referring to this specific MCU firmware
     * @param retryPolicy       A specific retry policy for how long to wait before pinging for connectivity
     *                          after upgrading this specific MCU, and how many retries to make for that
     * @param group             Whether this MCU belongs to COMHUB or GLU
     * @param firmwareVersionParam    ParamId for fetching the parameter for the current firmware version
     *                          for this specific MCU
     * @param bootloaderVersionParam  ParamId for fetching the parameter for the current bootloader version
     *                          for this specific MCU
     * @param secureElement     If target is a secure element
     * @param description       Description of the MCU upgrade target
     */
    McuFirmwareType(
            int code,
            FirmwareGroup group,
            RetryPolicy retryPolicy,
            ParamId firmwareVersionParam,
            ParamId bootloaderVersionParam,
            boolean secureElement,
            String description) {
        // Wraps the plain int code in an ApCmdU8 and delegates, so every constant stores its code
        // the same way whichever constructor it uses.
        this(new ApCmdU8(code), group, retryPolicy, firmwareVersionParam, bootloaderVersionParam, secureElement, description);
    }

    McuFirmwareType(
            ApCmdU8 code,
            FirmwareGroup group,
            RetryPolicy retryPolicy,
            ParamId firmwareVersionParam,
            ParamId bootloaderVersionParam,
            boolean secureElement,
            String description) {
        this.code = code;
        this.group = group;
        this.upgradeRetryConfig = retryPolicy;
        this.firmwareVersionParam = firmwareVersionParam;

        this.bootloaderVersionParam = bootloaderVersionParam;
        this.hasBootloaderVersion = (bootloaderVersionParam != null);

        this.secureElement = secureElement;
        this.description = description;
    }

    /**
     * Builds the outgoing command value from the stored U8 code; UNKNOWN is not guarded here.
     */
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    /**
     * Returns the raw code without checkNotUnknown, so it also works on UNKNOWN and on the
     * undefined-code IP comhub entries.
     */
    public ApCmdU8 getCode20() {
        return code;
    }

    public ParamId getFirmwareVersionParam() {
        checkNotUnknown();
        return firmwareVersionParam;
    }

    public boolean hasBootloaderVersion() {
        return hasBootloaderVersion;
    }

    public ParamId getBootloaderVersionParam() {
        checkNotUnknown();
        // Throws for entries built with a null bootloader param, such as SE_FIRMWARE or
        // BLE_FIRMWARE; the message uses name(), which stays stable even though toString is
        // translated.
        Preconditions.requireNonNull(bootloaderVersionParam, () -> name() + " does not have a bootloader version");
        return bootloaderVersionParam;
    }


    public RetryPolicy getUpgradeRetryConfig() {
        checkNotUnknown();
        return upgradeRetryConfig;
    }



    /**
     * @return A custom {@link RetryPolicy} describing how to handle post-upgrade ping and
     * reconnects, under the assumption that the device comes back on the USB cable.
     */
    public RetryPolicy getUsbCableRetryConfig() {
        checkNotUnknown();
        // A new policy is built on each call from the shared USB cable constants, so the result is
        // the same for every constant except UNKNOWN and ignores upgradeRetryConfig.
        return new RetryPolicy(
                TimeoutConfiguration.USB_CABLE_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
                TimeoutConfiguration.USB_CABLE_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
                TimeoutConfiguration.USB_CABLE_UPGRADE_NUMBER_OF_RETRIES
        );
    }

    /**
     * @return A custom {@link RetryPolicy} describing how to handle post-upgrade scan and
     * reconnects, under the assumption that the device comes back over BLE.
     */
    public RetryPolicy getBleRetryConfig() {
        checkNotUnknown();
        // Like the USB cable policy, this ignores the per-constant policy and uses the shared BLE
        // scan timings.
        return new RetryPolicy(
                TimeoutConfiguration.BLE_UPGRADE_WAIT_TIME_BEFORE_FIRST_SCAN,
                TimeoutConfiguration.BLE_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
                TimeoutConfiguration.BLE_UPGRADE_NUMBER_OF_RETRIES
        );
    }

    private void checkNotUnknown() {
        // The concatenation calls UNKNOWN.toString(), so the message holds the translated
        // description rather than the constant name.
        if (this == UNKNOWN) throw new IllegalStateException("Invalid operation attempted for" + UNKNOWN + " Mcu");
    }

    /**
     * UNKNOWN belongs to neither COMHUB nor GLU, so this and isGluFirmware are both false for it.
     */
    public boolean isComhubFirmware() {
        return group == FirmwareGroup.COMHUB_FIRMWARE;
    }


    public boolean isGluFirmware() {
        return group == FirmwareGroup.GLU_FIRMWARE;
    }

    public boolean isGluSdr() {
        return this == APCMD_FW_MCU_GLU_SDR;
    }

    public boolean isSecureElement() {
        return secureElement;
    }

    public boolean isIpComhub(){
        return this == APCMD_FW_MCU_IP_COMHUB || this == IP_COMHUB_MAIN_AND_UHF;
    }
    public boolean isSeAssembly(){
        return this == SE_ASSEMBLIES || this == SE_ST33J_ASSEMBLIES || this == SE_ST33J_OFU_ASSEMBLIES;
    }

    public boolean isSeConfiguration(){
        return this == SE_CONFIGURATION || this == SE_ST33J_CONFIGURATION;
    }

    public boolean isSeFirmware(){
        return this == SE_FIRMWARE || this == SE_ST33J_FIRMWARE;
    }
    /**
     * Covers the GLU main targets only; COMHUB_PSB_AND_MAIN_APPLICATION is not included, though
     * isPsbAndMainApplication includes it.
     */
    public boolean isGluMain(){
        return this == APCMD_FW_MCU_GLU_MAIN || this == PSB_AND_MAIN_APPLICATION;
    }

    public boolean isPsbAndMainApplication(){
    	return this == PSB_AND_MAIN_APPLICATION || this == COMHUB_PSB_AND_MAIN_APPLICATION;
	}

    public boolean isPowerMcu(){
        return this == POWER_MCU || this == POWER_MCU_STM32;
    }

    public boolean isBle (){
        return this == BLE_FIRMWARE || this == BLE_FIRMWARE_BLE_MOD_VER_3;
    }

    /**
     * The long is converted to ApCmdU8 and matched against each entry's code through ApCmdEnumHelper.
     */
    public static McuFirmwareType fromId(long id) {
        // The long is narrowed into an ApCmdU8 before matching; for example fromId(15) gives
        // SE_ST33J_FIRMWARE and fromId(18) gives POWER_MCU_STM32.
        return ApCmdEnumHelper.getValueByCode(McuFirmwareType.values(), new ApCmdU8(id));
    }

    @Override
    public String toString() {
        // Returns translated text, so the result depends on the active locale; use name() where a
        // stable identifier is needed.
        return ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    public Flavour createFlavour(ApCmdU16 data) {
        // Dispatches on group: COMHUB_UHF yields an ApCmdHubFlavour, POWER_MCU an
        // ApCmdLockFlavour, and UNKNOWN, which is in neither group, falls through to the
        // ErrorFactory error.
        if (isComhubFirmware()) return new ApCmdHubFlavour(data);
        if (isGluFirmware()) return new ApCmdLockFlavour(data);
        throw ErrorFactory.create("Unable to parse flavor " + data + " for " + name());
    }

    public boolean isUnsupportedBy(SeProcessorType seProcessorType) {
        // True for any constant missing from the processor's list, non-SE targets included; for
        // example SE_FIRMWARE with ST33J gives true, and SE_ST33J_FIRMWARE with ST33J gives false.
        return !getSeFirmwaresFor(seProcessorType).contains(this);
    }

    private List<McuFirmwareType> getSeFirmwaresFor(SeProcessorType seProcessorType) {
        // ST33J gets the four ST33J variants, OFU assemblies included; any other value, null
        // included, falls through to the three legacy secure-element targets.
        if (SeProcessorType.ST33J == seProcessorType) {
            return Arrays.asList(SE_ST33J_FIRMWARE, SE_ST33J_ASSEMBLIES, SE_ST33J_CONFIGURATION,SE_ST33J_OFU_ASSEMBLIES);
        }
        return Arrays.asList(SE_FIRMWARE, SE_ASSEMBLIES, SE_CONFIGURATION);
    }

    public boolean isPowerMcuFor(PowerModuleType powerModuleType) {
        // An STM32 module matches only POWER_MCU_STM32; any other module type, null included,
        // matches only POWER_MCU.
        if (PowerModuleType.STM32 == powerModuleType) {
            return (POWER_MCU_STM32 == this);
        }
        return POWER_MCU == this;
    }

    @SuppressWarnings("EnumEnumeration")
    private enum FirmwareGroup {
        UNKNOWN,
        COMHUB_FIRMWARE,
        GLU_FIRMWARE
    }

	@Override
	public ApCmdUBaseValue getCode() {
		// Gives the ApCmdEnumHelper.BaseEnum view of the same U8 code that getCode20 returns.
		return getCode20();
	}
}
