/*
 * Decodes a 16-bit event log code into an event kind, a debug level and a stored code, and gives
 * each kind a translated description and a way to render its extra info word. The LockEventCode
 * constructor first checks whether the raw value lies in the debug range from zero up to one below
 * the report mask. If it does, it records DEBUG_EV_CODE, takes the level from the value
 * firstNibble returns and keeps only the low twelve bits; otherwise it looks the value up among
 * the EventCode constants. Each EventCode stores a base number plus a group mask in the top bits,
 * so report, alarm and serious events can reuse the same base numbers. Extra info is rendered
 * through getTransformedExtraInfoText on the resolved EventCode, which defaults to hex and is
 * overridden for some kinds.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs;

import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * This is the single event code found in an event log read from a reader (or offline access point).
 * There are normal events, alarmevents and serious events. For debug events (filtered events removed from the actual
 * event log) the {@link DebugLevel} is also set.
 *
 */
public class LockEventCode extends BaseEventCode {

    /**
     * The resolved kind is DEBUG_EV_CODE for anything in the debug range, otherwise the EventCode
     * found by the lookup, which has UNKNOWN_EVENT_VALUE_EV as its default.
     */
    private final EventCode eventCode;
    /**
     * FATAL to ARGUMENT for debug events, and NONE for every other event, because the else branch
     * of the constructor sets it.
     */
    private final DebugLevel debugLevel;
    /**
     * For debug events this holds only the low twelve bits, so the level bits are dropped; for all
     * other events it is the raw value as given. Example: a raw 0x2123 is stored as 0x123.
     */
    private final ApCmdU16 eventLogCode;

    /**
     * Keeps the twelve low bits, 0x000 to 0xFFF, that remain of a debug event code once its top
     * nibble is cleared.
     */
    private static final long EVENT_CODE_MASK = 0xFFF;

    /**
     * The debug range is tested before any EventCode lookup. Values from 0x0001 to 0x3FFF match no
     * constant's stored code, so without that test they would fall through to the unknown
     * fallback. The argument must not be null, since the first call dereferences it.
     */
    public LockEventCode(ApCmdU16 eventLogCode) {
        // The bounds are 0x0000 and 0x4000 - 1 = 0x3FFF, the values in which neither of the two
        // top bits is set, while the report, alarm and serious masks each set at least one of
        // them. Example: 0x1005 lies inside the range and 0x4009 does not.
        if (eventLogCode.isBetweenValues(EventCode.AddMaskValue.ADD_DEBUG_EV_CODE.getBitMask(), EventCode.AddMaskValue.ADD_REPORT_EV_CODE_MASK.getBitMask() - 1)) {
            this.eventCode = EventCode.DEBUG_EV_CODE;
            // DebugLevel.valueOf throws for any value other than 0, 1, 2, 3 or 0xFF, so an
            // unexpected level aborts construction instead of yielding a default.
            this.debugLevel = DebugLevel.valueOf(eventLogCode.firstNibble());
            this.eventLogCode = new ApCmdU16(eventLogCode.toLong() & EVENT_CODE_MASK);
        } else {
            // Goes through the private valueOf(ApCmdU16) of EventCode, not the built-in
            // valueOf(String). The stored codes of the constants include the group bits, so 0x4009
            // is the code of SOFT_REBOOT_EV and 0x8009 that of ALARM_LOCK_JAMMED_EV.
            this.eventCode = EventCode.valueOf(eventLogCode);
            this.debugLevel = DebugLevel.NONE;
            this.eventLogCode = eventLogCode;
        }
    }

    /**
     * Severity of a debug event. The numbers are what the constructor matches the extracted level
     * against, and NONE marks events that are not debug events.
     */
    public enum DebugLevel {
        FATAL(0), ERROR(1), DEBUG(2), ARGUMENT(3), NONE(0xFF);

        private final int value;

        DebugLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over the constants by numeric value that never returns null. Example: 2
         * gives DEBUG, 0xFF gives NONE and 4 reaches the throw below.
         */
        public static DebugLevel valueOf(int value) {
            for (DebugLevel type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw ExceptionWrapper.createRuntimeException("There is no DebugLevel: " + value);
        }
    }

    /**
     * For a debug event this is the masked twelve-bit value, not the raw code read from the log.
     */
    public ApCmdU16 getEventLogCode() {
        return eventLogCode;
    }

    @Override
    public EventCode getCode() {
        return eventCode;
    }

    public DebugLevel getDebugLevel() {
        return debugLevel;
    }

    /**
     * True when the resolved kind is DEBUG_EV_CODE, which is the case in which getDebugLevel
     * returns something other than NONE.
     */
    public boolean isDebugEvent() {
        return (getCode() == EventCode.DEBUG_EV_CODE);
    }

    @Override
    public String toString() {
        // Returns only the translated kind, so debug events of every level print the same text,
        // and LOCK_JAMMED_EV and ALARM_LOCK_JAMMED_EV share one translation key.
        return getCode().getDescription();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Built from the resolved EventCode rather than from eventLogCode, so a debug event is
        // passed in as DEBUG_EV_CODE and its level and masked bits are not handed to create.
        return ConvertToApCmd.create(getCode());
    }

    /**
     * Each constant's full code is its base number plus a group mask, so one base can appear in
     * several groups. For example, 0x0009 is both SOFT_REBOOT_EV (0x4009) and ALARM_LOCK_JAMMED_EV
     * (0x8009), and 0x0010 appears in all three groups. Base numbers left out, such as 0x00A5 in
     * the report group, have no constant.
     */
    public enum EventCode implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

        /**
         * Built with the constructor that takes no mask, so its code is 0x0000. The LockEventCode
         * constructor assigns it directly for debug-range values instead of looking it up.
         */
        DEBUG_EV_CODE(0x0000, "event.log.debug"),

        /**
         * In the report group each code becomes base + 0x4000; for example 0x0009 becomes 0x4009.
         */
        SOFT_REBOOT_EV(0x0009, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.soft_reboot_ev"),
        SYSTEM_RESET_EV(0x0010, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.system_reset_ev"),
        WATCHDOG_LOCK_EV(0x0011, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.watchdog_lock_ev"),
        WATCHDOG_SLEEP_EV(0x0012, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.watchdog_sleep_ev"),
        WATCHDOG_RESET_EV(0x0013, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.watchdog_reset_ev"),
        POR_RESET_EV(0x0014, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.por_reset_ev"),
        WIRELESS_LINK_UP_EV(0x0015, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.wireless_link_up_ev"),
        WIRELESS_LINK_DOWN_EV(0x0016, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.wireless_link_down_ev"),
        AUTHENTICATION_FAILURE_EV(0x0017, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.authentication_failure_ev"),
        /**
         * A non-zero extra info is the battery replacement data in thousandths, shown with two
         * decimals; zero falls back to the hex form.
         */
        BAT_REPLACEMENT_FAILURE_EV(0x0018, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.bat_replacement_failure_ev") {
            @Override
            public String getTransformedExtraInfoText(ApCmdU16 extraInfo) {
                return extraInfo.isZero() ? super.getTransformedExtraInfoText(extraInfo) : BatReplacementDescriber.describe(extraInfo);
            }
        },
        BAT_REPLACEMENT_SUCCESS_EV(0x0019, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.bat_replacement_success_ev") {
            @Override
            public String getTransformedExtraInfoText(ApCmdU16 extraInfo) {
                return extraInfo.isZero() ? super.getTransformedExtraInfoText(extraInfo) : BatReplacementDescriber.describe(extraInfo);
            }
        },

        OPEN_LOCK_CMD_FAILURE_EV(0x0020, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.open_lock_cmd_failure_ev"),
        COM_FAILURE_SEC_AREA_EV(0x0021, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.com_failure_sec_area_ev"),
        OPEN_NOT_POSSIBLE_EV(0x0022, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.open_not_possible_ev"),
        TAMPER_ACTIVE_EV(0x0023, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.tamper_active_ev"),
        COM_FAILURE_SDR_EV(0x0024, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.com_failure_sdr_ev"),
        LOCK_JAMMED_EV(0x0025, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.alarm_lock_jammed_ev"), // same description as ALARM_LOCK_JAMMED_EV
        REMOTE_ACCESS_DECISION_EV(0x0026, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.remote_access_decision_ev"),

        AE_LOG_RESET_EV(0x0030, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.ae_log_reset_ev"),
        AT_LOG_RESET_EV(0x0031, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.at_log_reset_ev"),
        DEBUG_DATA_RESET_EV(0x0032, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.debug_data_reset_ev"),
        DIAGNOSTICS_RESET_EV(0x0035, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.diagnostics_reset_ev"),
        /**
         * The extra info of these three resets is their result: the credential cache result code,
         * the parameter reset reasons and the factory reset failures.
         */
        CRED_CACHE_RESET_EV(0x0036, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.credential.cache.reset") {
            @Override
            public String getTransformedExtraInfoText(ApCmdU16 extraInfo) {
                // Unlike the battery events, zero gets no special case here, and every extra info
                // value, zero included, goes to CredentialCacheLog.
                return CredentialCacheLog.describe(extraInfo);
            }
        },
        PARAMETER_RESET_EV(0x0037, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.parameter.reset") {
            @Override
            public String getTransformedExtraInfoText(ApCmdU16 extraInfo) {
                // Every value is handed to ResetLogFormatter, and this constant applies no hex
                // fallback of its own.
                return ResetLogFormatter.format(extraInfo);
            }
        },
        FACTORY_RESET_EV(0x0038, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.factory.reset") {
            @Override
            public String getTransformedExtraInfoText(ApCmdU16 extraInfo) {
                return FactoryResetLog.describe(extraInfo);
            }
        },
        RTC_BEFORE_SET_TIME_EV(0x003C, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.rtc_before_set_time_ev"),
        RTC_AFTER_SET_TIME_EV(0x003D, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.rtc_after_set_time_ev"),

        NEW_UHF_FW_LOADED_EV(0x0050, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_uhf_fw_loaded_ev"),
        NEW_MSP_FW_LOADED_EV(0x0051, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_msp_fw_loaded_ev"),
        NEW_SA_FW_LOADED_EV(0x0052, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_sa_fw_loaded_ev"),
        NEW_SDR_FW_LOADED_EV(0x0053, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_sdr_fw_loaded_ev"),
        NEW_SE_CORE_FW_LOADED_EV(0x0054, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_core_fw_loaded_ev"),
        NEW_SE_CFG_LOADED_EV(0x0055, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_cfg_loaded_ev"),
        NEW_POWER_FW_LOADED_EV(0x0056, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_power_fw_loaded_ev"),

        NEW_UHF_FW_FAIL_EV(0x0057, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_uhf_fw_fail_ev"),
        NEW_MSP_FW_FAIL_EV(0x0058, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_msp_fw_fail_ev"),
        NEW_SA_FW_FAIL_EV(0x0059, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_sa_fw_fail_ev"),
        NEW_SDR_FW_FAIL_EV(0x005A, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_sdr_fw_fail_ev"),
        NEW_SE_CORE_FW_FAIL_EV(0x005B, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_core_fw_fail_ev"),
        NEW_SE_CFG_FAIL_EV(0x005C, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_cfg_fail_ev"),
        NEW_POWER_FW_FAIL_EV(0x005D, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_power_fw_fail_ev"),

        NEW_SE_ASSEMBLIES_LOADED_EV(0x005E, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_assemblies_loaded_ev"),
        NEW_SE_ASSEMBLIES_FAIL_EV(0x005F, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.new_se_assemblies_fail_ev"),

        OVERRIDE_RESTORED_EV(0x0060, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.override_restored_ev"),   // Restore override list/flags from NVM

        OVERRIDE_RESETED_EV(0x0061, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.override_reseted_ev"),    // The override list/flags reset/cleared (override lock cleared as well)

        NVM_SEG_A_DEFAULT_SET_EV(0x0062, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_a_default_set_ev"),
        NVM_SEG_B_DEFAULT_SET_EV(0x0063, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_b_default_set_ev"),
        NVM_SEG_C_DEFAULT_SET_EV(0x0064, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_c_default_set_ev"),
        NVM_SEG_D_DEFAULT_SET_EV(0x0065, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.nvm_seg_d_default_set_ev"),

        /**
         * An extra info of zero is shown as the translated OK text, any other value as the names
         * of the self tests whose bits are set.
         */
        POWER_ON_SELF_TEST_EV(0x0070, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.power_on_self_test_ev") {
            @Override
            public String getTransformedExtraInfoText(ApCmdU16 extraInfo) {
                return PowerOnSelfTestLogFormatter.format(extraInfo);
            }
        },

        ICLASS_CONFIG_CARD_EV(0x0080, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.iclass_config_card_ev"),
        ICLASS_AUTH_FAILED_EV(0x0081, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.iclass_auth_failed_ev"),
        I2C_FAILURE(0x0082, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.i2c_failed_ev"),


        DOORINFO_BEFORE_SET_DOORGROUP_EV(0x0090, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_before_set_doorgroup_ev"),
        DOORINFO_AFTER_SET_DOORGROUP_EV (0x0091, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_after_set_doorgroup_ev"),
        DOORINFO_BEFORE_SET_DOORID_EV(0x0092, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_before_set_doorid_ev"),
        DOORINFO_AFTER_SET_DOORID_EV(0x0093, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doorinfo_after_set_doorid_ev"),

        // Data Offline Credential events
        DOC_KEY_SETUP_EV(0x0094, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_key_setup_ev"),
        DOC_KEY_RESET_EV(0x0095, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_key_reset_ev"),

        DOC_DOC_SETUP_EV(0x0096, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_doc_setup_ev"),
        DOC_SCHEDULE_SETUP_EV(0x0097, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_setup_ev"),
        DOC_EXTRA_SETUP_EV(0x0098, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_extra_setup_ev"),

        DOC_UHF_ACTIVATED_EV(0x0099, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_uhf_activated_ev"),
        DOC_BLACKLIST_ADD_EV(0x009A, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklist_add_ev"),
        DOC_BLACKLIST_LIST_FULL_EV(0x009B, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklist_list_full_ev"),
        DOC_BLACKLISTED_CARD_EV(0x009C, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklisted_card_ev"),
        DOC_ALARM_WRITTEN_TO_CARD_EV(0x009D, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_alarm_written_to_card_ev"),
        DOC_SCHEDULE_TO_LARGE_EV(0x009E, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_to_large_ev"),
        DOC_SCHEDULE_TO_OLD_EV(0x009F, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_to_old_ev"),

        DOC_BLACKLIST_CRC_FAIL_EV(0x00A0, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_blacklist_crc_fail_ev"),
        DOC_DLS_LIST_CRC_FAIL_EV(0x00A1, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_dls_list_crc_fail_ev"),
        DOC_FW_UPDATE_CRCUHF_ERR_EV(0x00A2, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_fw_update_crcuhf_err_ev"),
        DOC_FW_UPDATE_CRCEEP_ERR_EV(0x00A3, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_fw_update_crceep_err_ev"),
        DOC_SCHEDULE_CRC_ERR_EV(0x00A4, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_schedule_crc_err_ev"),

        DOC_AUDIT_TRAIL_CARD_SETUP_EV(0x00A6, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_audit_trail_card_setup_ev"),

        /**
         * The extra info is read as a flag: 0 and 1 get the translated disabled and enabled texts,
         * and anything else falls back to hex.
         */
        DOC_PERMANENT_TOGGLE_MODE_SET_EV(0x00A7, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.doc_toggle_mode_setup_ev") {
            @Override
            public String getTransformedExtraInfoText(ApCmdU16 extraInfo) {
                if (extraInfo.isZero()) {
                    return ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.disabled");
                } else if (extraInfo.equals(new ApCmdU16(0x0001))) {
                    return ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enabled");
                }
                // Reached for values other than 0 and 1; for example 0x0002 is shown in the
                // default hex form.
                return super.getTransformedExtraInfoText(extraInfo);
            }
        },

        OSS_SYSTEM_CONFIGURED(0x00A8, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.oss_system_configured"),

        APP_SWITCH_TO_OFFLINE_REQUESTED(0x00A9, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.app_switch_to_offline_request"),
        APP_SWITCHED_TO_OFFLINE(0x00AA, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.app_switched_to_offline"),
        APP_SWITCH_TO_ONLINE_REQUESTED(0x00AB, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.app_switch_to_online_request"),
        APP_SWITCHED_TO_ONLINE(0x00AC, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.app_switched_to_online"),
        APP_SWITCH_FAILED(0x00AD, AddMaskValue.ADD_REPORT_EV_CODE_MASK, "event.log.app_switch_failed"),


        /**
         * In the alarm group each code becomes base + 0x8000, so this one is 0x8009, distinct from
         * LOCK_JAMMED_EV at 0x4025.
         */
        ALARM_LOCK_JAMMED_EV(0x0009, AddMaskValue.ADD_ALARM_EV_CODE_MASK, "event.log.alarm_lock_jammed_ev"), // same description as LOCK_JAMMED_EV
        RTC_FAILURE_EV(0x0010, AddMaskValue.ADD_ALARM_EV_CODE_MASK, "event.log.rtc_failure_ev"),
        BATTERY_LOW_EV(0x0011, AddMaskValue.ADD_ALARM_EV_CODE_MASK, "event.log.battery_low_ev"),
        SERIOUS_FAULT_EV(0x0012, AddMaskValue.ADD_ALARM_EV_CODE_MASK, "event.log.serious_fault_ev"),
        BATTERY_FLAT_EV(0x0013, AddMaskValue.ADD_ALARM_EV_CODE_MASK, "event.log.battery_flat_ev"),

        /**
         * In the serious group each code becomes base + 0xC000, with both top bits set, so this
         * one is 0xC010.
         */
        NVM_SEG_A_CRC_ERROR_EV(0x0010, AddMaskValue.ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_a_crc_error_ev"),
        NVM_SEG_B_CRC_ERROR_EV(0x0011, AddMaskValue.ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_b_crc_error_ev"),
        NVM_SEG_C_CRC_ERROR_EV(0x0012, AddMaskValue.ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_c_crc_error_ev"),
        NVM_SEG_D_CRC_ERROR_EV(0x0013, AddMaskValue.ADD_SERIOUS_EV_CODE_MASK, "event.log.nvm_seg_d_crc_error_ev"),
        MAIN_FW_CRC_ERROR_EV(0x0014, AddMaskValue.ADD_SERIOUS_EV_CODE_MASK, "event.log.main_fw_crc_error_ev"),
        OVERRIDE_CRC_ERROR_EV(0x0015, AddMaskValue.ADD_SERIOUS_EV_CODE_MASK, "event.log.override_crc_error_ev"),    // Override list and/or override flags might be corrupted (is automatically restored if possible)

        CARD_READER_INIT_ERROR_EV(0x0016, AddMaskValue.ADD_SERIOUS_EV_CODE_MASK, "event.log.card_reader_init_error_ev"),

        EXT_WATCH_XTAL_FAILURE_EV(0x0020, AddMaskValue.ADD_SERIOUS_EV_CODE_MASK, "event.log.ext_watch_xtal_failure_ev"),

        IC_ERROR_ASSERT_EV(0x0040, AddMaskValue.ADD_SERIOUS_EV_CODE_MASK, "event.log.ic_error_assert_ev"),

        MAIN_ERROR_MODE_EV(0x0041, AddMaskValue.ADD_SERIOUS_EV_CODE_MASK, "event.log.main_error_mode_ev"),

        // Fallback for codes that match no other value
        UNKNOWN_EVENT_VALUE_EV(0xFFFF, "event.log.unknown_ev");

        /**
         * Holds the full 16-bit code with its group mask included; this is the value that toApCmd
         * encodes and that getCode returns.
         */
        private final ApCmdU16 code;
        /**
         * Translated once, when the enum is initialised, so it keeps the text for the language
         * active at that moment.
         */
        private final String description;

        /**
         * Serves constants with no group. The mask added is 0x0000, so the code is taken as
         * written, as for DEBUG_EV_CODE at 0x0000 and UNKNOWN_EVENT_VALUE_EV at 0xFFFF.
         */
        EventCode(int code, String languageCode) {
            this(code, AddMaskValue.ADD_DEBUG_EV_CODE, languageCode);
        }

        EventCode(int code, AddMaskValue addSeriousEvCodeMask, String languageCode) {
            this.description = ResourceBundlePAP.TRANSLATOR.translate(languageCode);
            // The code is built by plain addition, which matches a bitwise OR only because every
            // base listed stays below 0x4000. Example: 0x0041 + 0xC000 = 0xC041 for
            // MAIN_ERROR_MODE_EV.
            this.code = new ApCmdU16(code + addSeriousEvCodeMask.getBitMask());
        }

        /**
         * The three non-zero values occupy only the top two bits of a 16-bit code: 0x4000 is bit
         * 14, 0x8000 is bit 15 and 0xC000 is both. The debug check in the outer constructor relies
         * on 0x4000 being the lowest of them.
         */
        protected enum AddMaskValue {
            ADD_DEBUG_EV_CODE(0x0000),
            ADD_REPORT_EV_CODE_MASK(0x4000),
            ADD_ALARM_EV_CODE_MASK(0x8000),
            ADD_SERIOUS_EV_CODE_MASK(0xC000);

            private final int bitMask;

            AddMaskValue(int bitMask) {
                this.bitMask = bitMask;
            }

            public int getBitMask() {
                return bitMask;
            }
        }

        @Override
        public ApCmdU16 getCode() {
            return code;
        }

        @Override
        public ConvertToApCmd toApCmd() {
            // Encodes only the full code; the description is not part of the result.
            return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
        }

        /**
         * Gives the default rendering for events without an override, which is the extra info as
         * hex via toHexExtended. Some overriding constants call back here for values they do not
         * handle themselves.
         */
        public String getTransformedExtraInfoText(ApCmdU16 extraInfo) {
            return extraInfo.toHexExtended();
        }

        /**
         * Passes UNKNOWN_EVENT_VALUE_EV to the helper as the value to use when no constant's code
         * matches codeValue.
         */
        public static EventCode getValueByCode(ApCmdU16 codeValue) {
            return ApCmdEnumHelper.getValueByCode(values(), codeValue, UNKNOWN_EVENT_VALUE_EV);
        }

        /**
         * A private overload taking an ApCmdU16, separate from the valueOf(String) every enum has.
         * The outer LockEventCode constructor calls it, which the enclosing class may do with a
         * private member of its nested type, and it adds nothing beyond getValueByCode.
         */
        private static EventCode valueOf(ApCmdU16 codeU16) {
            return getValueByCode(codeU16);
        }

        public String getDescription() {
            return description;
        }

    }

}
