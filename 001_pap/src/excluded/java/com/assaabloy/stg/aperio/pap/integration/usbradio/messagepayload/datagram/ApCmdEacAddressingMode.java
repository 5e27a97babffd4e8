/*
 * Enum of the two EAC addressing modes, each pairing a one-byte wire code, a translated display
 * label and an address offset of 1 or 16. create consumes one unsigned byte from a
 * ReadAperioCommand and maps it to the constant with that code through EnumUtils.findEnum, and
 * toBytes writes the same code back out as a payload. getLabel returns one shared mode key for
 * both constants, while toString and getMessages expose the per-constant translated label.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Addressing mode used for EAC door addressing; each mode carries its address offset.
 */
@XStreamAlias(value = "ApCmdEacAddressingMode")
public enum ApCmdEacAddressingMode
        implements
            Labelled,
            EnumUtils.CodedValue,
            Encodable {
    APCMD_EAC_ADDR_MODE_OFFSET_1(0x0, "addressing.mode.offset-one", 1),
    APCMD_EAC_ADDR_MODE_OFFSET_16(0x1, "addressing.mode.offset-sixteen", 16);
    /**
     * The offset-16 mode, wire code 0x1, is the default.
     */
    public static final ApCmdEacAddressingMode DEFAULT = APCMD_EAC_ADDR_MODE_OFFSET_16;

    private final ApCmdU8 code;
    private final String label;

    private final int offset;

    ApCmdEacAddressingMode(int code, String commandKey, int offset) {
        this.code = ApCmdU8.valueOf(code);
        // The label is translated once, when the enum constants are initialised, so it does not
        // change afterwards.
        this.label = Messages.INSTANCE.getMessage(commandKey);
        this.offset = offset;
    }

    public static ApCmdEacAddressingMode create(ReadAperioCommand readAperioCommand) {
        // Consumes exactly one byte and matches it by code value, so a byte of 0x1 gives
        // APCMD_EAC_ADDR_MODE_OFFSET_16.
        return EnumUtils.findEnum(readAperioCommand.readU8(), values());
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public String getLabel() {
        // Returns the shared title key rather than the per-constant label; toString gives the
        // translated label.
        return getModeKey();
    }

    public static String getModeKey() {
        return "command.eac-address-mode";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(toString()));
    }

    @Override
    public boolean isSatisfied() {
        // Every constant answers false here.
        return false;
    }
}
