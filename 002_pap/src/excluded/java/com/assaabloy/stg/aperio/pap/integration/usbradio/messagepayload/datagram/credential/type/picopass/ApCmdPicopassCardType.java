/*
 * Enumerates the Picopass card types as one-byte protocol codes with display labels. Each constant
 * resolves its label through Messages when the enum is initialised, so the label is fixed for the
 * run, and toString returns it for display. fromCommand reads one byte from the command and maps
 * it back to a constant through ApCmdEnumUtil, while toDatagram writes that same byte, so a type
 * written and read back gives the same constant. isSerialNoAndData picks out the one type for
 * which ApCmdPicopassCfg lists its book, page, block, address, length and key details.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil.ApCmdCodeHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdPicopassCardType")
public enum ApCmdPicopassCardType implements ApCmdCodeHolder, ApCmdPayload {

    ICLASS                      ( 0x00, "rfid-configuration.picopass.cfg.cardtype-iclass"                    ),
    PICOPASS_SERIAL_NO          ( 0x01, "rfid-configuration.picopass.cfg.cardtype-picopass-serialno"         ),
    PICOPASS_SERIAL_NO_AND_DATA ( 0x02, "rfid-configuration.picopass.cfg.cardtype-picopass-serialno-and-data");

    private final ApCmdU8 code;
    private final String label;

    /**
     * Wraps the raw int in an ApCmdU8 and delegates, so both constructors end with the same code
     * and label fields.
     */
    ApCmdPicopassCardType(int code, String friendlyNameKey) {
        this(ApCmdU8.of(code), friendlyNameKey);
    }

    ApCmdPicopassCardType(ApCmdU8 code, String friendlyNameKey) {
        this.code = code;
        label = Messages.INSTANCE.getMessage(friendlyNameKey);
    }

    public static ApCmdPicopassCardType fromCommand(ReadAperioCommand cmd) {
        return ApCmdEnumUtil.fromCode(cmd.readU8(), values());
    }

    public boolean isSerialNoAndData() {
        return this == PICOPASS_SERIAL_NO_AND_DATA;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public ApCmdDatagram toDatagram() {
        return ApCmdDatagram.of(code);
    }

    public ApCmdU8 getCode() {
        return code;
    }

    /**
     * Serves ApCmdEnumUtil lookups and returns the same value as getCode.
     */
    @Override
    public ApCmdUBaseValue getApCmdCode() {
        return getCode();
    }
}
