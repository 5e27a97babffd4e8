package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Extended ParamId-values.
 */
public enum ExtendedParamId implements CategorizedParamId {

	//Get Info
	EXTENDED_INFO_SECURE_HW_VERSION(0x0100),
	EXTENDED_INFO_MAIN_HW_VERSION(0x0101),
	EXTENDED_INFO_RADIO_HW_VERSION(0x0102),
	EXTENDED_INFO_POWER_MCU_FW_VERSION(0x0103),
	EXTENDED_INFO_RFID_HF_FRONT_END_VERSION(0x0104),
	EXTENDED_CONF_ENABLED_APPL_FEATURES(0x0105),
	EXTENDED_ENERGY_COUNTER_VALUE(0x0106),
	EXTENDED_INFO_POWER_BOOTLOADER_VERSION(0x0107),

	EXTENDED_CONF_SECURE_SENSOR_1_CONF(0x0108),
	EXTENDED_CONF_SECURE_SENSOR_2_CONF(0x0109),
	EXTENDED_CONF_SECURE_SENSOR_3_CONF(0x010A),
	EXTENDED_CONF_SECURE_SENSOR_4_CONF(0x010B),
	EXTENDED_CONF_SECURE_SENSOR_5_CONF(0x010C),
	EXTENDED_CONF_SECURE_SENSOR_6_CONF(0x010D),
	EXTENDED_CONF_SECURE_SENSOR_7_CONF(0x010E),
	EXTENDED_CONF_SECURE_SENSOR_8_CONF(0x010F),

	//To configure different RFID data conversion
	EXTENDED_RFID_DATA_CONVERSION(0x0110),

	EXTENDED_CONF_CREDENTIAL_CACHE(0x0111),
	EXTENDED_APERIO_MAIN_APPLICATION(0x0112),
	EXTENDED_CONF_PRIVACY_MODE(0x0113),

	//Command Escape And Return: SOAA_DOOR_REMOTE_ACTIVATION
	EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION(0x0114),

	//Command Escape And Return: SOAA_DOOR_REMOTE_CANCELLATION
	EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION(0x0115),
	EXTENDED_RFID_CONFIGURATIONS(0x0116),
	EXTENDED_SOAA_LEGIC_CARD_SETUP(0x0117),

	//Get voltage with P2P information
	EXTENDED_STATUS_VOLTAGE(0x0118),

	EXTENDED_DAYLIGHT_SAVING(0x0119),

	//Single values, see sub-index
	EXTENDED_CONF_CREDENTIAL_CACHE_SIZE(0x011A),
	EXTENDED_CONF_CREDENTIAL_CACHE_STATS(0x011B),

	//result of wubt: get versions
	EXTENDED_LEGIC_VERSIONS(0x011C),

	//Single values, see sub-index
	EXTENDED_CONF_CREDENTIAL_CACHE_STATE(0x011D),
	EXTENDED_CONF_CREDENTIAL_CACHE_STATIC(0x011E),
	EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC(0x011F),


	//Get or set LockBody Type: 0 - undefined, 1 - Motor, 2- DR
	EXTENDED_CONF_SECURE_LOCK_BODY_TYPE(0x0120),

	//Get main application that should start
	EXTENDED_APERIO_REQUESTED_MAIN_APPLICATION(0x0121),

	//Get voltage with P2P information and power source: normal/emergency
	EXTENDED_STATUS_VOLTAGE_WITH_PWR_SRC(0x0122),

	//Desfire key diversification
	EXTENDED_DESFIRE_KEY_DIVERSIFICATION(0x0123),

	//HF Card detect functionality using rx_dem_antcl_opr_dat
	EXTENDED_CARD_READ_DETECTION(0x0124),

	//DEBUG - Different generic info values
	//	Set/get value is common for several different information values, choose from sub-index field
	//	Bit 0 - 3: Power supply id
	//		0: Internal sec: primaryCellVoltage[0] and primaryCellWarningVoltage[1], primaryCoinCellVoltage[2]
	//		1: Mobile power: primaryCellVoltage[3] and primaryCellWarningVoltage[4]
	//		2: Panel power:  primaryCellVoltage[5] and primaryCellWarningVoltage[6]
	//		3*:Emergency power: primaryCellVoltage[7] and primaryCellWarningVoltage[8]
	//	bit4 - 7: Battery So. value
	EXTENDED_GENERIC_INFO(0x0125),

	//Single values, see sub-index
	EXTENDED_CONF_BATTERY(0x0126),

	//13.56 MHz LEGIC fw/lg version
	EXTENDED_LEGIC_VERSIONS_2(0x0127),

	//Returning the power module type. With sub index.
	EXTENDED_POWER_MODULE_TYPE(0x0128),

	//SoAA LEGIC parameters
	EXTENDED_SOAA_LEGIC_CARD_SETUP_2(0x0129),

	//Returning the current application binary name.
	EXTENDED_BINARY_NAME(0x012C),

	//Debug BLE specific
	EXTENDED_INFO_BLE_VERSION(0x012D),
	EXTENDED_BLE_ENABLED(0x012E),
	EXTENDED_BLE_SETTINGS(0x012F),
	EXTENDED_BLE_LOCK_SERVICE_CODE(0x0130),
	EXTENDED_INFO_BLE_MAC_ADDRESS(0x0131),

	//Different version information reading the Analog parameter version (0 - 65534)
	EXTENDED_INFO_FLASH_PARAM_VERSION(0x0132),

	//SoAA, set door ID table
	APPAR_ID_EXTENDED_SOAA_DOOR_ID(0x0133),

	//SoAA, set or read door info
	APPAR_ID_EXTENDED_SOAA_DOOR_INFO(0x0134),

	//SoAA, set or read door group read setup
	APPAR_ID_EXTENDED_SOAA_DOOR_GROUP_READ_SETUP(0x0135),

	//SoAA, configuration of RFID Credential Cache Random UID Confirmation
	EXTENDED_CONF_CREDENTIAL_CACHE_CONFIRM_RANDOM_UID(0x0136),

	//SoAA, automatically open the door when running in reverse mode
	EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS(0x0137),


	//SoAA, configuration of ignore REX
	EXTENDED_CONF_IGNORE_REX(0x0138),


	//To read SIO-ASSEMBLY version
	EXTENDED_INFO_SIO_ASSEMBLY_VERSION(0x0139),

	//MIFARE Plus Diversification
	EXTENDED_CONF_MIFARE_PLUS_DIVERSIFICATION(0x013A),


	//Used for integration of Multi RFID module
	EXTENDED_MULTI_RFID_ACTIVE_INDEX(0x013B),


	//Hard shutdown power
	EXTENDED_CONF_HARD_POWER(0x013D),


	//Data retention period
	EXTENDED_CONF_DATA_RETENTION_PERIOD(0x013F),

	//Cloud delete audit trail
	EXTENDED_CONF_ONLY_OWN_AUDIT_TRAILS(0x0140),

	//Cloud intervention media access
	EXTENDED_CONF_INTERVENTION_MEDIA_ACCESS(0x0141),

	//Mifare security
	EXTENDED_CONF_MIFARE_SECURITY(0x0142),

	//Mifare master key
	EXTENDED_CONF_MIFARE_MASTER_KEY(0x0143),
	EXTENDED_CONF_MOBILE_SITE_ID(0x0144),

	//BLE Credential
	EXTENDED_CONF_BLE_CREDENTIAL(0x0145),

//	Local Rex/Decision
	EXTENDED_CONF_LOCAL_REX_DECISION(0x0146),

//	UHF Transponder Type Control Fixed Poll Interval
	EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL(0x0150),

//	Desfire UID Fallback
	EXTENDED_DESFIRE_UID_FALLBACK_ENABLED(0x0151),

//	Ble Module Status
	EXTENDED_BLE_MODULE_VERSION(0x152),

//	MIFARE 2GO Write
	EXTENDED_MIFARE2GO_WRITE_AND_COMMIT_CFG(0x153),
	/**
	 * Sentinel value 0xFFFF. Codes are not contiguous, since 0x012A, 0x012B, 0x013C, 0x013E and
	 * 0x0147 to 0x014F have no constant.
	 */
	APPAR_EXT_ID_UNDEFINED(0xFFFF),
	;

	private final ApCmdU16 code;

	private ExtendedParamId(long code) {
		this.code = ApCmdU16.of(code);
	}

	public ApCmdU16 getCode() {
		return code;
	}

	/**
	 * Decoding goes by numeric code, so two constants must never share a code. Enum order does not
	 * matter.
	 */
	public static ExtendedParamId fromCode(ApCmdU16 code) {
		return EnumUtils.findEnum(code, ExtendedParamId.values());
	}

	@Override
	public ParamIdCategory getCategory() {
		// Every constant here belongs to the extended category, so when encoded it is sent with
		// category byte 0x01.
		return ParamIdCategory.APPAR_EXT_CAT_EXTENDED;
	}

	@Override
	public String toString() {
		// A new builder runs on every call, which keeps the category and hex form in line with
		// getCode.
		return new ParamIdStringBuilder<>(this).toString();
	}

	@Override
	public ApCmdUBaseValue getBaseValue() {
		return getCode();
	}
}
