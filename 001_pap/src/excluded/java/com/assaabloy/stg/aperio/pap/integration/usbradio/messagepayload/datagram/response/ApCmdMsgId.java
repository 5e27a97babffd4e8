/*
 * Maps each APCMD message id to its one-byte wire code, a readable description and whether the
 * message is sent encrypted. Decoding goes through fromCode, which hands the received byte and all
 * constants to EnumUtils.findEnum. Encoding goes through toBytes, which wraps the single code byte
 * in a payload. ApCmdResponseValidator and ApCmdMsgResponseFactory use these constants to decide
 * which reply a request expects and which handler builds it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * APCMD message ids.
 */
public enum ApCmdMsgId implements EnumUtils.CodedValue, Encodable {

    APCMD_MSGID_CMD_RSP(0x00, "command response"),
    /**
     * Only four constants pass DO_NOT_ENCRYPT: both ping ids, the challenge response and session
     * start. Every other constant goes through the two-argument constructor and so is encrypted.
     */
    APCMD_MSGID_PING(0x01, "ping",
            EncryptionMode.DO_NOT_ENCRYPT),
    APCMD_MSGID_PING_RSP(0x02, "ping response",
            EncryptionMode.DO_NOT_ENCRYPT),
    APCMD_MSGID_PARAMETER_GET(0x10, "retrieve parameter"),
    APCMD_MSGID_PARAMETER_RSP(0x11, "parameter response"),
    APCMD_MSGID_PARAMETER_SET(0x12, "set parameter"),
    /**
     * Declared ahead of 0x13 to 0x17, so declaration order does not follow code order. No two
     * constants share a code, so a lookup by code can match at most one.
     */
    APCMD_MSGID_EXTENDED_PARAMETER_GET(0x18, "retrieve parameter new protocol"),
    APCMD_MSGID_EXTENDED_PARAMETER_RSP(0x19, "parameter response new protocol"),
    APCMD_MSGID_EXTENDED_PARAMETER_SET(0x1A, "set parameter new protocol"),
    APCMD_MSGID_ADL_GET(0x13, "get associated device list"),
    APCMD_MSGID_ADL_RESPONSE(0x14, "associated device list response"),
    APCMD_MSGID_ADL_SET_ENTRY(0x15, "set associated device list entry"),
    APCMD_MSGID_ADL_CLEAR_ENTRY(0x16, "clear associated device list entry"),
    APCMD_MSGID_ADL_CLEAR_ALL(0x17, "clear all associated device list entries"),
    APCMD_MSGID_SET_PAIRING_ACTIVE(0x20, "activate pairing mode"),
    APCMD_MSGID_SET_PAIRING_INACTIVE(0x21, "inactive pairing mode"),
    APCMD_MSGID_SET_SECURITY_MODE(0x24, "change security mode"),
    APCMD_MSGID_LINK_MEASUREMENT_START_TX(0x30, "start link measurement"),
    APCMD_MSGID_LINK_MEASUREMENT_START_RX(0x31, "end link measurement"),
    APCMD_MSGID_LINK_MEASUREMENT_STOP(0x32, "stop link measurement"),
    APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT(0x33, "retrieve link measurement result"),
    APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT_RSP(0x34, "link measurement result response"),
    APCMD_MSGID_LINK_MEASUREMENT_TEST_DATA(0x35, "link measurement test data"),
    APCMD_MSGID_START_SA_CALIBRATION(0x39, "start secure area calibration"),
    APCMD_MSGID_CREDENTIAL_OP(0x40, "add override credential"),
    APCMD_MSGID_LOG_EV_GET(0x50, "retrieve event log"),
    APCMD_MSGID_LOG_EV_RSP(0x51, "event log response"),
    APCMD_MSGID_LOG_AT_GET(0x52, "retrieve audit trail"),
    APCMD_MSGID_LOG_AT_RSP(0x53, "audit trail response"),
    APCMD_MSGID_EXTENDED_LOG_AT_GET(0x54, "retrieve audit trail extended"),
    APCMD_MSGID_EXTENDED_LOG_AT_RSP(0x55, "audit trail response extended"),
    APCMD_MSGID_DEBUG_DATA_GET(0x56, "retrieve debug log"),
    APCMD_MSGID_DEBUG_DATA_RSP(0x57, "debug log response"),
    APCMD_MSGID_DEBUG_DATA_END_GET(0x58, "debug log end request"),
    APCMD_MSGID_DEBUG_DATA_END_RSP(0x59, "debug log end response"),
    APCMD_MSGID_FULL_LOG_EV_GET(0x5a, "full log event get"),
    APCMD_MSGID_FULL_LOG_EV_RSP(0x5b, "full log event response"),
    APCMD_MSGID_ALARM(0x61, "message id alarm"),
    APCMD_MSGID_ACCESS_DECISION(0x63, "message id access decision"),
    APCMD_MSGID_CHALLENGE_REQ(0x70, "challenge request"),
    APCMD_MSGID_CHALLENGE_RSP(0x71, "challenge response",
            EncryptionMode.DO_NOT_ENCRYPT),
    APCMD_MSGID_RESPONSE_TOKEN(0x72, "challenge token"),
    APCMD_MSGID_SESSION_START(0x78, "session start",
            EncryptionMode.DO_NOT_ENCRYPT),
    APCMD_MSGID_SESSION_STOP(0x79, "session stop"),
    APCMD_MSGID_SYSTEM_RESET(0x80, "system reset"),
    APCMD_MSGID_FW_UPGRADE_INIT(0x81, "initiate upgrade"),
    APCMD_MSGID_FW_UPGRADE_DATA(0x82, "upgrade data"),
    APCMD_MSGID_FW_UPGRADE_DATA_RSP(0x83, "upgrade data response"),
    APCMD_MSGID_FW_UPGRADE_END(0x84, "upgrade end"),
    /**
     * Shares its description with APCMD_MSGID_FW_UPGRADE_INIT, so toString output tells the two
     * apart only by name and code.
     */
    APCMD_MSGID_FW_UPGRADE_INIT_EXTENDED(0x88, "initiate upgrade"),
    APCMD_MSGID_FW_UPGRADE_RESULT_GET(0x89, "command.message.get upgrade status"),
    APCMD_MSGID_FW_UPGRADE_RESULT_RSP(0x8a, "command.message.upgrade status response"),
    APCMD_MSGID_FW_UPGRADE_INIT_3(0x8b, "initiate upgrade v3n"),
    APCMD_MSGID_LOCK_CONTROL(0xa4, "lock control"),
    APCMD_MSGID_APP_RESET_OFFLINE_TO_DEFAULT(0xA5, "reset offline to default"),
    APCMD_MSGID_SCHEDULE_DATA_INIT(0xA6, "schedule message init"),
    APCMD_MSGID_SCHEDULE_DATA(0xA7, "schedule message data"),
    APCMD_MSGID_SCHEDULE_DATA_RSP(0xA8, "schedule message response"),
    APCMD_MSGID_SCHEDULE_DATA_END(0xA9, "schedule message end"),
    APCMD_MSGID_VERIFY_ITEM_KCV(0xb2, "verify item kcv"),
    APCMD_MSGID_CONFIG_CARD_ACTIVE_TIME_SET(0xb5, "config card active time set"),
    APCMD_MSGID_OFFLINE_DETECTION_LOG_REQ(0xb6, "offline detection log request"),
    APCMD_MSGID_OFFLINE_DETECTION_LOG_RSP(0xb7, "offline detection log response");
    /**
     * Stored as an ApCmdU8 so that toBytes, toString and the CodedValue lookup all work on the
     * same one-byte value.
     */
    private final ApCmdU8 code;
    private final String description;
    private final EncryptionMode encryption;

    /**
     * Defaults the mode to DO_ENCRYPTION, which is why isEncrypted is true for every constant
     * declared with just a code and a description.
     */
    ApCmdMsgId(final int code, final String description) {
        this(code, description, EncryptionMode.DO_ENCRYPTION);
    }

    ApCmdMsgId(final int code, final String description, final EncryptionMode encryption) {
        this.encryption = encryption;
        this.code = ApCmdU8.of(code);
        this.description = description;
    }

    /**
     * Resolves a received byte by passing it, together with every constant, to EnumUtils.findEnum.
     * Callers such as ApCmdResponseValidator treat an IllegalArgumentException from this lookup as
     * an unknown id.
     */
    public static ApCmdMsgId fromCode(final ApCmdU8 code) {
        return EnumUtils.findEnum(code, values());
    }

    /**
     * Encodes the id as a one-element payload that holds only its code byte.
     */
    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    /**
     * Includes the encryption mode name, so logs and exception messages built from a message id
     * show whether it is sent encrypted.
     */
    @Override
    public String toString() {
        return name()
                + "(code: " + code.toHexStringWithPrefix()
                + ", description: " + description
                + ", security: " + encryption.name()
                + ")";
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    /**
     * True for every constant except the four declared with DO_NOT_ENCRYPT.
     */
    public boolean isEncrypted() {
        return encryption == EncryptionMode.DO_ENCRYPTION;
    }

    /**
     * Exposes the same ApCmdU8 as getCodeU8 through the wider CodedValue return type.
     */
    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }

    /**
     * Private, so callers see the encryption mode only through isEncrypted.
     */
    private enum EncryptionMode {
        DO_ENCRYPTION,
        DO_NOT_ENCRYPT;
    }
}
