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
 * Each constant carries the one-byte wire code sent to and read from the device; the description
 * holds text already translated when the enum is loaded, not the message key.
 */
@XStreamAlias("ApCmdExtendedConfLocalRexDecision")
public enum LocalRexConf implements Labelled, EnumUtils.CodedValue, Encodable {

    DISABLED(ApCmdU8.of(0L), "extended.conf.local-rex.disabled"),
    ENABLED(ApCmdU8.of(1L), "extended.conf.local-rex.enabled");

    @XStreamAlias("code")
    private final ApCmdU8 code;

    @XStreamAlias("description")
    private final String description;

    LocalRexConf(ApCmdU8 code, String description) {
        this.code = code;
        // The key is resolved once, at class load, so the stored description stays in the language
        // active at that moment.
        this.description = Messages.INSTANCE.getMessage(description);
    }

    public boolean isEnabled() {
        return this == ENABLED;
    }

    /**
     * Consumes exactly one byte from the command; what happens for a code other than 0 or 1 is
     * left to EnumUtils.findEnum.
     */
    public static LocalRexConf fromCommand(ReadAperioCommand command) {
        ApCmdU8 commandCode = command.readU8();
        return EnumUtils.findEnum(commandCode, LocalRexConf.values());
    }

    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    public static String getTitle() {
        return "extended.conf.local-rex.title";
    }

    @Override
    public String getLabel() {
        return getTitle();
    }

    @Override
    public List<Message> getMessages() {
        // The translated description is wrapped so the message list shows the value without
        // repeating the title.
        return Collections.singletonList(MessageFactory.skipTitle(description));
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean isSatisfied() {
        // Always reports unsatisfied, whichever constant this is.
        return false;
    }

    @Override
    public ApCmdUBaseValue getValue() {
        return getCode();
    }
}
