/*
 * Holds the remote-open setting as a datagram: an enabled flag followed by a 32-bit default unlock
 * duration, read and written in that order. The private constructor builds the disabled,
 * zero-duration DEFAULT, and the public one always sets the flag to enabled with the given
 * duration. isSatisfied and getMessages decide their results by equality with the shared
 * constants.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Duration;
import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdRemoteOpen")
public class ApCmdRemoteOpen extends ApCmdDatagram implements Labelled, Encodable {
    public static final ApCmdU32 ZERO_DURATION = ApCmdU32.of(0L);
    public static final ApCmdU32 DEFAULT_DURATION = ZERO_DURATION;
    private static final long serialVersionUID = -7952346132838179482L;
    /**
     * Declared after ZERO_DURATION because the private constructor reads it; if DEFAULT were
     * placed earlier, it would hold a null duration.
     */
    public static final ApCmdRemoteOpen DEFAULT = new ApCmdRemoteOpen();
    public static final ApCmdRemoteOpen ENABLED_ZERO_DURATION = new ApCmdRemoteOpen(ApCmdU32.of(0L));
    public static final ApCmdRemoteOpen ENABLED_DEFAULT_DURATION = new ApCmdRemoteOpen(ApCmdU32.DEFAULT);

    private final ApCmdBoolean enabled;

    private final ApCmdU32 defaultUnlockDuration;

    public ApCmdRemoteOpen(ReadAperioCommand payload) {
        this.enabled = payload.readBoolean();
        this.defaultUnlockDuration = payload.readU32();
    }

    /**
     * Always enables remote open; a disabled instance comes only from decoding or from DEFAULT.
     */
    public ApCmdRemoteOpen(ApCmdU32 duration) {
        this.enabled = ApCmdBoolean.TRUE;
        this.defaultUnlockDuration = duration;
    }

    private ApCmdRemoteOpen() {
        this.enabled = ApCmdBoolean.FALSE;
        this.defaultUnlockDuration = ZERO_DURATION;
    }

    public ApCmdBoolean getEnabled() {
        return enabled;
    }

    public ApCmdU32 getDefaultUnlockDuration() {
        return defaultUnlockDuration;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(enabled, defaultUnlockDuration);
    }

    @Override
    public boolean isSatisfied() {
        // Satisfied only when enabled with ApCmdU32.DEFAULT as the duration.
        return ENABLED_DEFAULT_DURATION.equals(this);
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "command.remote-open";
    }

    @Override
    public List<Message> getMessages() {

        // When enabled with zero duration, only the enabled line is shown; every other state,
        // disabled included, also lists the duration.
        if (equals(ENABLED_ZERO_DURATION)) {
            return Collections.singletonList(getEnabledProperty());
        } else {
            return Arrays.asList(getEnabledProperty(), getDurationProperty());
        }

    }

    public Message getEnabledProperty() {
        // The lookup key ends with the string form of the enabled flag, so that text selects which
        // message is shown.
        return new Message("command.remote-open", Messages.INSTANCE.getMessage("command.remote-open." + enabled));
    }

    Message getDurationProperty() {
        // The 32-bit value is read through Duration.fromDouble before it is formatted for display.
        return new Message("remote-open.duration", Duration.fromDouble(defaultUnlockDuration).toDisplayString());
    }
}
