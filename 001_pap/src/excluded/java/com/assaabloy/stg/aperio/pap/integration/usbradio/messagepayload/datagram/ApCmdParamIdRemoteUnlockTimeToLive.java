/*
 * Holds the remote-unlock time-to-live as one unsigned 16-bit value. It can be decoded from a read
 * command or built directly, and encoded back with toBytes. Its display text is a Duration built
 * from the effective value. That text is used both by toString and by the single untitled message.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Duration;
import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdParamIdRemoteUnlockTimeToLive")
public class ApCmdParamIdRemoteUnlockTimeToLive extends ApCmdDatagram implements Labelled, Encodable {
    public static final ApCmdU16 ZERO = ApCmdU16.of(0);
    /**
     * DEFAULT wraps the UNSET marker, and isDefault compares against it.
     */
    public static final ApCmdParamIdRemoteUnlockTimeToLive DEFAULT = new ApCmdParamIdRemoteUnlockTimeToLive(ApCmdU16.UNSET);

    private static final long serialVersionUID = 6232326325861527911L;

    private final ApCmdU16 timeToLive;

    public ApCmdParamIdRemoteUnlockTimeToLive(ApCmdU16 timeToLive) {
        // No range check is applied here, unlike the lock timeout.
        this.timeToLive = timeToLive;
    }

    public ApCmdParamIdRemoteUnlockTimeToLive(ReadAperioCommand command) {
        this.timeToLive = command.readU16();
    }

    public ApCmdU16 getTimeToLive() {
        return timeToLive;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(timeToLive);
    }

    @Override
    public boolean isDefault() {
        // This holds only when this instance equals the UNSET-based DEFAULT, so an explicit zero
        // does not count as default.
        return DEFAULT.equals(this);
    }

    @Override
    public String toString() {
        // This uses the effective value rather than the stored one, so the text for UNSET depends
        // on how ApCmdU16 resolves the effective value.
        return Duration.fromDouble(timeToLive.getEffectiveValue()).toDisplayString();
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "command.eac.remote-unlock-ttl";
    }

    @Override
    public List<Message> getMessages() {
        // The message reuses toString, so changing the duration text also changes what is shown
        // here.
        return Collections.singletonList(MessageFactory.skipTitle(toString()));
    }
}
