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
 * Single-byte flag; UNKNOWN holds ApCmdU8.UNDEFINED rather than a real wire code.
 */
@XStreamAlias("ApCmdOfflineDetection")
public enum ApCmdOfflineDetection implements Labelled, EnumUtils.CodedValue, Encodable {

    /**
     * UNKNOWN takes part in findEnum matching like the others, with UNDEFINED as its code.
     */
    UNKNOWN(ApCmdU8.UNDEFINED, "offline.detection.feature.unknown"),
    DISABLED(ApCmdU8.valueOf(0), "offline.detection.feature.disabled"),
    ENABLED(ApCmdU8.valueOf(1), "offline.detection.feature.enabled");

    @XStreamAlias("code")
    private final ApCmdU8 code;
    @XStreamAlias("description")
    private final String description;

    ApCmdOfflineDetection(ApCmdU8 code, String descriptionKey) {
        this.code = code;
        this.description = Messages.INSTANCE.getMessage(descriptionKey);
    }

    /**
     * Consumes one byte from the command.
     */
    public static ApCmdOfflineDetection fromCommand(ReadAperioCommand readAperioCommand) {
        return EnumUtils.findEnum(readAperioCommand.readU8(), values());
    }

    /**
     * UNKNOWN counts as not enabled.
     */
    public boolean isEnabled() {
        return this == ENABLED;
    }

    public ApCmdU8 getCodeU8() {
        return code;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(code);
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "offline.detection.feature.title";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(MessageFactory.skipTitle(description));
    }

    public String getDescription() {
        return description;
    }

    /**
     * Only UNKNOWN is satisfied, the reverse of what isEnabled reports.
     */
    @Override
    public boolean isSatisfied() {
        return this == UNKNOWN;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getCodeU8();
    }
}
