/*
 * Lists every payload message id with its one-byte code, a readable description and whether its
 * payload is encrypted. Incoming bytes become constants through valueOf(ApCmdU8), which passes
 * values() to ApCmdEnumHelper to pick the entry by code. Outgoing ids turn back into bytes through
 * toApCmd. Response classes pass a constant as the expected id and compare it with the decoded
 * one. The response factory uses constants as map keys to choose a parser, and usesEncryption
 * reports the per-id encryption flag.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Payload message ids
 * Lookup message types from incoming data.
 *
 */
public enum ApCmdMsgId implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    // @formatter:off

    APCMD_MSGID_CMD_RSP                             (0x00, "command response"),
    /**
     * Ping, ping response, challenge response and session start are the four constants that pass
     * DO_NOT_ENCRYPT; every other one goes through the two-argument constructor and reports
     * usesEncryption() as true.
     */
    APCMD_MSGID_PING                                (0x01, "ping", Encryption.DO_NOT_ENCRYPT),
    APCMD_MSGID_PING_RSP                            (0x02, "ping response", Encryption.DO_NOT_ENCRYPT),

    APCMD_MSGID_PARAMETER_GET                       (0x10, "retrieve parameter"),
    APCMD_MSGID_PARAMETER_RSP                       (0x11, "parameter response"),
    APCMD_MSGID_PARAMETER_SET                       (0x12, "set parameter"),

    /**
     * Declaration order does not follow the codes, since this group at 0x18-0x1a comes before the
     * 0x13-0x17 group; no two constants share a code, and only values() and ordinal() depend on
     * this order.
     */
    APCMD_MSGID_EXTENDED_PARAMETER_GET              (0x18, "retrieve parameter new protocol"),
    APCMD_MSGID_EXTENDED_PARAMETER_RSP              (0x19, "parameter response new protocol"),
    APCMD_MSGID_EXTENDED_PARAMETER_SET              (0x1a, "set parameter new protocol"),

    APCMD_MSGID_ADL_GET                             (0x13, "get associated device list"),
    APCMD_MSGID_ADL_RESPONSE                        (0x14, "associated device list response"),
    APCMD_MSGID_ADL_SET_ENTRY                       (0x15, "set associated device list entry"),
    APCMD_MSGID_ADL_CLEAR_ENTRY                     (0x16, "clear associated device list entry"),
    APCMD_MSGID_ADL_CLEAR_ALL                       (0x17, "clear all associated device list entries"),

    APCMD_MSGID_SET_PAIRING_ACTIVE                  (0x20, "activate pairing mode"),
    APCMD_MSGID_SET_PAIRING_INACTIVE                (0x21, "inactive pairing mode"),

    APCMD_MSGID_SET_SECURITY_MODE                   (0x24, "change security mode"),

    APCMD_MSGID_LINK_MEASUREMENT_START_TX           (0x30, "start link measurement"),
    APCMD_MSGID_LINK_MEASUREMENT_START_RX           (0x31, "end link measurement"),
    APCMD_MSGID_LINK_MEASUREMENT_STOP               (0x32, "stop link measurement"),
    APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT         (0x33, "retrieve link measurement result"),
    APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT_RSP     (0x34, "link measurement result response"),
    APCMD_MSGID_LINK_MEASUREMENT_TEST_DATA          (0x35, "link measurement test data"),

    APCMD_MSGID_START_SA_CALIBRATION                (0x39, "start secure area calibration"),

    APCMD_MSGID_CREDENTIAL_OP                       (0x40, "add override credential"),

    APCMD_MSGID_LOG_EV_GET                          (0x50, "retrieve event log"),
    APCMD_MSGID_LOG_EV_RSP                          (0x51, "event log response"),
    APCMD_MSGID_LOG_AT_GET                          (0x52, "retrieve audit trail"),
    APCMD_MSGID_LOG_AT_RSP                          (0x53, "audit trail response"),
    APCMD_MSGID_EXTENDED_LOG_AT_GET                 (0x54, "retrieve audit trail extended"),
    APCMD_MSGID_EXTENDED_LOG_AT_RSP                 (0x55, "audit trail response extended"),
    APCMD_MSGID_DEBUG_DATA_GET                      (0x56, "retrieve debug log"),
    APCMD_MSGID_DEBUG_DATA_RSP                      (0x57, "debug log response"),
    APCMD_MSGID_DEBUG_DATA_END_GET                  (0x58, "debug log end request"),
    APCMD_MSGID_DEBUG_DATA_END_RSP                  (0x59, "debug log end response"),
    APCMD_MSGID_FULL_LOG_EV_GET                     (0x5a, "full log event get"),
    APCMD_MSGID_FULL_LOG_EV_RSP                     (0x5b, "full log event response"),

    APCMD_MSGID_ALARM                               (0x61, "message id alarm"),

    APCMD_MSGID_ACCESS_DECISION                     (0x63, "message id access decision"),

    /**
     * The challenge request and the response token are two of the three ids the response factory
     * maps to a parser; the challenge response between them goes out unencrypted.
     */
    APCMD_MSGID_CHALLENGE_REQ                       (0x70, "challenge request"),
    APCMD_MSGID_CHALLENGE_RSP                       (0x71, "challenge response", Encryption.DO_NOT_ENCRYPT),
    APCMD_MSGID_RESPONSE_TOKEN                      (0x72, "challenge token"),

    APCMD_MSGID_SESSION_START                       (0x78, "session start", Encryption.DO_NOT_ENCRYPT),
    APCMD_MSGID_SESSION_STOP                        (0x79, "session stop"),
    APCMD_MSGID_SYSTEM_RESET                        (0x80, "system reset"),

    /**
     * Three init variants (0x81, 0x88, 0x8b) share this block with the data, end and result ids;
     * 0x81 and 0x88 carry the same description, so toString tells them apart only by name and
     * code.
     */
    APCMD_MSGID_FW_UPGRADE_INIT                     (0x81, "initiate upgrade"),
    APCMD_MSGID_FW_UPGRADE_DATA                     (0x82, "upgrade data"),
    APCMD_MSGID_FW_UPGRADE_DATA_RSP                 (0x83, "upgrade data response"),
    APCMD_MSGID_FW_UPGRADE_END                      (0x84, "upgrade end"),
    APCMD_MSGID_FW_UPGRADE_INIT_EXTENDED            (0x88, "initiate upgrade"),
    APCMD_MSGID_FW_UPGRADE_RESULT_GET               (0x89, "command.message.get upgrade status"),
    APCMD_MSGID_FW_UPGRADE_RESULT_RSP               (0x8a, "command.message.upgrade status response"),
    APCMD_MSGID_FW_UPGRADE_INIT_3                   (0x8b, "initiate upgrade v3n"),
    APCMD_MSGID_LOCK_CONTROL                        (0xa4, "lock control"),

    /**
     * Hex digits in upper or lower case give the same int, so 0xA5 here and 0xa4 above are
     * adjacent codes.
     */
    APCMD_MSGID_APP_FACTORY_RESET                   (0xA5, "factory reset"),
    
	APCMD_MSGID_SCHEDULE_DATA_INIT					(0xA6, "schedule message init"),
	APCMD_MSGID_SCHEDULE_DATA						(0xA7, "schedule message data"),
	APCMD_MSGID_SCHEDULE_DATA_RSP					(0xA8, "schedule message response"),
	APCMD_MSGID_SCHEDULE_DATA_END					(0xA9, "schedule message end"),
    APCMD_MSGID_VERIFY_ITEM_KCV                     (0xb2, "verify item kcv"),
    APCMD_MSGID_CONFIG_CARD_ACTIVE_TIME_SET         (0xb5, "config card active time set"),
    APCMD_MSGID_OFFLINE_DETECTION_LOG_REQ           (0xb6, "offline detection log request"),
    APCMD_MSGID_OFFLINE_DETECTION_LOG_RSP           (0xb7, "offline detection log response");
	
    // @formatter:on

    private enum Encryption {DO_ENCRYPTION, DO_NOT_ENCRYPT}

    /**
     * Stored as ApCmdU8 so getCode and toApCmd can hand it on without converting again.
     */
    private final ApCmdU8 code;
    private final String description;
    /**
     * Set to DO_ENCRYPTION by the two-argument constructor; only the three-argument form can
     * choose DO_NOT_ENCRYPT.
     */
    private final Encryption encryption;

    ApCmdMsgId(int code, String description) {
        this(code, description, Encryption.DO_ENCRYPTION);
    }

    ApCmdMsgId(int code, String description, Encryption encryption) {
        this.encryption = encryption;
        this.code = new ApCmdU8(code);
        this.description = description;
    }

    /**
     * Overloads the valueOf(String) that every enum gets: this one takes the wire byte and
     * resolves it through ApCmdEnumHelper over values(), so the result for an unknown code is
     * whatever that helper does.
     */
    public static ApCmdMsgId valueOf(ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(values(), codeU8);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Wraps the single code byte, so an id contributes exactly one byte to an outgoing
        // command.
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{code});
    }

    @Override
    public String toString() {
        // For example, APCMD_MSGID_PING prints its name, then its code as formatted by
        // toHexExtended, description ping and security DO_NOT_ENCRYPT.
        return name() + "(code: " + code.toHexExtended() + ", description: " + description + ", security: " + encryption.name() + ")";
    }

    @Override
    public ApCmdU8 getCode() {
        return code;
    }

    /**
     * Returns whether the payload of a message with this id is encrypted.
     */
    public boolean usesEncryption() {
        // True for every constant built with two arguments; false only for the four given
        // DO_NOT_ENCRYPT.
        return encryption == Encryption.DO_ENCRYPTION;
    }
}
