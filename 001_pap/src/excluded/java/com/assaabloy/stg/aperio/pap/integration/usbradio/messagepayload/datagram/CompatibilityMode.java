package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * One-byte compatibility mode. UNKNOWN holds ApCmdU8.UNKNOWN, not a byte the device sends.
 */
@XStreamAlias("ApCmdConfDeviceCompatibilityMode")
public enum CompatibilityMode implements Labelled, EnumUtils.CodedValue,
        Encodable {
    UNKNOWN(ApCmdU8.UNKNOWN, "device.compatibility.mode.unknown"),
    MODE_V3(ApCmdU8.of( 0x00L), "device.compatibility.mode.v3"),
    MODE_V3N(ApCmdU8.of( 0x01L), "device.compatibility.mode.v3n");


    /**
     * The aliases set the element names used when XStream writes these fields.
     */
    @XStreamAlias("code")
    private final ApCmdU8 code;

    @XStreamAlias("description")
    private final String description;

    CompatibilityMode(final ApCmdU8 c, final String descriptionKey) {
        code = c;
        // Stores resolved text, not the key; getDescription and getMessages both return that text.
        description = Messages.INSTANCE.getMessage(descriptionKey);
    }

    /**
     * Consumes one byte from the command and matches it against the constants' codes.
     */
    public static CompatibilityMode fromCommand(final ReadAperioCommand command) {
        return EnumUtils.findEnum(command.readU8(), values());
    }

    public ApCmdU8 getU8Code() {
        return code;
    }

    @Override
    public ApCmdPayload toBytes() {
        // Encodes as the single mode byte.
        return ApCmdPayload.fromValues(code);
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey () {
        return "device.compatibility.mode.title";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(description));
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8Code();
    }
}
