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
 * One-byte flag, 0 disabled and 1 enabled; descriptions are translated when the enum is loaded.
 */
@XStreamAlias("ApCmdExtendedUidFallback")
public enum UidFallbackConf implements Labelled, EnumUtils.CodedValue, Encodable {

    DISABLED(ApCmdU8.of(0L), "extended.conf.uid.fallback.disabled"),
    ENABLED(ApCmdU8.of(1L), "extended.conf.uid.fallback.enabled");

    @XStreamAlias("code")
    private final ApCmdU8 code;

    @XStreamAlias("description")
    private final String description;

    UidFallbackConf(ApCmdU8 code, String description) {
        this.code = code;
        this.description = Messages.INSTANCE.getMessage(description);
    }

    /**
     * Reads and consumes one byte from the command before the lookup.
     */
    public static UidFallbackConf fromCommand(ReadAperioCommand command) {
        ApCmdU8 commandCode = command.readU8();
        return EnumUtils.findEnum(commandCode, UidFallbackConf.values());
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

    /**
     * The label is the untranslated title key, shared by both constants.
     */
    @Override
    public String getLabel() {
        return getTitle();
    }

    public static String getTitle() {
        return "extended.conf.uid.fallback.title";
    }

    @Override
    public List<Message> getMessages() {
        // The translated description is wrapped so the message list shows only the value, without
        // the title.
        return Collections.singletonList(MessageFactory.skipTitle(description));
    }

    public String getDescription() {
        return description;
    }

    /**
     * Always reports unsatisfied, whichever constant this is.
     */
    @Override
    public boolean isSatisfied() {
        return false;
    }

    @Override
    public ApCmdUBaseValue getValue() {
        return getCode();
    }
}
