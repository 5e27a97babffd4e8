/*
 * Lists the RFID data conversion choices, each with a one-byte code and a translated description.
 * A conversion is read back from a device reply with create and written out again with toBytes,
 * both as one U8. For display, getLabel gives the title key while toString and getMessages give
 * the translated text. isSatisfied always answers false.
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

@XStreamAlias("ApCmdRfidDataConversion")
public enum ApCmdRfidDataConversion implements Labelled, EnumUtils.CodedValue, Encodable {

    NO_CONVERSION(0, "rfid-configuration.data-conversion.no-conversion"),
    ASCII_TO_DEC(1, "rfid-configuration.data-conversion.ascii-to-decimal");

    private final ApCmdU8 code;
    private final String description;

    ApCmdRfidDataConversion(int code, String descriptionKey) {
        this.code = ApCmdU8.valueOf(code);
        // The key is translated in the constructor, so each description is fixed when the enum
        // class loads; a later change to the message source does not alter the stored text.
        this.description = Messages.INSTANCE.getMessage(descriptionKey);
    }

    /**
     * Consumes exactly one byte from the reader and returns the constant whose code matches it,
     * e.g. a byte of 1 selects ASCII_TO_DEC.
     */
    public static ApCmdRfidDataConversion create(ReadAperioCommand readAperioCommand) {
        return EnumUtils.findEnum(readAperioCommand.readU8(), values());
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * Returns the shared title key, not this constant's description, so every constant reports the
     * same label.
     */
    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "rfid-configuration.data-conversion.title";
    }

    @Override
    public List<Message> getMessages() {
        // Wraps the already translated description without a title, giving a single-entry list.
        return Collections.singletonList(MessageFactory.skipTitle(description));
    }

    @Override
    public boolean isSatisfied() {
        // Constant false for both constants, whatever the code.
        return false;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}
