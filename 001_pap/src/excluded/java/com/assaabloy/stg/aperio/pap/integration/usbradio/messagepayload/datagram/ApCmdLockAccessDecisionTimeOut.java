/*
 * Holds the lock's access-decision timeout as one unsigned 16-bit value. It can be decoded from a
 * read command, or built from a value that is checked against MIN_TIMEOUT and MAX_TIMEOUT, and
 * encoded back with toBytes. For display the value is wrapped as a Duration and shown without a
 * title.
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

@XStreamAlias("ApCmdLockAccessDecisionTimeOut")
public class ApCmdLockAccessDecisionTimeOut extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = -4268335282588639977L;

    private final ApCmdU16 lockTimeOutValue;

    /**
     * Inclusive-looking bounds applied only by the value constructor. The read constructor stores
     * whatever the device sent.
     */
    public final static long MIN_TIMEOUT = 500;
    public final static long MAX_TIMEOUT = 10000;

    /**
     * 2000 lies between 500 and 10000, so building this constant passes the range check.
     */
    public final static ApCmdLockAccessDecisionTimeOut DEFAULT = new ApCmdLockAccessDecisionTimeOut(ApCmdU16.of(2000));

    public ApCmdLockAccessDecisionTimeOut(ApCmdU16 lockTimeOutValue) {
        // The range is checked before the field is assigned, so an out-of-range value never
        // becomes an instance through this constructor.
        lockTimeOutValue.validateRange(MIN_TIMEOUT, MAX_TIMEOUT);
        this.lockTimeOutValue = lockTimeOutValue;
    }

    public ApCmdLockAccessDecisionTimeOut(ReadAperioCommand command) {
        this.lockTimeOutValue = command.readU16();
        // Anything left in the command after the two-byte value is traced under this class's name.
        command.traceRemainingBytes(getClass());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(lockTimeOutValue);
    }

    public Duration getTimeout() {
        return Duration.fromLong(lockTimeOutValue);
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "command.lock.access.decision.timeout";
    }

    @Override
    public List<Message> getMessages() {

        // The title is skipped, so the message carries only the duration's display text.
        return Collections.singletonList(MessageFactory.skipTitle(getTimeout().toDisplayString()));
    }

    @Override
    public boolean isDefault() {
        // This always returns false, even for a value equal to DEFAULT.
        return false;
    }
}
