package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credentialcache.phase2;

import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValues.findEnum;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.CodedValues.CodedValue;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

/**
 * Static cache running state as a U8 code: 0 is INHIBITED and 1 is RUNNING.
 */
@XStreamAlias("ApCmdConfCredentialCacheState")
public enum ConfCredentialCacheState implements Labelled, CodedValue, Encodable {

    INHIBITED(ApCmdU8.of(0L), "smart-credential-cache.static.state.inhibited"),
    RUNNING(ApCmdU8.of(1L), "smart-credential-cache.static.state.running");

    private final ApCmdU8 value;
    private final String titleKey;

    ConfCredentialCacheState(final ApCmdU8 value, final String titleKey) {
        this.value = value;
        this.titleKey = titleKey;
    }


    /**
     * Reads one U8 from the command, which moves the read position on.
     */
    public static ConfCredentialCacheState fromCommand(final ReadAperioCommand command) {
        return findEnum(command.readU8(), values());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(new ApCmdBaseValue[]{value});
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return value;
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    /**
     * One line pairing the title key with the localised state name.
     */
    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message(getLabel(), getDisplayName()));
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "smart-credential-cache.cache-state";
    }

    /**
     * toString is localised, so it is unsuitable for parsing or persisting the state.
     */
    @Override
    public String toString() {
        return getDisplayName();
    }

    private String getDisplayName() {
        return Messages.INSTANCE.getMessage(titleKey);
    }
}
