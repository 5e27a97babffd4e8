/*
 * Lists the six ways a device may signal that escape-and-return was cancelled, with one-byte wire
 * codes 0 to 5 and a display text each. It takes the same read, write and display path as the
 * activation indication enum: create resolves one unsigned byte through EnumUtils.findEnum,
 * toBytes writes that byte back, and the text from Messages serves as toString and as the single
 * untitled message.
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
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfEscapeAndReturnCancellationIndication")
public enum ApCmdConfEscapeAndReturnCancellationIndication implements Labelled, CodedValue, Encodable {
    /**
     * Shares its message key with NO_INDICATION of the activation enum, so code 0 shows the same
     * text in both.
     */
    NO_INDICATION                           (0x0, "escape-and-return-indication.none"),
    /**
     * Codes here run in sequence and are not bit combinations: 0x3 means three red flashes, not
     * 0x1 and 0x2 together.
     */
    FIVE_YELLOW_FLASHES_AND_ONE_RED_FLASH   (0x1, "escape-and-return-cancellation-indication.five-yellow-and-one-red-flash"),
    FIVE_YELLOW_FLASHES_WITH_BUZZ_AND_ONE_RED_FLASH (0x2, "escape-and-return-cancellation-indication.five-yellow-with-buzzes-and-one-red-flash"),
    THREE_RED_FLASHES                       (0x3, "escape-and-return-cancellation-indication.three-red-flash"),
    THREE_RED_FLASHES_WITH_BUZZ             (0x4, "escape-and-return-cancellation-indication.three-red-flash-with-buzzes"),
    FIVE_BUZZES                             (0x5, "escape-and-return-cancellation-indication.five-buzzes");

    private final ApCmdU8 code;
    private final String text;

    ApCmdConfEscapeAndReturnCancellationIndication(int code, String titleKey) {
        this.code = ApCmdU8.valueOf(code);
        // Looked up once at enum initialisation and kept as a fixed string, so later changes in
        // Messages do not reach it.
        this.text = Messages.INSTANCE.getMessage(titleKey);
    }

    /**
     * Consumes exactly one unsigned byte from the reader before the lookup.
     */
    public static ApCmdConfEscapeAndReturnCancellationIndication create(ReadAperioCommand apWire) {
        return EnumUtils.findEnum(apWire.readU8(), values());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    public ApCmdU8 getU8Code() {
        return code;
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    /**
     * Title key shared by every constant and returned by getLabel; each constant's own key only
     * feeds its text.
     */
    public static String titleKey() {
        return "escape-and-return-cancellation-indication.title";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(text));
    }

    /**
     * False for every constant; none of these values acts as a placeholder.
     */
    @Override
    public boolean isSatisfied() {
        return false;
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8Code();
    }
}
