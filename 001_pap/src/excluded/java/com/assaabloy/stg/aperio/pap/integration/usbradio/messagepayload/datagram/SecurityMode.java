/*
 * Models the security mode carried as a one-byte parameter, mapping codes to constants that also
 * act as labelled, encodable values. The text field holds an untranslated key, and toString
 * resolves it through Messages on each call. getMessages wraps that resolved string in a single
 * message, and toBytes turns the code back into a payload.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils.CodedValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.util.Collections;
import java.util.List;

// Parameter: U8
public enum SecurityMode implements Labelled, CodedValue, Encodable {
    /**
     * UNKNOWN and APCMD_SECMODE_UNDEFINED2 are built from ApCmdU8 sentinels rather than ints. The
     * two UNDEFINED constants share one key and the two RESERVED constants share another, so their
     * display strings are identical.
     */
    UNKNOWN(ApCmdU8.UNKNOWN_VALUE, "text.unknown"),
    APCMD_SECMODE_UNDEFINED1(0x00, "security.mode.undefined"),
    APCMD_SECMODE_MANUFACTURE(0x01, "security.mode.manufacture"),
    APCMD_SECMODE_CUSTOMER(0x02, "security.mode.customer"),
    APCMD_SECMODE_RESERVED1(0x03,  "security.mode.reserved"),
    APCMD_SECMODE_RESERVED2(0x04, "security.mode.reserved"),
    APCMD_SECMODE_UNDEFINED2(ApCmdU8.UNDEFINED_VALUE, "security.mode.undefined");

    private final ApCmdU8 code;
    private final String text;

    SecurityMode(int apCmdCode, String textKey) {
        this(ApCmdU8.valueOf(apCmdCode), textKey);
    }

    SecurityMode(ApCmdU8 code, String text) {
        this.code = code;
        this.text = text;
    }

    public final boolean isManufacture() {
        return this == APCMD_SECMODE_MANUFACTURE;
    }

    public boolean isCustomer() {
        return this == APCMD_SECMODE_CUSTOMER;
    }

    public boolean isManufactureOrCustomer() {
        return isManufacture() || isCustomer();
    }

    /**
     * Delegates to EnumUtils.findEnum with no default argument, so EnumUtils decides the result
     * for an unmatched code.
     */
    public static SecurityMode fromCode(ApCmdU8 code) {
        return EnumUtils.findEnum(code, SecurityMode.values());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    /**
     * Anything other than CUSTOMER maps to CUSTOMER. So MANUFACTURE gives CUSTOMER, CUSTOMER gives
     * MANUFACTURE, and UNKNOWN or a reserved mode also gives CUSTOMER.
     */
    public static SecurityMode opposite(SecurityMode mode) {
        return mode.isCustomer() ? APCMD_SECMODE_MANUFACTURE : APCMD_SECMODE_CUSTOMER;
    }

    @Override
    public boolean isSatisfied() {
        return this == UNKNOWN;
    }

    @Override
    public String toString() {
        return Messages.INSTANCE.getMessage(text);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }
    
    /**
     * Returns a fixed message key, the same for every constant.
     */
    @Override
    public String getLabel() {
        return "command.security-mode";
    }
    
    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(this.toString()));
    }
}
