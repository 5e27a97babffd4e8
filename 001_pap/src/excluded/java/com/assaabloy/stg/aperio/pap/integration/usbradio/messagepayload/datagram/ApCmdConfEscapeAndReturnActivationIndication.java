/*
 * Lists the four ways a device may signal that escape-and-return was activated, each with a
 * one-byte wire code and a display text. create reads one unsigned byte and resolves it through
 * EnumUtils.findEnum; toBytes writes the same byte back. The text is fetched from Messages once,
 * in the constructor, and serves both as toString and as the single untitled message.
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

@XStreamAlias("ApCmdConfEscapeAndReturnActivationIndication")
public enum ApCmdConfEscapeAndReturnActivationIndication implements Labelled, CodedValue, Encodable {
    /**
     * Code 0x3 equals 0x1 | 0x2, the codes of the two single indications it joins.
     */
    NO_INDICATION                   (0x0, "escape-and-return-indication.none"),
    GREEN_FLASH                     (0x1, "escape-and-return-activation-indication.green-flash"),
    THREE_BUZZES                    (0x2, "escape-and-return-activation-indication.three-buzzes"),
    GREEN_FLASH_AND_THREE_BUZZES    (0x3, "escape-and-return-activation-indication.green-flash-and-three-buzzes");

    private final ApCmdU8 code;
    private final String text;

    ApCmdConfEscapeAndReturnActivationIndication(int code, String titleKey) {
        this.code = ApCmdU8.valueOf(code);
        // Resolved once when the enum is initialised; the stored final string does not follow
        // later changes in Messages.
        this.text = Messages.INSTANCE.getMessage(titleKey);
    }

    /**
     * Consumes exactly one unsigned byte from the reader.
     */
    public static ApCmdConfEscapeAndReturnActivationIndication create(ReadAperioCommand apWire) {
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
        return "escape-and-return-activation-indication.title";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(text));
    }

    /**
     * False for every constant, unlike ApCmdChannel where UNKNOWN reports true.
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
