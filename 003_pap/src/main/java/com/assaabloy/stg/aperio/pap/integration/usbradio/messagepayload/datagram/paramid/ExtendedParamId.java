package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

/**
 * Ids under the extended category, sent as 16-bit codes after the category byte 0x01.
 */
public enum ExtendedParamId implements ParamId
{
    // EXTENDED parameter category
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
    EXTENDED_RFID_DATA_CONVERSION(0x0110),
    EXTENDED_CONF_CREDENTIAL_CACHE(0x0111),
    EXTENDED_APERIO_MAIN_APPLICATION(0x0112),
    EXTENDED_CONF_PRIVACY_MODE(0x0113),
    EXTENDED_CONF_ESCAPE_AND_RETURN_UI_ACTIVATION(0x0114),
    EXTENDED_CONF_ESCAPE_AND_RETURN_UI_CANCELLATION(0x0115),
    EXTENDED_RFID_CONFIGURATIONS(0x0116),
    EXTENDED_SOAA_LEGIC_CARD_SETUP(0x0117),
    EXTENDED_STATUS_VOLTAGE(0x0118),
    EXTENDED_DAYLIGHT_SAVING(0x0119),
    EXTENDED_CONF_CREDENTIAL_CACHE_SIZE(0x011A),
    EXTENDED_CONF_CREDENTIAL_CACHE_STATS(0x011B),
    EXTENDED_LEGIC_VERSIONS(0x011C),
    EXTENDED_CONF_CREDENTIAL_CACHE_STATE(0x011D),
    EXTENDED_CONF_CREDENTIAL_CACHE_STATIC(0x011E),
    EXTENDED_CONF_CREDENTIAL_CACHE_DYNAMIC(0x011F),
    EXTENDED_CONF_SECURE_LOCK_BODY_TYPE(0x0120),
    EXTENDED_APERIO_REQUESTED_MAIN_APPLICATION(0x0121),
    EXTENDED_STATUS_VOLTAGE_WITH_PWR_SRC(0x0122),
    EXTENDED_DESFIRE_KEY_DIVERSIFICATION(0x0123),
    EXTENDED_CARD_READ_DETECTION(0x0124),
    EXTENDED_CONF_BATTERY(0x0126),
    EXTENDED_BLE_ENABLED(0x012E),
    EXTENDED_BLE_SETTINGS(0x012F),
    EXTENDED_BLE_LOCK_SERVICE_CODE(0x0130),
    EXTENDED_CONF_ESCAPE_AND_RETURN_ON_INGRESS(0x0137),
    EXTENDED_CONF_IGNORE_REX(0x0138),
    EXTENDED_CONF_HARD_POWER(0x013D),
    EXTENDED_CONF_DATA_RETENTION_PERIOD(0x013F),
    EXTENDED_CONF_ONLY_OWN_AUDIT_TRAILS(0x0140),
    EXTENDED_CONF_INTERVENTION_MEDIA_ACCESS(0x0141),
    EXTENDED_CONF_LOCAL_REX_DECISION(0x0146),
    EXTENDED_CONTROL_UHF_FIXED_POLL_INTERVAL(0x0150),
    EXTENDED_DESFIRE_UID_FALLBACK_ENABLED(0x0151),

    /**
     * Sentinel at the top of the 16-bit range.
     */
    APPAR_EXT_ID_UNDEFINED(0xFFFF),
    ;

    final private ApCmdU16 code;

    ExtendedParamId(long code)
    {
        this.code = new ApCmdU16(code);
    }


    @Override
    public ApCmdU16 getCode()
    {
        return code;
    }

    /**
     * Resolution by numeric code; codes must stay unique across constants for this lookup to be
     * unambiguous.
     */
    static public ExtendedParamId valueOf(ApCmdU16 paramIdCode)
    {
        return ApCmdEnumHelper.getValueByCode(ExtendedParamId.values(), paramIdCode);
    }

    @Override
    public ApCmdExtendedParameterCategory getParameterCategory()
    {
        // Every constant here shares one category, so ApCmdParamId accepts none of them on a
        // legacy protocol.
        return ApCmdExtendedParameterCategory.APPAR_EXT_CAT_EXTENDED;
    }

    @Override
    public String toString()
    {
        return new ApCmdParamIdStringBuilder<ExtendedParamId>(this).toString();
    }


}
