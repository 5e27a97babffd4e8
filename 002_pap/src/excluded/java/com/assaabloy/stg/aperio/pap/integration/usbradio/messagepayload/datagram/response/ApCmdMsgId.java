/*
 * Enumerates every message id byte of the command protocol, each paired with a readable
 * description and an encryption mode. Constants built with the two-argument constructor get
 * DO_ENCRYPTION, so only those passing DO_NOT_ENCRYPT explicitly report false from isEncrypted:
 * the ping, ping response, challenge response and session start ids. fromCode turns a received
 * byte back into a constant, while toBaseValue and toUBaseValue give the single code byte for
 * writing a message. Request ids and their reply ids are separate constants, for example 0x01 and
 * 0x02 for ping.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueSequence;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Implements ApCmdCodeHolder so ApCmdEnumUtil can look constants up by code, and ApCmdPayload so
 * an id can be written as payload bytes.
 */
public enum ApCmdMsgId implements ApCmdEnumUtil.ApCmdCodeHolder, ApCmdPayload {
    //@formatter:off
    APCMD_MSGID_CMD_RSP                        (0x00, "command response"),
    /**
     * These exempt ids use the three-argument constructor; the exemption lives only in this
     * argument, so removing it makes the id encrypted.
     */
    APCMD_MSGID_PING                           (0x01, "ping", EncryptionMode.DO_NOT_ENCRYPT),
    APCMD_MSGID_PING_RSP                       (0x02, "ping response", EncryptionMode.DO_NOT_ENCRYPT),
    APCMD_MSGID_PARAMETER_GET                  (0x10, "retrieve parameter"),
    APCMD_MSGID_PARAMETER_RSP                  (0x11, "parameter response"),
    APCMD_MSGID_PARAMETER_SET                  (0x12, "set parameter"),
    /**
     * Declared before 0x13 to 0x17, so declaration order, which drives ordinal and values(), is
     * not numeric code order.
     */
    APCMD_MSGID_EXTENDED_PARAMETER_GET         (0x18, "retrieve parameter new protocol"),
    APCMD_MSGID_EXTENDED_PARAMETER_RSP         (0x19, "parameter response new protocol"),
    APCMD_MSGID_EXTENDED_PARAMETER_SET         (0x1A, "set parameter new protocol"),
    APCMD_MSGID_ADL_GET                        (0x13, "get associated device list"),
    APCMD_MSGID_ADL_RESPONSE                   (0x14, "associated device list response"),
    APCMD_MSGID_ADL_SET_ENTRY                  (0x15, "set associated device list entry"),
    APCMD_MSGID_ADL_CLEAR_ENTRY                (0x16, "clear associated device list entry"),
    APCMD_MSGID_ADL_CLEAR_ALL                  (0x17, "clear all associated device list entries"),
    APCMD_MSGID_SET_PAIRING_ACTIVE             (0x20, "activate pairing mode"),
    APCMD_MSGID_SET_PAIRING_INACTIVE           (0x21, "inactive pairing mode"),
    APCMD_MSGID_SET_SECURITY_MODE              (0x24, "change security mode"),
    APCMD_MSGID_LINK_MEASUREMENT_START_TX      (0x30, "start link measurement"),
    APCMD_MSGID_LINK_MEASUREMENT_START_RX      (0x31, "end link measurement"),
    APCMD_MSGID_LINK_MEASUREMENT_STOP          (0x32, "stop link measurement"),
    APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT    (0x33, "retrieve link measurement result"),
    APCMD_MSGID_LINK_MEASUREMENT_GET_RESULT_RSP(0x34, "link measurement result response"),
    APCMD_MSGID_LINK_MEASUREMENT_TEST_DATA     (0x35, "link measurement test data"),
    APCMD_MSGID_START_SA_CALIBRATION           (0x39, "start secure area calibration"),
    APCMD_MSGID_CREDENTIAL_OP                  (0x40, "add override credential"),
    APCMD_MSGID_LOG_EV_GET                     (0x50, "retrieve event log"),
    APCMD_MSGID_LOG_EV_RSP                     (0x51, "event log response"),
    APCMD_MSGID_LOG_AT_GET                     (0x52, "retrieve audit trail"),
    APCMD_MSGID_LOG_AT_RSP                     (0x53, "audit trail response"),
    APCMD_MSGID_EXTENDED_LOG_AT_GET            (0x54, "retrieve audit trail extended"),
    APCMD_MSGID_EXTENDED_LOG_AT_RSP            (0x55, "audit trail response extended"),
    APCMD_MSGID_DEBUG_DATA_GET                 (0x56, "retrieve debug log"),
    APCMD_MSGID_DEBUG_DATA_RSP                 (0x57, "debug log response"),
    APCMD_MSGID_DEBUG_DATA_END_GET             (0x58, "debug log end request"),
    APCMD_MSGID_DEBUG_DATA_END_RSP             (0x59, "debug log end response"),
    APCMD_MSGID_ALARM                          (0x61, "message id alarm"),
    APCMD_MSGID_ACCESS_DECISION                (0x63, "message id access decision"),
    APCMD_MSGID_CHALLENGE_REQ                  (0x70, "challenge request"),
    /**
     * The challenge reply goes unencrypted, while the challenge request 0x70 and token 0x72 keep
     * the default encryption.
     */
    APCMD_MSGID_CHALLENGE_RSP                  (0x71, "challenge response", EncryptionMode.DO_NOT_ENCRYPT),
    APCMD_MSGID_RESPONSE_TOKEN                 (0x72, "challenge token"),
    APCMD_MSGID_SESSION_START                  (0x78, "session start", EncryptionMode.DO_NOT_ENCRYPT),
    APCMD_MSGID_SESSION_STOP                   (0x79, "session stop"),
    APCMD_MSGID_SYSTEM_RESET                   (0x80, "system reset"),
    APCMD_MSGID_FW_UPGRADE_INIT                (0x81, "initiate upgrade"),
    APCMD_MSGID_FW_UPGRADE_DATA                (0x82, "upgrade data"),
    APCMD_MSGID_FW_UPGRADE_DATA_RSP            (0x83, "upgrade data response"),
    APCMD_MSGID_FW_UPGRADE_END                 (0x84, "upgrade end"),
    /**
     * Shares its description with 0x81; toString still tells them apart by name and code.
     */
    APCMD_MSGID_FW_UPGRADE_INIT_EXTENDED       (0x88, "initiate upgrade"),
    APCMD_MSGID_FW_UPGRADE_RESULT_GET          (0x89, "command.message.get upgrade status"),
    APCMD_MSGID_FW_UPGRADE_RESULT_RSP          (0x8A, "command.message.upgrade status response"),
    APCMD_MSGID_APP_RESET_OFFLINE_TO_DEFAULT   (0xA5, "reset offline to default"),
    APCMD_MSGID_SCHEDULE_DATA_INIT             (0xA6, "schedule message init"),
    APCMD_MSGID_SCHEDULE_DATA                  (0xA7, "schedule message data"),
    APCMD_MSGID_SCHEDULE_DATA_RSP              (0xA8, "schedule message response"),
    APCMD_MSGID_SCHEDULE_DATA_END              (0xA9, "schedule message end"),
    APCMD_MSGID_VERIFY_ITEM_KCV                (0xB2, "verify item kcv"),
    APCMD_MSGID_GET_CONN_QUALITY_DATA          (0xB3, "get connection quality data"),
    APCMD_MSGID_GET_CONN_QUALITY_DATA_RSP      (0xB4, "get connection quality data response"),
    APCMD_MSGID_CONFIG_CARD_ACTIVE_TIME_SET    (0xB5, "config card active time set");
    //@formatter:on

    //DATA
    private final ApCmdU8 code;
    private final String description;
    private final EncryptionMode encryptionMode;

    /**
     * Private, so callers see the mode only through isEncrypted and toString.
     */
    private enum EncryptionMode { DO_ENCRYPTION, DO_NOT_ENCRYPT }

    //CONSTRUCTOR
    ApCmdMsgId(int code, String description) {
        // Default path: every constant declared with just a code and description is marked for
        // encryption.
        this(code, description, EncryptionMode.DO_ENCRYPTION);
    }

    ApCmdMsgId(int code, String description, EncryptionMode encryptionMode) {
        this.encryptionMode = encryptionMode;
        // Wrapped once at construction, so getCode, toBaseValue and toUBaseValue all hand out this
        // same ApCmdU8 instance.
        this.code = ApCmdU8.of(code);
        this.description = description;
    }

    /**
     * Searches values() through ApCmdEnumUtil.findByCode; what happens for a byte matching no
     * constant is decided there, and callers in this package catch IllegalArgumentException around
     * it.
     */
    public static ApCmdMsgId fromCode(ApCmdU8 code) {
        return ApCmdEnumUtil.findByCode(code, ApCmdMsgId.values());
    }

    //INTERFACE METHODS
    @Override
    public ApCmdValueSequence toBaseValue() {
        // Serializes the id as a one-element sequence holding only the code byte, which is how a
        // message payload starts.
        return ApCmdValueSequence.of(new ApCmdBaseValue[]{code});
    }

    //GETTERS AND SETTERS
    @Override
    public String toString() {
        // Produces the name, the prefixed hex code, the description and the encryption mode name;
        // for PING, for example, the description part reads "ping" and the security part
        // "DO_NOT_ENCRYPT".
        return name() + "(code: " + code.toPrefixedHexString() + ", description: " + description + ", security: " + encryptionMode.name() + ")";
    }

    public ApCmdU8 getCode() {
        return code;
    }

    /**
     * Will return true by default and false for some low security message id.
     *
     * @return true if the messageID should be encrypted in the payload
     */
    public boolean isEncrypted() {
        // Compares against DO_ENCRYPTION, so any mode other than that reads as unencrypted.
        return encryptionMode == EncryptionMode.DO_ENCRYPTION;
    }

    @Override
    public ApCmdUBaseValue toUBaseValue() {
        // Same byte as toBaseValue, exposed as a plain unsigned value rather than a sequence.
        return getCode();
    }
}
