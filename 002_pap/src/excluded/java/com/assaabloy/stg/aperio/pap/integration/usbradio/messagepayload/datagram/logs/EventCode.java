/*
 * Defines the catalogue of lock event log codes that the radio datagrams carry. Each constant
 * pairs a 16-bit code with translated description text and a default severity. The code is built
 * from a per-category offset plus the event's own base number. Lookups go from a received code to
 * its constant through fromCode, and the result's formatValue and getSeverity then render the
 * event's value and rate it. Two constants override formatting and severity, and every other
 * constant uses the shared defaults.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Implements the shared enum-helper contract so fromCode can search values() by code, and
 * ApCmdDataType so a constant can be written into a payload or read back as a base value.
 */
public enum EventCode implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    /**
     * Uses the three-argument constructor, which applies the zero debug offset, so its stored code
     * stays 0x0000.
     */
    DEBUG_EV_CODE(0x0000, "event.log.debug", Severity.NONE),

    // Info
    SOFT_REBOOT_EV          (0x0009, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.soft_reboot_ev", Severity.NONE),
    /**
     * The stored code is the base number plus the report offset, for example 0x0010 + 0x4000 =
     * 0x4010 for SYSTEM_RESET_EV, so a base number from another category cannot collide with it.
     */
    SYSTEM_RESET_EV         (0x0010, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.system_reset_ev", Severity.NONE),
    WATCHDOG_LOCK_EV        (0x0011, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.watchdog_lock_ev", Severity.NONE),
    WATCHDOG_SLEEP_EV       (0x0012, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.watchdog_sleep_ev", Severity.NONE),
    WATCHDOG_RESET_EV       (0x0013, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.watchdog_reset_ev", Severity.NONE),
    POR_RESET_EV            (0x0014, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.por_reset_ev", Severity.NONE),
    WIRELESS_LINK_UP_EV     (0x0015, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.wireless_link_up_ev", Severity.NONE),
    WIRELESS_LINK_DOWN_EV   (0x0016, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.wireless_link_down_ev", Severity.NONE),
    AUTHENTICATION_FAILURE_EV            (0x0017, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.authentication_failure_ev", Severity.FAILURE),
    BAT_REPLACEMENT_FAILURE_EV            (0x0018, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.bat_replacement_failure_ev", Severity.NONE),
    BAT_REPLACEMENT_SUCCESS_EV            (0x0019, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.bat_replacement_success_ev", Severity.NONE),


    // Security events
    OPEN_LOCK_CMD_FAILURE_EV                (0x0020, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.open_lock_cmd_failure_ev", Severity.ALARM),
    COM_FAILURE_SEC_AREA_EV                 (0x0021, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.com_failure_sec_area_ev", Severity.FAILURE),
    OPEN_NOT_POSSIBLE_EV                    (0x0022, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.open_not_possible_ev", Severity.ALARM),
    TAMPER_ACTIVE_EV                        (0x0023, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.tamper_active_ev", Severity.ALARM),
    COM_FAILURE_SDR_EV                      (0x0024, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.com_failure_sdr_ev", Severity.FAILURE),
    /**
     * Shares its description key with ALARM_LOCK_JAMMED_EV, but the two get different codes
     * (0x4025 here, 0x8009 there), so a lookup by code still tells them apart.
     */
    LOCK_JAMMED_EV                          (0x0025, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.alarm_lock_jammed_ev", Severity.ALARM),
    REMOTE_ACCESS_DECISION_EV               (0x0026, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.remote_access_decision_ev", Severity.NONE),

    //reset datagrams
    AE_LOG_RESET_EV         (0x0030, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.ae_log_reset_ev", Severity.NONE),
    AT_LOG_RESET_EV         (0x0031, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.at_log_reset_ev", Severity.NONE),
    DEBUG_DATA_RESET_EV     (0x0032, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.debug_data_reset_ev", Severity.NONE),
    /**
     * Base numbers in this group are not contiguous, so codes such as 0x4033 match no constant
     * here.
     */
    DIAGNOSTICS_RESET_EV    (0x0035, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.diagnostics_reset_ev", Severity.NONE),
    RTC_BEFORE_SET_TIME_EV  (0x003c, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.rtc_before_set_time_ev", Severity.NONE),
    RTC_AFTER_SET_TIME_EV   (0x003d, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.rtc_after_set_time_ev", Severity.NONE),

    // Firmware load notifications
    NEW_UHF_FW_LOADED_EV            (0x0050, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_uhf_fw_loaded_ev", Severity.NONE),
    NEW_MSP_FW_LOADED_EV            (0x0051, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_msp_fw_loaded_ev", Severity.NONE),
    NEW_SA_FW_LOADED_EV             (0x0052, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_sa_fw_loaded_ev", Severity.NONE),
    NEW_SDR_FW_LOADED_EV            (0x0053, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_sdr_fw_loaded_ev", Severity.NONE),
    // New SE Core
    NEW_SE_CORE_FW_LOADED_EV        (0x0054, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_core_fw_loaded_ev", Severity.NONE),
    // New SE configuration
    NEW_SE_CFG_LOADED_EV            (0x0055, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_cfg_loaded_ev", Severity.NONE),
    NEW_POWER_FW_LOADED_EV          (0x0056, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_power_fw_loaded_ev", Severity.NONE),
    NEW_UHF_FW_FAIL_EV              (0x0057, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_uhf_fw_fail_ev", Severity.FAILURE),
    NEW_MSP_FW_FAIL_EV              (0x0058, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_msp_fw_fail_ev", Severity.FAILURE),
    NEW_SA_FW_FAIL_EV               (0x0059, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_sa_fw_fail_ev", Severity.FAILURE),
    NEW_SDR_FW_FAIL_EV              (0x005a, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_sdr_fw_fail_ev", Severity.FAILURE),
    // New SE Core file load failure
    NEW_SE_CORE_FW_FAIL_EV          (0x005b, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_core_fw_fail_ev", Severity.FAILURE),
    // New SE configuration file load failure
    NEW_SE_CFG_FAIL_EV              (0x005c, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_cfg_fail_ev", Severity.FAILURE),
    NEW_POWER_FW_FAIL_EV            (0x005d, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_power_fw_fail_ev", Severity.FAILURE),
    NEW_SE_ASSEMBLIES_LOADED_EV     (0x005e, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_assemblies_loaded_ev", Severity.NONE),
    NEW_SE_ASSEMBLIES_FAIL_EV       (0x005f, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_assemblies_fail_ev", Severity.FAILURE),

    OVERRIDE_RESTORED_EV    (0x0060, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.override_restored_ev", Severity.NONE),
    OVERRIDE_RESETED_EV     (0x0061, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.override_reseted_ev", Severity.NONE),
    NVM_SEG_A_DEFAULT_SET_EV   (0x0062, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_a_default_set_ev", Severity.FAILURE),
    NVM_SEG_B_DEFAULT_SET_EV   (0x0063, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_b_default_set_ev", Severity.FAILURE),
    NVM_SEG_C_DEFAULT_SET_EV   (0x0064, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_c_default_set_ev", Severity.FAILURE),
    NVM_SEG_D_DEFAULT_SET_EV   (0x0065, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_d_default_set_ev", Severity.FAILURE),
    NEW_BLE_FW_LOADED_EV     (0x0066, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.ble_fw_loaded_ev", Severity.NONE),
    NEW_BLE_FW_FAILED_EV     (0x0067, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.ble_fw_failed_ev", Severity.FAILURE),
    /**
     * Overrides both the default value formatting and the fixed severity, so this event's reading
     * depends on the value it carries rather than on its constant alone.
     */
    POWER_ON_SELF_TEST_EV   (0x0070, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.power_on_self_test_ev", Severity.NONE) {
        @Override
        public String formatValue(ApCmdBaseValue value) {
            // A zero value is shown as the translated OK text, and any other value falls through
            // to the shared hex rendering.
            if (value.isZero()) {
                return ResourceBundlePAP.TRANSLATOR.translate("eventlog.ok");
            }
            return super.formatValue(value);
        }

        @Override
        public Severity getSeverity(ApCmdU16 code) {
            // Ignores the constructor's NONE and rates the event from the argument instead: zero
            // gives NONE and any non-zero value gives FAILURE.
            return code.isZero() ? Severity.NONE : Severity.FAILURE;
        }

        @Override
        public ApCmdUBaseValue toBaseValue() {
            // Returns this constant's own combined code, 0x4070 (0x0070 + 0x4000).
            return super.getCode();
        }
    },


    // iCLASS Configuration card read
    ICLASS_CONFIG_CARD_EV (0x0080, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.iclass_config_card_ev", Severity.NONE),
    ICLASS_AUTH_FAILED_EV  (0x0081, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.iclass_auth_failed_ev", Severity.FAILURE),
    I2C_FAILURE            (0x0082, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.i2c_failed_ev", Severity.FAILURE),

    // DoorInfo datagrams
    DOORINFO_BEFORE_SET_DOORGROUP_EV    (0x0090, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_before_set_doorgroup_ev", Severity.NONE),
    DOORINFO_AFTER_SET_DOORGROUP_EV     (0x0091, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_after_set_doorgroup_ev", Severity.NONE),
    DOORINFO_BEFORE_SET_DOORID_EV       (0x0092, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_before_set_doorid_ev", Severity.NONE),
    DOORINFO_AFTER_SET_DOORID_EV        (0x0093, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_after_set_doorid_ev", Severity.NONE),

    // DOC App configuration events
    DOC_KEY_SETUP_EV                    (0x0094, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_key_setup_ev", Severity.NONE),
    DOC_KEY_RESET_EV                    (0x0095, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_key_reset_ev", Severity.NONE),
    DOC_DOC_SETUP_EV                    (0x0096, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_doc_setup_ev", Severity.NONE),
    DOC_SCHEDULE_SETUP_EV               (0x0097, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_setup_ev", Severity.NONE),
    DOC_EXTRA_SETUP_EV                  (0x0098, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_extra_setup_ev", Severity.NONE),
    DOC_UHF_ACTIVATED_EV                (0x0099, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_uhf_activated_ev", Severity.NONE),
    DOC_BLACKLIST_ADD_EV                (0x009a, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklist_add_ev", Severity.NONE),
    DOC_BLACKLIST_LIST_FULL_EV          (0x009b, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklist_list_full_ev", Severity.FAILURE),
    DOC_BLACKLISTED_CARD_EV             (0x009c, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklisted_card_ev", Severity.NONE),
    DOC_ALARM_WRITTEN_TO_CARD_EV        (0x009d, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_alarm_written_to_card_ev", Severity.NONE),
    DOC_SCHEDULE_TO_LARGE_EV            (0x009e, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_to_large_ev", Severity.FAILURE),
    DOC_SCHEDULE_TO_OLD_EV              (0x009f, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_to_old_ev", Severity.FAILURE),
    DOC_BLACKLIST_CRC_FAIL_EV           (0x00a0, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklist_crc_fail_ev", Severity.NONE),
    DOC_DLS_LIST_CRC_FAIL_EV            (0x00a1, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_dls_list_crc_fail_ev", Severity.NONE),
    DOC_FW_UPDATE_CRCUHF_ERR_EV         (0x00a2, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_fw_update_crcuhf_err_ev", Severity.NONE),
    DOC_FW_UPDATE_CRCEEP_ERR_EV         (0x00a3, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_fw_update_crceep_err_ev", Severity.NONE),
    DOC_SCHEDULE_CRC_ERR_EV             (0x00a4, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_crc_err_ev", Severity.FAILURE),
    DOC_AUDIT_TRAIL_CARD_SETUP_EV       (0x00a6, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_audit_trail_card_setup_ev", Severity.NONE),
    /**
     * Renders its value as enabled or disabled text where it can, instead of as raw hex.
     */
    DOC_PERMANENT_TOGGLE_MODE_SET_EV    (0x00a7, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.doc_toggle_mode_setup_ev", Severity.NONE) {

        @Override
        public String formatValue(ApCmdBaseValue value) {
            // Zero maps to the translated disabled text.
            if (value.isZero()) {
                return ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled", Integer.valueOf(0));
            }
            // The value is compared against a fresh ApCmdU16 holding 1, and a match gives the
            // translated enabled text.
            if (value.equals(new ApCmdU16(1L))) {
                return ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enabled", Integer.valueOf(0));
            }
            // Values other than 0 and 1, for example 2, fall back to the hex rendering.
            return super.formatValue(value);
        }

        @Override
        public ApCmdUBaseValue toBaseValue() {
            return super.getCode();
        }
    },

    /**
     * Base numbers continue after 0x00a7, so this constant's code is 0x40a8.
     */
    OFFLINE_SYSTEM_CONFIGURED   (0x00a8, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.offline_system_configured", Severity.NONE),
    APP_SWITCH_TO_OFFLINE_REQUESTED  (0x00a9, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.app_switch_to_offline_request", Severity.NONE),
    APP_SWITCHED_TO_OFFLINE     (0x00aa, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.app_switched_to_offline", Severity.NONE),
    APP_SWITCH_TO_ONLINE_REQUESTED   (0x00ab, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.app_switch_to_online_request", Severity.NONE),
    APP_SWITCHED_TO_ONLINE      (0x00ac, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.app_switched_to_online", Severity.NONE),
    APP_SWITCH_FAILED           (0x00ad, EventMask.ADD_REPORT_EV_CODE_MASK, "event.log.app_switch_failed", Severity.FAILURE),


    // Alarms
    ALARM_LOCK_JAMMED_EV        (0x0009, EventMask.ADD_ALARM_EV_CODE_MASK, "event.log.alarm_lock_jammed_ev", Severity.ALARM),
    /**
     * Has the same base number as SYSTEM_RESET_EV, but the alarm offset gives 0x0010 + 0x8000 =
     * 0x8010.
     */
    RTC_FAILURE_EV        (0x0010, EventMask.ADD_ALARM_EV_CODE_MASK, "event.log.rtc_failure_ev", Severity.ALARM),
    BATTERY_LOW_EV        (0x0011, EventMask.ADD_ALARM_EV_CODE_MASK, "event.log.battery_low_ev", Severity.ALARM) ,
    SERIOUS_FAULT_EV      (0x0012, EventMask.ADD_ALARM_EV_CODE_MASK, "event.log.serious_fault_ev", Severity.ALARM),
    BATTERY_FLAT_EV       (0x0013, EventMask.ADD_ALARM_EV_CODE_MASK, "event.log.battery_flat_ev", Severity.ALARM),


    // Serious Fault datagrams
    NVM_SEG_A_CRC_ERROR_EV  (0x0010, EventMask.ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_a_crc_error_ev", Severity.FAILURE),
    /**
     * The serious-fault offset gives 0x0011 + 0xc000 = 0xc011, which is distinct from the report
     * and alarm codes built on base number 0x0011.
     */
    NVM_SEG_B_CRC_ERROR_EV  (0x0011, EventMask.ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_b_crc_error_ev", Severity.FAILURE),
    NVM_SEG_C_CRC_ERROR_EV  (0x0012, EventMask.ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_c_crc_error_ev", Severity.FAILURE),
    NVM_SEG_D_CRC_ERROR_EV  (0x0013, EventMask.ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_d_crc_error_ev", Severity.FAILURE),
    MAIN_FW_CRC_ERROR_EV    (0x0014, EventMask.ADD_SERIOUS_EV_CODE_MASK, "event.log.main_fw_crc_error_ev", Severity.FAILURE),
    OVERRIDE_CRC_ERROR_EV   (0x0015, EventMask.ADD_SERIOUS_EV_CODE_MASK, "event.log.override_crc_error_ev", Severity.FAILURE),
    CARD_READER_INIT_ERROR_EV(0x0016, EventMask.ADD_SERIOUS_EV_CODE_MASK, "event.log.card_reader_init_error_ev", Severity.FAILURE),
    /**
     * This group's highest code is 0xc041 (0x0041 + 0xc000), which stays well inside the 16-bit
     * range.
     */
    EXT_WATCH_XTAL_FAILURE_EV(0x0020,EventMask.ADD_SERIOUS_EV_CODE_MASK, "event.log.ext_watch_xtal_failure_ev", Severity.FAILURE),
    IC_ERROR_ASSERT_EV      (0x0040, EventMask.ADD_SERIOUS_EV_CODE_MASK,"event.log.ic_error_assert_ev", Severity.FAILURE),
    MAIN_ERROR_MODE_EV      (0x0041,EventMask.ADD_SERIOUS_EV_CODE_MASK,"event.log.main_error_mode_ev", Severity.FAILURE),

    /**
     * Uses the zero debug offset, so its code is exactly 0xFFFF. fromCode passes this constant to
     * the helper as its fallback.
     */
    UNKNOWN_EVENT_VALUE_EV(0xFFFF, "event.log.unknown_ev", Severity.NONE);

    // Offset added to an event number to place it in its category
    protected enum EventMask {
        /**
         * A zero offset, used by the three-argument constructor so a code is stored unchanged.
         */
        ADD_DEBUG_EV_CODE(0x0000),
        ADD_REPORT_EV_CODE_MASK(0x4000),
        ADD_ALARM_EV_CODE_MASK(0x8000),
        /**
         * With base numbers up to 0x0041 in this category, every sum stays at or below 0xFFFF and
         * fits the 16-bit code.
         */
        ADD_SERIOUS_EV_CODE_MASK(0xc000);

        /**
         * The offset is added to the base number, not masked into it, so the two must not overlap
         * in bits for the sum to read as category plus number.
         */
        private final int mask;

        EventMask(int mask) {
            this.mask = mask;
        }

        public int getValue() {
            return mask;
        }
    }

    /**
     * The combined 16-bit code that identifies this constant on the wire and in lookups.
     */
    private final ApCmdU16 code;
    /**
     * Holds the already translated text, not the resource key, because translation happens in the
     * constructor.
     */
    private final String description;
    /**
     * The default severity that the base getSeverity returns, whatever value is passed to it.
     */
    private final Severity severity;

    /**
     * Used only by the debug and unknown constants, and it delegates with the zero offset.
     */
    EventCode(int code, String description, Severity severity) {
        this(code, EventMask.ADD_DEBUG_EV_CODE, description, severity);
    }

    EventCode(int code, EventMask mask, String description, Severity severity) {
        // Runs once per constant when the enum is initialised, so the text is fixed in the
        // language in use at that moment.
        this.description = ResourceBundlePAP.TRANSLATOR.translate(description);
        // The integer sum is taken before wrapping, for example 0x0025 + 0x4000 = 0x4025 for
        // LOCK_JAMMED_EV.
        this.code = new ApCmdU16(code + mask.getValue());
        this.severity = severity;
    }

    /**
     * Returns the combined code including the category offset, not the bare base number.
     */
    public ApCmdU16 getCode() {
        return code;
    }

    /**
     * The default that both overriding constants reproduce by returning the same getCode result.
     */
    @Override
    public ApCmdUBaseValue toBaseValue() {
        return getCode();
    }

    /**
     * Builds a one-element payload holding only this constant's 16-bit code.
     */
    @Override
    public ConvertToApCmd toPayload() {
        return ConvertToApCmd.create(new ApCmdBaseValue[]{code});
    }

    /**
     * The default rendering shows the raw value through toHexExtended. The two overriding
     * constants call this for values they do not map to text.
     */
    public String formatValue(ApCmdBaseValue value) {
        return value.toHexExtended();
    }

    /**
     * Searches every constant via values(). No two constants here share a combined code, so at
     * most one can match, and UNKNOWN_EVENT_VALUE_EV is handed to the helper as the fallback.
     */
    public static EventCode fromCode(ApCmdU16 code) {
        return ApCmdEnumHelper.getValueByCode(values(), code, UNKNOWN_EVENT_VALUE_EV);
    }

    /**
     * An alias that gives the same result as fromCode.
     */
    public static EventCode parse(ApCmdU16 code) {
        return fromCode(code);
    }

    /**
     * Returns the translated text captured at construction.
     */
    public String getDescription() {
        return description;
    }

    /**
     * The base version ignores its argument and returns the constant's fixed severity. Only
     * POWER_ON_SELF_TEST_EV uses the argument.
     */
    public Severity getSeverity(ApCmdU16 code) {
        return severity;
    }
}
