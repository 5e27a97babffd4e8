/*
 * Builds one fixed table that pairs parameter identifiers with datagram classes from the usbradio
 * message payload packages, and hands it to the generic ParamRegistry base, whose value type here
 * is Class<?>. The identifiers come from both ParamId and ExtendedParamId, joined through their
 * shared ParamIdentifier key type. The static initializer first copies whatever baseParamClasses()
 * supplies, then adds the entries listed here, so the table is complete once the class is
 * initialized and before any constructor runs. Every instance passes the same static map object to
 * its superclass. This class adds no methods, so any lookup behaviour comes from ParamRegistry.
 */
package com.assaabloy.stg.aperio.pap.paramregistry;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCalibValues;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCountFailedAuthorizations;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDipSwitchValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacOemFlashParamA;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacOemFlashParamB;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBinaryName;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleModuleVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedGenericInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInfoFlashParamVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedStatusVoltageWithSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRfidHfFrontEndVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdUhfCurrentShortAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU16Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU32Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdSingleU8Parameter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2.ApCmdConfCredentialCacheStats;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdExtendedSioAssemblyVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSecHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ApCmdExtendedHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.securehwversion.ApCmdExtendedSecureHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.ApCmdLegicVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic.ApCmdLegicVersion2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEthMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PowerModuleType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Package-private, so only code in this package can name or extend it; the type argument fixes the
 * registry's values as Class objects rather than instances.
 */
class ParamResponseRegistry extends ParamRegistry<Class<?>> {

	/**
	 * Keyed by ParamIdentifier so ParamId and ExtendedParamId constants can share one map.
	 * LinkedHashMap keeps insertion order: base entries first, then this block's entries in source
	 * order. Because the field is static, it is filled once when the class is initialized and
	 * every instance shares it.
	 */
	private static final Map<ParamIdentifier, Class<?>> paramClasses = new LinkedHashMap<>();

	static {
		// Must come before the puts below, so that an identifier also returned by
		// baseParamClasses() ends up with the class given here, not the base one. For example, if
		// the base map paired some identifier with class A and this block puts it with
		// FirmwareVersion.class, the map holds FirmwareVersion.class for it. A put on a key
		// already present keeps that key's earlier place in iteration order.
		paramClasses.putAll(baseParamClasses());

		// Several identifiers share one class. FirmwareVersion.class serves these three and,
		// further down, APCMD_PARAMID_INFO_MAIN_FW_VERSION, EXTENDED_INFO_POWER_MCU_FW_VERSION and
		// EXTENDED_INFO_BLE_VERSION, six identifiers in all.
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_RADIO_FW_VERSION,            FirmwareVersion.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_SECURE_FW_VERSION,           FirmwareVersion.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_SDR_FW_VERSION,              FirmwareVersion.class);

		// ApCmdBootloaderVersion is reused for the radio and secure identifiers here, and later
		// for APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION and
		// EXTENDED_INFO_POWER_BOOTLOADER_VERSION.
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_RADIO_BOOTLOADER_VERSION,    ApCmdBootloaderVersion.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_SECURE_BOOTLOADER_VERSION,   ApCmdBootloaderVersion.class);

		// The three production date identifiers, for main, radio and secure, all map to
		// ApCmdTimeStamp, while each hardware version identifier in this group has its own class.
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_MAIN_PRODUCTION_DATE,        ApCmdTimeStamp.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_RADIO_HW_VERSION,            ApCmdHwVersion.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_RADIO_PRODUCTION_DATE,       ApCmdTimeStamp.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_SECURE_HW_VERSION,           ApCmdSecHwVersion.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_SECURE_CALIB_VALUE,          ApCmdCalibValues.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_SECURE_PRODUCTION_DATE,      ApCmdTimeStamp.class);

		// One entry per channel from 11 through 26 inclusive, 16 in all, each mapped to
		// ApCmdSingleU32Parameter. An identifier with no put here or in the base map gets no entry
		// from this class.
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_11,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_12,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_13,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_14,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_15,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_16,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_17,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_18,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_19,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_20,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_21,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_22,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_23,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_24,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_25,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_SENDS_CH_26,              ApCmdSingleU32Parameter.class);

		// Mirrors the send counters above: the same 16 channels, 11 through 26, again mapped to
		// ApCmdSingleU32Parameter.
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_11,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_12,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_13,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_14,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_15,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_16,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_17,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_18,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_19,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_20,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_21,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_22,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_23,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_24,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_25,           ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_RECEIVES_CH_26,           ApCmdSingleU32Parameter.class);

		// Plain counters share the single 32-bit value class. Failed authorizations, just below,
		// is the only CNT identifier in this block mapped to a dedicated class.
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_SYS_RESETS,                   ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UPTIME,                       ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_WAKEUPS_WITHOUT_READ,         ApCmdSingleU32Parameter.class);

		paramClasses.put(ParamId.APCMD_PARAMID_CNT_FAILED_AUTHORIZATIONS,        ApCmdCountFailedAuthorizations.class);

		paramClasses.put(ParamId.APCMD_PARAMID_INFO_RFIFC_VERSION,               ApCmdRfIfcVersion.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO,            ApCmdMainConfigInfo.class);

		paramClasses.put(ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION,     ApCmdBootloaderVersion.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_DEVICE,                      ApCmdDeviceInfo.class);
		paramClasses.put(ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION,             FirmwareVersion.class);

		paramClasses.put(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION,             ApCmdHwVersion.class);

		paramClasses.put(ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO,                 ApCmdSioVersion.class);
		// From here ExtendedParamId keys are mixed with ParamId keys in the same map. The compiler
		// accepts both only because each is assignable to ParamIdentifier.
		paramClasses.put(ExtendedParamId.EXTENDED_INFO_SIO_ASSEMBLY_VERSION,              ApCmdExtendedSioAssemblyVersion.class);
		paramClasses.put(ExtendedParamId.EXTENDED_INFO_POWER_MCU_FW_VERSION,              FirmwareVersion.class);

		// The two voltage identifiers, this one and EXTENDED_STATUS_VOLTAGE_WITH_PWR_SRC below,
		// map to different classes. Swapping them would pair each identifier with the other's
		// class.
		paramClasses.put(ExtendedParamId.EXTENDED_STATUS_VOLTAGE,                         ApCmdExtendedStatusVoltage.class);
		paramClasses.put(ExtendedParamId.EXTENDED_CONF_CREDENTIAL_CACHE_STATS,            ApCmdConfCredentialCacheStats.class);

		paramClasses.put(ExtendedParamId.EXTENDED_STATUS_VOLTAGE_WITH_PWR_SRC, ApCmdExtendedStatusVoltageWithSource.class);
		// The two LEGIC identifiers are kept apart: this one maps to ApCmdLegicVersion and
		// EXTENDED_LEGIC_VERSIONS_2 to ApCmdLegicVersion2.
		paramClasses.put(ExtendedParamId.EXTENDED_LEGIC_VERSIONS,              ApCmdLegicVersion.class);

		paramClasses.put(ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_SHORTADDR, ApCmdUhfCurrentShortAddress.class);

		paramClasses.put(ExtendedParamId.EXTENDED_GENERIC_INFO,           ApCmdExtendedGenericInfo.class);

		// The extended secure hardware identifier uses ApCmdExtendedSecureHwVersion, distinct from
		// ApCmdSecHwVersion used for APCMD_PARAMID_INFO_SECURE_HW_VERSION above.
		paramClasses.put(ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION, ApCmdExtendedSecureHwVersion.class);

		paramClasses.put(ParamId.APCMD_PARAMID_CNT_UHF_CHANNEL_CHANGES,   ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_READINGS,              ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_AUTH_READINGS,         ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_OPERATIONS,            ApCmdSingleU32Parameter.class);

		paramClasses.put(ParamId.APCMD_PARAMID_DIAGNOSTICS_RESET_CNT,     ApCmdSingleU32Parameter.class);

		// EXTENDED_INFO_RADIO_HW_VERSION and EXTENDED_INFO_MAIN_HW_VERSION share
		// ApCmdExtendedHwVersion. Their ParamId counterparts share ApCmdHwVersion instead.
		paramClasses.put(ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION,  ApCmdExtendedHwVersion.class);
		paramClasses.put(ExtendedParamId.EXTENDED_LEGIC_VERSIONS_2,       ApCmdLegicVersion2.class);

		paramClasses.put(ExtendedParamId.EXTENDED_INFO_MAIN_HW_VERSION,   ApCmdExtendedHwVersion.class);

		// Energy limits and the per-battery operation count use the same 32-bit single value class
		// as the counters.
		paramClasses.put(ParamId.APCMD_PARAMID_ENERGY_CRITICAL_LIMIT,                 ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_ENERGY_ALARM_LIMIT,                    ApCmdSingleU32Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_CNT_OPARATIONS_THIS_BATTERY,           ApCmdSingleU32Parameter.class);

		// The two associated-device counts and APCMD_PARAMID_STATUS map to ApCmdSingleU8Parameter.
		// APCMD_PARAMID_INFO_PARAM_VERSION maps to ApCmdSingleU16Parameter, so the three
		// single-value widths all appear in this table.
		paramClasses.put(ParamId.APCMD_PARAMID_CONF_EAC_NO_PERMANENTLY_ASSOCIATED_DEVICES,  ApCmdSingleU8Parameter.class);
		paramClasses.put(ParamId.APCMD_PARAMID_DIP_SWITCH_VALUE,                      ApCmdDipSwitchValue.class);
		paramClasses.put(ParamId.APCMD_PARAMID_MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES, ApCmdSingleU8Parameter.class);

		paramClasses.put(ParamId.APCMD_PARAMID_INFO_PARAM_VERSION,                    ApCmdSingleU16Parameter.class);

		paramClasses.put(ParamId.APCMD_PARAMID_STATUS,                                ApCmdSingleU8Parameter.class);

		// Reuses the same bootloader class as the radio, secure and main bootloader identifiers,
		// under an ExtendedParamId key.
		paramClasses.put(ExtendedParamId.EXTENDED_INFO_POWER_BOOTLOADER_VERSION, ApCmdBootloaderVersion.class);

		paramClasses.put(ExtendedParamId.EXTENDED_INFO_RFID_HF_FRONT_END_VERSION, ApCmdRfidHfFrontEndVersion.class);

		paramClasses.put(ExtendedParamId.EXTENDED_INFO_BLE_VERSION, FirmwareVersion.class);

		paramClasses.put(ExtendedParamId.EXTENDED_BINARY_NAME, ApCmdExtendedBinaryName.class);

		paramClasses.put(ExtendedParamId.EXTENDED_INFO_FLASH_PARAM_VERSION, ApCmdExtendedInfoFlashParamVersion.class);
		paramClasses.put(ExtendedParamId.EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS, ApCmdExtendedConfEscapeAndReturnOnIngress.class);

		// Because the map's value type is Class<?>, any class can be registered; this entry maps
		// to PowerModuleType from the datagram package.
		paramClasses.put(ExtendedParamId.EXTENDED_POWER_MODULE_TYPE, PowerModuleType.class);

		// The DHCP address, net mask and default gateway identifiers, and the MAC address
		// identifier further down, each map to their own class from the iphub package.
		paramClasses.put(ParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS, ApCmdIpAddress.class);

		paramClasses.put(ParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK, ApCmdNetworkMask.class);

		paramClasses.put(ParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY, ApCmdDefaultGateway.class);

		// The two OEM flash parameter identifiers are not interchangeable: A and B each map to
		// their own class.
		paramClasses.put(ParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_A, ApCmdEacOemFlashParamA.class);

		paramClasses.put(ParamId.APCMD_PARAMID_CONF_EAC_OEM_FLASH_PARAM_B, ApCmdEacOemFlashParamB.class);

		paramClasses.put(ParamId.APCMD_PARAMID_CONF_ETH_MAC_ADDRESS, ApCmdEthMacAddress.class);

		// The last put. New entries added after it appear last in the map's iteration order,
		// unless their key was already present from the base map.
		paramClasses.put(ExtendedParamId.EXTENDED_BLE_MODULE_VERSION, ApCmdExtendedBleModuleVersion.class);
	}

	/**
	 * The static block has finished by the time this runs, because the class is initialized before
	 * any instance is created. The map handed up therefore already holds every entry.
	 */
	ParamResponseRegistry() {
		// Passes the shared static map object itself; nothing here copies it, so every instance
		// starts its superclass from that same object.
		super(paramClasses);
	}
}
