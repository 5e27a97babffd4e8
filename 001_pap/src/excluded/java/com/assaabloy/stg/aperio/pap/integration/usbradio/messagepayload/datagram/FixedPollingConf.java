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
 * One-byte flag, 0 disabled and 1 enabled; unlike the sibling flags, the fields carry no XStream
 * aliases, so they serialise under their Java names.
 */
@XStreamAlias("ApCmdFixedPollIntervalConf")
public enum FixedPollingConf implements Labelled, EnumUtils.CodedValue, Encodable {

    DISABLED(ApCmdU8.of(0L), "extended.conf.fixed-polling.disabled"),
    ENABLED(ApCmdU8.of(1L), "extended.conf.fixed-polling.enabled");

    private final ApCmdU8 code;
    private final String description;

    FixedPollingConf(ApCmdU8 code, String description) {
        this.code = code;
        // Translated once at class load; later language changes do not reach this value.
        this.description = Messages.INSTANCE.getMessage(description);
    }

    public boolean isEnabled() {
        return this == ENABLED;
    }

    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    public static String getTitle() {
        return "status-fixed-polling-configuration";
    }

    /**
     * Returns the translated description rather than the constant name.
     */
    @Override
    public String toString() {
        return description;
    }

    @Override
    public String getLabel() {
        return getTitle();
    }

    /**
     * Always reports unsatisfied, whichever constant this is.
     */
    @Override
    public boolean isSatisfied() {
        return false;
    }

    /**
     * Reads and consumes one byte from the command before the lookup.
     */
    public static FixedPollingConf fromCommand(ReadAperioCommand command) {
        ApCmdU8 commandCode = command.readU8();
        return EnumUtils.findEnum(commandCode, FixedPollingConf.values());
    }

    public String getDescription() {
        return description;
    }

    @Override
    public List<Message> getMessages() {
        // The translated description is wrapped so the message list shows only the value, without
        // the title.
        return Collections.singletonList(MessageFactory.skipTitle(description));
    }

    @Override
    public ApCmdUBaseValue getValue() {
        return getCode();
    }

}
