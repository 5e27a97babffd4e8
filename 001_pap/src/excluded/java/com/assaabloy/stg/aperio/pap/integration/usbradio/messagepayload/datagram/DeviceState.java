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
 * One-byte device state. UNKNOWN holds ApCmdU8.UNKNOWN, not a device byte.
 */
@XStreamAlias("ApCmdDeviceState")
public enum DeviceState implements Labelled, EnumUtils.CodedValue, Encodable {
    UNKNOWN(ApCmdU8.UNKNOWN, "text.unknown"),
    VIRGIN_STATE(0x00, "virgin.device-state"),
    CONNECTABLE_STATE(0x01, "connectable.device-state"),
    RUN_STATE(0x02, "run.device-state"),
    RE_CONNECTABLE_STATE(0x03, "reconnectable.device.state");

    private final ApCmdU8 code;
    private final String description;

    DeviceState(final int deviceStateValue, final String description) {
        this(ApCmdU8.of(deviceStateValue), description);
    }

    DeviceState(final ApCmdU8 code, final String description) {
        this.code = code;
        // The message key is kept as is; toString turns it into text on each call.
        this.description = description;
    }

    /**
     * Consumes one byte, then does the same lookup as fromCode.
     */
    public static DeviceState fromCommand(final ReadAperioCommand command) {
        return EnumUtils.findEnum(command.readU8(), values());
    }

    public static DeviceState fromCode(final ApCmdU8 code) {
        return EnumUtils.findEnum(code, values());
    }

    @Override
    public ApCmdPayload toBytes() {
        // Encodes as the single state byte.
        return ApCmdPayload.fromValues(code);
    }

    @Override
    public boolean isUnknown() {
        return this == UNKNOWN;
    }

    @Override
    public String toString() {
        return Messages.INSTANCE.getMessage(description);
    }

    public ApCmdU8 getU8Code() {
        return code;
    }

    @Override
    public String getLabel() {
        // The label is a fixed key shared by all constants.
        return "device.state";
    }

    @Override
    public List<Message> getMessages() {
        // Uses the translated text from toString, not the raw key.
        return Collections.singletonList(MessageFactory.skipTitle(toString()));
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8Code();
    }
}
