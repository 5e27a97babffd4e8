/*
 * Maps 16-bit device event log codes to translated descriptions and severities, and turns a logged
 * event value into display text. Each constant adds a category offset from EventCodeMask to its
 * raw code, so the same low number can appear in the report, alarm and serious ranges and still
 * give distinct codes. fromCode searches all constants for a received code, with
 * UNKNOWN_EVENT_VALUE_EV as the fallback, and the returned constant offers describe and
 * getSeverity, both taking the event's value. Constants whose value needs special reading override
 * describe, getSeverity or both. The widest description sets DESCRIPTION_WIDTH.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.EventLogCode.EventCodeMask.*;

import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Both implemented interfaces are served through getCode and toApCmd, which expose the same masked
 * 16-bit code that the constructor stored.
 */
public enum EventLogCode implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    /**
     * Uses the three-argument constructor, so the zero debug offset applies and the stored code is
     * 0x0000.
     */
    DEBUG_EV_CODE(0x00, "event.log.debug", Severity.NONE),
    /**
     * Report events take the 0x4000 offset, so 0x09 + 0x4000 gives 0x4009. Raw values in this
     * group stay below 0x4000, which keeps each sum inside the report range.
     */
    SOFT_REBOOT_EV(0x09, ADD_REPORT_EV_CODE_MASK, "event.log.soft_reboot_ev", Severity.NONE),
    SYSTEM_RESET_EV(0x10, ADD_REPORT_EV_CODE_MASK, "event.log.system_reset_ev", Severity.NONE),
    WATCHDOG_LOCK_EV(0x11, ADD_REPORT_EV_CODE_MASK, "event.log.watchdog_lock_ev", Severity.NONE),
    WATCHDOG_SLEEP_EV(0x12, ADD_REPORT_EV_CODE_MASK, "event.log.watchdog_sleep_ev", Severity.NONE),
    WATCHDOG_RESET_EV(0x13, ADD_REPORT_EV_CODE_MASK, "event.log.watchdog_reset_ev", Severity.NONE),
    POR_RESET_EV(0x14, ADD_REPORT_EV_CODE_MASK, "event.log.por_reset_ev", Severity.NONE),
    WIRELESS_LINK_UP_EV(0x15, ADD_REPORT_EV_CODE_MASK, "event.log.wireless_link_up_ev", Severity.NONE),
    WIRELESS_LINK_DOWN_EV(0x16, ADD_REPORT_EV_CODE_MASK, "event.log.wireless_link_down_ev", Severity.NONE),
    AUTHENTICATION_FAILURE_EV(0x17, ADD_REPORT_EV_CODE_MASK, "event.log.authentication_failure_ev", Severity.FAILURE),

    BAT_REPLACEMENT_FAILURE_EV(0x18, ADD_REPORT_EV_CODE_MASK, "event.log.bat_replacement_failure_ev", Severity.FAILURE) {
        // When l() on the value is false, the text comes from BatReplacementDescriber. Otherwise
        // the enum's default display of the value is used. BAT_REPLACEMENT_SUCCESS_EV follows the
        // same rule.
        @Override
        public String describe(ApCmdBaseValue code) {
            if (!code.l()) {
                return BatReplacementDescriber.describe(code);
            }
            return super.describe(code);
        }

        // Returns the stored combined code, here 0x18 + 0x4000 = 0x4018.
        @Override
        public ApCmdUBaseValue getCode() {
            return super.getU16Code();
        }
    },

    BAT_REPLACEMENT_SUCCESS_EV(0x19, ADD_REPORT_EV_CODE_MASK, "event.log.bat_replacement_success_ev", Severity.NONE) {
        @Override
        public String describe(ApCmdBaseValue code) {
            if (!code.l()) {
                return BatReplacementDescriber.describe(code);
            }
            return super.describe(code);
        }

        @Override
        public ApCmdUBaseValue getCode() {
            return super.getU16Code();
        }
    },

    /**
     * Severity is fixed per constant unless getSeverity is overridden, so this one reports ALARM
     * for every value.
     */
    OPEN_LOCK_CMD_FAILURE_EV(0x20, ADD_REPORT_EV_CODE_MASK, "event.log.open_lock_cmd_failure_ev", Severity.ALARM),
    COM_FAILURE_SEC_AREA_EV(0x21, ADD_REPORT_EV_CODE_MASK, "event.log.com_failure_sec_area_ev", Severity.FAILURE),
    OPEN_NOT_POSSIBLE_EV(0x22, ADD_REPORT_EV_CODE_MASK, "event.log.open_not_possible_ev", Severity.ALARM),
    TAMPER_ACTIVE_EV(0x23, ADD_REPORT_EV_CODE_MASK, "event.log.tamper_active_ev", Severity.ALARM),

    COM_FAILURE_SDR_EV(0x24, ADD_REPORT_EV_CODE_MASK, "event.log.com_failure_sdr_ev", Severity.FAILURE),
    /**
     * Shares its description key with ALARM_LOCK_JAMMED_EV. The two differ only by code, 0x4025
     * here against 0x8009 there, so both show the same text.
     */
    LOCK_JAMMED_EV(0x25, ADD_REPORT_EV_CODE_MASK, "event.log.alarm_lock_jammed_ev", Severity.ALARM),
    REMOTE_ACCESS_DECISION_EV(0x26, ADD_REPORT_EV_CODE_MASK, "event.log.remote_access_decision_ev", Severity.NONE),
    AE_LOG_RESET_EV(0x30, ADD_REPORT_EV_CODE_MASK, "event.log.ae_log_reset_ev", Severity.NONE),
    AT_LOG_RESET_EV(0x31, ADD_REPORT_EV_CODE_MASK, "event.log.at_log_reset_ev", Severity.NONE),
    DEBUG_DATA_RESET_EV(0x32, ADD_REPORT_EV_CODE_MASK, "event.log.debug_data_reset_ev", Severity.NONE),
    DIAGNOSTICS_RESET_EV(0x35, ADD_REPORT_EV_CODE_MASK, "event.log.diagnostics_reset_ev", Severity.NONE),
    CRED_CACHE_RESET_EV(0x36, ADD_REPORT_EV_CODE_MASK, "event.log.credential.cache.reset", Severity.NONE) {
        // describe is handed entirely to CredentialCacheLog, with no fallback to the default
        // display.
        @Override
        public String describe(ApCmdBaseValue code) {
            return CredentialCacheLog.describe(code);
        }

        // The value's k() result picks the severity. Exactly 1 gives FAILURE, and any other
        // result, including 0, gives NONE.
        @Override
        public Severity getSeverity(ApCmdU16 code) {
            if (code.k() == 1) {
                return Severity.FAILURE;
            }
            return Severity.NONE;
        }

        @Override
        public ApCmdUBaseValue getCode() {
            return super.getU16Code();
        }
    },

    PARAMETER_RESET_EV(0x37, ADD_REPORT_EV_CODE_MASK, "event.log.parameter.reset", Severity.NONE) {
        // Formatting of every value is left to ResetLogFormatter.
        @Override
        public String describe(ApCmdBaseValue code) {
            return ResetLogFormatter.format(code);
        }

        @Override
        public ApCmdUBaseValue getCode() {
            return super.getU16Code();
        }
    },

    FACTORY_RESET_EV(0x38, ADD_REPORT_EV_CODE_MASK, "event.log.factory.reset", Severity.NONE) {
        @Override
        public String describe(ApCmdBaseValue code) {
            return FactoryResetLog.describe(code);
        }

        // Here a true l() means NONE and false means FAILURE, so the same event code can rank
        // differently depending on the logged value.
        @Override
        public Severity getSeverity(ApCmdU16 code) {
            if (code.l()) {
                return Severity.NONE;
            }
            return Severity.FAILURE;
        }

        @Override
        public ApCmdUBaseValue getCode() {
            return super.getU16Code();
        }
    },

    RTC_BEFORE_SET_TIME_EV(0x3C, ADD_REPORT_EV_CODE_MASK, "event.log.rtc_before_set_time_ev", Severity.NONE),
    RTC_AFTER_SET_TIME_EV(0x3D, ADD_REPORT_EV_CODE_MASK, "event.log.rtc_after_set_time_ev", Severity.NONE),
    NEW_UHF_FW_LOADED_EV(0x50, ADD_REPORT_EV_CODE_MASK, "event.log.new_uhf_fw_loaded_ev", Severity.NONE),
    NEW_MSP_FW_LOADED_EV(0x51, ADD_REPORT_EV_CODE_MASK, "event.log.new_msp_fw_loaded_ev", Severity.NONE),
    NEW_SA_FW_LOADED_EV(0x52, ADD_REPORT_EV_CODE_MASK, "event.log.new_sa_fw_loaded_ev", Severity.NONE),
    NEW_SDR_FW_LOADED_EV(0x53, ADD_REPORT_EV_CODE_MASK, "event.log.new_sdr_fw_loaded_ev", Severity.NONE),
    NEW_SE_CORE_FW_LOADED_EV(0x54, ADD_REPORT_EV_CODE_MASK, "event.log.new_se_core_fw_loaded_ev", Severity.NONE),
    NEW_SE_CFG_LOADED_EV(0x55, ADD_REPORT_EV_CODE_MASK, "event.log.new_se_cfg_loaded_ev", Severity.NONE),
    NEW_POWER_FW_LOADED_EV(0x56, ADD_REPORT_EV_CODE_MASK, "event.log.new_power_fw_loaded_ev", Severity.NONE),
    NEW_UHF_FW_FAIL_EV(0x57, ADD_REPORT_EV_CODE_MASK, "event.log.new_uhf_fw_fail_ev", Severity.FAILURE),
    NEW_MSP_FW_FAIL_EV(0x58, ADD_REPORT_EV_CODE_MASK, "event.log.new_msp_fw_fail_ev", Severity.FAILURE),
    NEW_SA_FW_FAIL_EV(0x59, ADD_REPORT_EV_CODE_MASK, "event.log.new_sa_fw_fail_ev", Severity.FAILURE),
    NEW_SDR_FW_FAIL_EV(0x5A, ADD_REPORT_EV_CODE_MASK, "event.log.new_sdr_fw_fail_ev", Severity.FAILURE),
    NEW_SE_CORE_FW_FAIL_EV(0x5B, ADD_REPORT_EV_CODE_MASK, "event.log.new_se_core_fw_fail_ev", Severity.FAILURE),
    NEW_SE_CFG_FAIL_EV(0x5C, ADD_REPORT_EV_CODE_MASK, "event.log.new_se_cfg_fail_ev", Severity.FAILURE),
    NEW_POWER_FW_FAIL_EV(0x5D, ADD_REPORT_EV_CODE_MASK, "event.log.new_power_fw_fail_ev", Severity.FAILURE),
    NEW_SE_ASSEMBLIES_LOADED_EV(0x5E, ADD_REPORT_EV_CODE_MASK, "event.log.new_se_assemblies_loaded_ev", Severity.NONE),
    NEW_SE_ASSEMBLIES_FAIL_EV(0x5F, ADD_REPORT_EV_CODE_MASK, "event.log.new_se_assemblies_fail_ev", Severity.FAILURE),
    OVERRIDE_RESTORED_EV(0x60, ADD_REPORT_EV_CODE_MASK, "event.log.override_restored_ev", Severity.NONE),
    OVERRIDE_RESETED_EV(0x61, ADD_REPORT_EV_CODE_MASK, "event.log.override_reseted_ev", Severity.NONE),
    NVM_SEG_A_DEFAULT_SET_EV(0x62, ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_a_default_set_ev", Severity.FAILURE),
    NVM_SEG_B_DEFAULT_SET_EV(0x63, ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_b_default_set_ev", Severity.FAILURE),
    NVM_SEG_C_DEFAULT_SET_EV(0x64, ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_c_default_set_ev", Severity.FAILURE),
    NVM_SEG_D_DEFAULT_SET_EV(0x65, ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_d_default_set_ev", Severity.FAILURE),

    NEW_BLE_FW_LOADED_EV(0x66, ADD_REPORT_EV_CODE_MASK, "event.log.ble_fw_loaded_ev", Severity.NONE),
    NEW_BLE_FW_FAILED_EV(0x67, ADD_REPORT_EV_CODE_MASK, "event.log.ble_fw_failed_ev", Severity.FAILURE),

    POWER_ON_SELF_TEST_EV(0x70, ADD_REPORT_EV_CODE_MASK, "event.log.power_on_self_test_ev", Severity.NONE) {

        // PowerOnSelfTestLogFormatter renders every value, with no default fallback.
        @Override
        public String describe(ApCmdBaseValue value) {
            return PowerOnSelfTestLogFormatter.format(value);
        }

        // Uses the same l()-based split as FACTORY_RESET_EV: true gives NONE, otherwise FAILURE.
        @Override
        public Severity getSeverity(ApCmdU16 value) {
            return (value.l() ? Severity.NONE : Severity.FAILURE);
        }

        @Override
        public ApCmdUBaseValue getCode() {
            return super.getU16Code();
        }
    },

    ICLASS_CONFIG_CARD_EV(0x80, ADD_REPORT_EV_CODE_MASK, "event.log.iclass_config_card_ev", Severity.NONE),
    ICLASS_AUTH_FAILED_EV(0x81, ADD_REPORT_EV_CODE_MASK, "event.log.iclass_auth_failed_ev", Severity.FAILURE),
    I2C_FAILURE(0x82, ADD_REPORT_EV_CODE_MASK, "event.log.i2c_failed_ev", Severity.FAILURE),

    DOORINFO_BEFORE_SET_DOORGROUP_EV(0x90, ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_before_set_doorgroup_ev", Severity.NONE),
    DOORINFO_AFTER_SET_DOORGROUP_EV(0x91, ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_after_set_doorgroup_ev", Severity.NONE),

    DOORINFO_BEFORE_SET_DOORID_EV(0x92, ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_before_set_doorid_ev", Severity.NONE),
    DOORINFO_AFTER_SET_DOORID_EV(0x93, ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_after_set_doorid_ev", Severity.NONE),
    DOC_KEY_SETUP_EV(0x94, ADD_REPORT_EV_CODE_MASK, "event.log.doc_key_setup_ev", Severity.NONE),
    DOC_KEY_RESET_EV(0x95, ADD_REPORT_EV_CODE_MASK, "event.log.doc_key_reset_ev", Severity.NONE),

    DOC_DOC_SETUP_EV(0x96, ADD_REPORT_EV_CODE_MASK, "event.log.doc_doc_setup_ev", Severity.NONE),
    DOC_SCHEDULE_SETUP_EV(0x97, ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_setup_ev", Severity.NONE),
    DOC_EXTRA_SETUP_EV(0x98, ADD_REPORT_EV_CODE_MASK, "event.log.doc_extra_setup_ev", Severity.NONE),
    DOC_UHF_ACTIVATED_EV(0x99, ADD_REPORT_EV_CODE_MASK, "event.log.doc_uhf_activated_ev", Severity.NONE),
    DOC_BLACKLIST_ADD_EV(0x9A, ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklist_add_ev", Severity.NONE),
    DOC_BLACKLIST_LIST_FULL_EV(0x9B, ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklist_list_full_ev", Severity.FAILURE),
    DOC_BLACKLISTED_CARD_EV(0x9C, ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklisted_card_ev", Severity.NONE),
    DOC_ALARM_WRITTEN_TO_CARD_EV(0x9D, ADD_REPORT_EV_CODE_MASK, "event.log.doc_alarm_written_to_card_ev", Severity.NONE),
    DOC_SCHEDULE_TO_LARGE_EV(0x9E, ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_to_large_ev", Severity.FAILURE),
    DOC_SCHEDULE_TO_OLD_EV(0x9F, ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_to_old_ev", Severity.FAILURE),
    DOC_BLACKLIST_CRC_FAIL_EV(0xA0, ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklist_crc_fail_ev", Severity.NONE),
    DOC_DLS_LIST_CRC_FAIL_EV(0xA1, ADD_REPORT_EV_CODE_MASK, "event.log.doc_dls_list_crc_fail_ev", Severity.NONE),
    DOC_FW_UPDATE_CRCUHF_ERR_EV(0xA2, ADD_REPORT_EV_CODE_MASK, "event.log.doc_fw_update_crcuhf_err_ev", Severity.NONE),
    DOC_FW_UPDATE_CRCEEP_ERR_EV(0xA3, ADD_REPORT_EV_CODE_MASK, "event.log.doc_fw_update_crceep_err_ev", Severity.NONE),
    DOC_SCHEDULE_CRC_ERR_EV(0xA4, ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_crc_err_ev", Severity.FAILURE),
    DOC_AUDIT_TRAIL_CARD_SETUP_EV(0xA6, ADD_REPORT_EV_CODE_MASK, "event.log.doc_audit_trail_card_setup_ev", Severity.NONE),
    DOC_PERMANENT_TOGGLE_MODE_SET_EV(0xA7, ADD_REPORT_EV_CODE_MASK, "event.log.doc_toggle_mode_setup_ev", Severity.NONE) {
        // The checks run in order. A true l() shows the translated disabled text, and a value
        // equal to ApCmdU16.d(1) shows the enabled text. Anything else falls back to the default
        // display of the value.
        @Override
        public String describe(ApCmdBaseValue code) {
            if (code.l()) {
                return ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled", 0);
            } else if (code.equals(ApCmdU16.d(1))) {
                return ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enabled", 0);
            } else {
                return super.describe(code);
            }
        }

        @Override
        public ApCmdUBaseValue getCode() {
            return super.getU16Code();
        }
    },

    OFFLINE_SYSTEM_CONFIGURED(0xA8, ADD_REPORT_EV_CODE_MASK, "event.log.offline_system_configured", Severity.NONE),
    APP_SWITCH_TO_OFFLINE_REQUESTED(0xA9, ADD_REPORT_EV_CODE_MASK, "event.log.app_switch_to_offline_request", Severity.NONE),
    APP_SWITCHED_TO_OFFLINE(0xAA, ADD_REPORT_EV_CODE_MASK, "event.log.app_switched_to_offline", Severity.NONE),
    APP_SWITCH_TO_ONLINE_REQUESTED(0xAB, ADD_REPORT_EV_CODE_MASK, "event.log.app_switch_to_online_request", Severity.NONE),
    APP_SWITCHED_TO_ONLINE(0xAC, ADD_REPORT_EV_CODE_MASK, "event.log.app_switched_to_online", Severity.NONE),
    APP_SWITCH_FAILED(0xAD, ADD_REPORT_EV_CODE_MASK, "event.log.app_switch_failed", Severity.FAILURE),
    HID_CONFIGURATION_CARD_APPLIED_EV(0xAE, ADD_REPORT_EV_CODE_MASK, "event.log.hid_configuration_card_applied_ev", Severity.NONE),


    /**
     * Alarm events take the 0x8000 offset, so 0x009 + 0x8000 gives 0x8009. The raw 0x0010 below
     * becomes 0x8010, distinct from the report SYSTEM_RESET_EV at 0x4010.
     */
    ALARM_LOCK_JAMMED_EV(0x009, ADD_ALARM_EV_CODE_MASK, "event.log.alarm_lock_jammed_ev", Severity.ALARM),
    RTC_FAILURE_EV(0x0010, ADD_ALARM_EV_CODE_MASK, "event.log.rtc_failure_ev", Severity.ALARM),
    BATTERY_LOW_EV(0x0011, ADD_ALARM_EV_CODE_MASK, "event.log.battery_low_ev", Severity.ALARM),
    SERIOUS_FAULT_EV(0x0012, ADD_ALARM_EV_CODE_MASK, "event.log.serious_fault_ev", Severity.ALARM),
    BATTERY_FLAT_EV(0x0013, ADD_ALARM_EV_CODE_MASK, "event.log.battery_flat_ev", Severity.ALARM),

    /**
     * Serious events take 0xC000, so 0x0010 + 0xC000 gives 0xC010, a third code built on the same
     * raw number.
     */
    NVM_SEG_A_CRC_ERROR_EV(0x0010, ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_a_crc_error_ev", Severity.FAILURE),
    NVM_SEG_B_CRC_ERROR_EV(0x0011, ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_b_crc_error_ev", Severity.FAILURE),
    NVM_SEG_C_CRC_ERROR_EV(0x0012, ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_c_crc_error_ev", Severity.FAILURE),
    NVM_SEG_D_CRC_ERROR_EV(0x0013, ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_d_crc_error_ev", Severity.FAILURE),
    MAIN_FW_CRC_ERROR_EV(0x0014, ADD_SERIOUS_EV_CODE_MASK, "event.log.main_fw_crc_error_ev", Severity.FAILURE),
    OVERRIDE_CRC_ERROR_EV(0x0015, ADD_SERIOUS_EV_CODE_MASK, "event.log.override_crc_error_ev", Severity.FAILURE),
    CARD_READER_INIT_ERROR_EV(0x0016, ADD_SERIOUS_EV_CODE_MASK, "event.log.card_reader_init_error_ev", Severity.FAILURE),
    EXT_WATCH_XTAL_FAILURE_EV(0x0020, ADD_SERIOUS_EV_CODE_MASK, "event.log.ext_watch_xtal_failure_ev", Severity.FAILURE),
    IC_ERROR_ASSERT_EV(0x0040, ADD_SERIOUS_EV_CODE_MASK, "event.log.ic_error_assert_ev", Severity.FAILURE),
    MAIN_ERROR_MODE_EV(0x0041, ADD_SERIOUS_EV_CODE_MASK, "event.log.main_error_mode_ev", Severity.FAILURE),
    /**
     * Used as the lookup fallback. With the zero offset its code stays 0xFFFF, above the highest
     * masked sum in the list, 0x0041 + 0xC000 = 0xC041.
     */
    UNKNOWN_EVENT_VALUE_EV(0xFFFF, "event.log.unknown_ev", Severity.NONE);

    /**
     * Static fields initialize after all constants are built, so values() inside
     * computeDescriptionWidth already sees every constant and its translated description. The
     * width is the longest translated description plus PADDING.
     */
    public static final int DESCRIPTION_WIDTH = computeDescriptionWidth();

    /**
     * Extra characters added to the longest description. As a compile-time constant, it already
     * holds 10 when DESCRIPTION_WIDTH is computed, even though it is declared later.
     */
    private static final int PADDING = 10;
    private static final int UNIT_VALUE = 1;
    /**
     * Raw value plus mask offset, fixed at construction. getU16Code, getCode and toApCmd all hand
     * out this value.
     */
    private final ApCmdU16 code;
    /**
     * Holds the already translated text, not the resource key.
     */
    private final String description;
    /**
     * Default severity, returned by the base getSeverity whatever value is passed.
     */
    private final Severity severity;

    /**
     * For codes with no category offset. It delegates with ADD_DEBUG_EV_CODE, whose mask is zero.
     */
    EventLogCode(int code, String description, Severity severity) {
        this(code, ADD_DEBUG_EV_CODE, description, severity);
    }

    EventLogCode(int code, EventCodeMask mask, String description, Severity severity) {
        // Translation happens once, while the enum class initializes, so the stored text is
        // whatever the translator returned at that moment.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
        // Uses plain addition rather than bitwise OR. For raw values below 0x4000 the two agree,
        // for example 0x25 + 0x4000 = 0x4025.
        this.code = ApCmdU16.d(code + mask.getMask());
        this.severity = severity;
    }

    public ApCmdU16 getU16Code() {
        return code;
    }

    /**
     * Wraps the stored combined code, so the mask offset is included in what gets converted.
     */
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    /**
     * Default rendering passes i() of the value, cast to Object, to TextUtils.toDisplayString.
     * Constants that override describe reach this through super when none of their own cases
     * match.
     */
    public String describe(ApCmdBaseValue v) {
        return TextUtils.toDisplayString((Object) v.i());
    }

    /**
     * Passes every constant from values() to the helper, with UNKNOWN_EVENT_VALUE_EV as the
     * fallback argument.
     */
    public static EventLogCode fromCode(ApCmdU16 code) {
        return ApCmdEnumHelper.getValueByCode(values(), code, UNKNOWN_EVENT_VALUE_EV);
    }

    /**
     * Gives the same result as fromCode, because it only forwards the argument.
     */
    public static EventLogCode fromCodeValue(ApCmdU16 code) {
        return EventLogCode.fromCode(code);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Ignores the argument and returns the constant's fixed severity. Only the overriding
     * constants read the value.
     */
    public Severity getSeverity(ApCmdU16 code) {
        return severity;
    }

    /**
     * Example: if the longest translated description has 40 characters, the result is 40 + 10 =
     * 50.
     */
    private static int computeDescriptionWidth() {
        int longestWidth = 0;
        for (EventLogCode eventCode : EventLogCode.values()) {
            String description = eventCode.getDescription();
            if (description.length() > longestWidth) {
                longestWidth = description.length();
            }
        }
        longestWidth = longestWidth + PADDING;
        return longestWidth;
    }

    /**
     * The base version returns the combined U16 code. The constants that override getCode return
     * the same getU16Code value.
     */
    @Override
    public ApCmdUBaseValue getCode() {
        return getU16Code();
    }

    /**
     * Offsets that place a raw code into a category range. The four values fill the top two bits
     * of a 16-bit code: 0x0000, 0x4000, 0x8000 and 0xC000. Because it is protected, the constant
     * bodies and the package can use it, and the static import lets the constant list use the bare
     * names.
     */
    protected enum EventCodeMask {
        ADD_DEBUG_EV_CODE(0x0000),
        ADD_REPORT_EV_CODE_MASK(0x4000),
        ADD_ALARM_EV_CODE_MASK(0x8000),
        ADD_SERIOUS_EV_CODE_MASK(0xC000);

        private final int mask;

        EventCodeMask(int mask) {
            this.mask = mask;
        }

        /**
         * Returns the offset that the EventLogCode constructor adds to the raw code.
         */
        public int getMask() {
            return mask;
        }
    }
}
