/*
 * Holds one ApCmdU16 lock-open time, decoded from a ReadAperioCommand or given directly, and
 * encodes it back as a single value. getTimeout turns the stored value into a Duration through
 * Duration.fromLong, and getTimeoutSeconds reads that Duration in seconds for display. The shared
 * DEFAULT instance, built from ApCmdU16.DEFAULT, is what isSatisfied compares against. getMessages
 * uses that result to choose between the unknown text and the seconds value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Duration;
import com.assaabloy.stg.aperio.pap.common.Deadline;
import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedLockOpenTime")
public class ApCmdExtendedLockOpenTime extends ApCmdDatagram implements Labelled, Encodable {

    /**
     * Reference value for isSatisfied. It is built from ApCmdU16.DEFAULT through the private
     * constructor, which only this field calls.
     */
    public static final ApCmdExtendedLockOpenTime DEFAULT = new ApCmdExtendedLockOpenTime();

    /**
     * Duration constants of 1, 65 and 5 seconds, each built through Deadline.fromSeconds and
     * wrapped in a Duration.
     */
    public static final Duration MIN_TIMEOUT_SECONDS = new Duration(Deadline.fromSeconds(1.0));

    public static final Duration MAX_TIMEOUT_SECONDS = new Duration(Deadline.fromSeconds(65.0));

    public static final Duration DEFAULT_TIMEOUT_SECONDS = new Duration(Deadline.fromSeconds(5.0));

    private static final long serialVersionUID = 7378869438815763041L;

    private final ApCmdU16 timeInMilliSeconds;

    private ApCmdExtendedLockOpenTime() {
        this.timeInMilliSeconds = ApCmdU16.DEFAULT;
    }

    public ApCmdExtendedLockOpenTime(ApCmdU16 timeInMilliSeconds) {
        this.timeInMilliSeconds = timeInMilliSeconds;
    }

    /**
     * Reads the single field before calling traceRemainingBytes, so that call gets the reader
     * positioned after the lock-open time.
     */
    public ApCmdExtendedLockOpenTime(ReadAperioCommand reader) {
        this.timeInMilliSeconds = reader.readU16();

        reader.traceRemainingBytes(ApCmdExtendedLockOpenTime.class);
    }

    /**
     * Package-private helper for getMessages; it derives seconds from the Duration, not straight
     * from the stored value.
     */
    double getTimeoutSeconds() {
        return getTimeout().toSeconds();
    }

    public Duration getTimeout() {
        return Duration.fromLong(timeInMilliSeconds);
    }

    @Override
    public boolean isSatisfied() {
        // Relies on the inherited equals to compare this instance with DEFAULT. The result decides
        // which text getMessages shows.
        return DEFAULT.equals(this);
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(timeInMilliSeconds);
    }

    @Override
    public List<Message> getMessages() {
        // Starts from MessageConstants.UNKNOWN_TEXT and is replaced only when the value differs
        // from DEFAULT. For a timeout whose toSeconds is 5.0, String.valueOf(double) makes the
        // text "5.0".
        String value = MessageConstants.UNKNOWN_TEXT;
        if (!isSatisfied()) {
            value = String.valueOf(getTimeoutSeconds());
        }
        return Collections.singletonList(new Message("param-locking.lock-extended-lock-open-timeout.oss", value));
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "extended.lock.open.time.command.title";
    }
}
