/*
 * Holds the locking parameters exchanged as one datagram: the try-open timeout, the lock-open
 * time, the close-alarm timeout and three lock-jammed settings. Instances come from decoding a
 * ReadAperioCommand, from the checking six-value constructor, or from createDefault. Decoding and
 * toBytes use the same field order. Firmware compatibility decides whether the three jammed fields
 * are read at all, and placeholders stand in for them when they are not. Getters turn the stored
 * values back into Duration, setters convert Duration into the matching wire type, and getMessages
 * builds the display lines.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Deadline;
import com.assaabloy.stg.aperio.pap.common.Duration;
import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

@XStreamAlias("ApCmdParamLocking")
public class ApCmdParamLocking extends ApCmdDatagram implements Labelled, Encodable {
    public static final Duration MIN_TRY_OPEN_TIMEOUT = new Duration(Deadline.fromMillis(1000L));
    public static final Duration MAX_TRY_OPEN_TIMEOUT = new Duration(Deadline.fromMillis(15000L));
    /**
     * These Duration constants are objects, not compile-time constants, so they must stay declared
     * above DEFAULT. createDefault runs the six-value constructor, which reads MIN_LOCK_OPEN_TIME
     * and MAX_LOCK_OPEN_TIME and would hit null if they were not yet initialized.
     */
    public static final Duration MIN_LOCK_OPEN_TIME = new Duration(Deadline.fromMillis(1000L));
    public static final Duration MAX_LOCK_OPEN_TIME = new Duration(Deadline.fromMillis(65000L));
    public static final int MIN_LOCK_JAMMED_TIMEOUT = 10;
    public static final int MAX_UINT16 = 65535;
    public static final int MIN_INDICATION_VALUE = 1;
    public static final int MAX_UINT16_LIMIT = 65535;
    private static final long serialVersionUID = 3083841324899240752L;
    private static final int DEFAULT_TRY_OPEN_TIMEOUT_IN_SECONDS = 2;
    public static final int DEFAULT_LOCK_OPEN_TIME_IN_SECONDS = 5;
    private static final int DEFAULT_CLOSE_ALARM_TIMEOUT_IN_SECONDS = 30;
    private static final int DEFAULT_LOCK_JAMMED_TIMEOUT_IN_SECONDS = 30;
    private static final int DEFAULT_LOCK_JAMMED_RETRY_PERIOD_IN_SECONDS = 60;
    /**
     * Built during class initialization, so the default values must pass the six-value
     * constructor's checks, or loading the class fails.
     */
    public static final ApCmdParamLocking DEFAULT = createDefault();

    private ApCmdU16 tryOpenTimeout;
    private ApCmdU16 lockOpenTime;
    private ApCmdU8 closeAlarmTimeout;
    private ApCmdU16 lockJammedTimeout;
    private ApCmdU16 lockJammedRetryPeriod;
    private JammedIndication lockJammedIndicationMode;

    /**
     * Reads the jammed fields only when the radio interface version is compatible with the named
     * firmware feature; otherwise only the first three fields are read.
     */
    public ApCmdParamLocking(ReadAperioCommand readAperioCommand, ApCmdRfIfcVersion rfIfcVersion) {
        this(readAperioCommand, rfIfcVersion.isCompatibleWith(FirmwareFeature2.APCMD_VERSION_GLU_RFIF_VER));
    }

    /**
     * Assumes the payload carries all six fields.
     */
    public ApCmdParamLocking(ReadAperioCommand readAperioCommand) {
        this(readAperioCommand, true);
    }

    /**
     * The read order must match toBytes: two U16 values and one U8, then, when requested, two U16
     * values and a one-byte indication code. Without the jammed fields, those fields get
     * NOT_SUPPORTED and UNKNOWN, so the getters and toBytes still have values to work with.
     */
    private ApCmdParamLocking(ReadAperioCommand readAperioCommand, boolean fetchJammedParams) {
        this.tryOpenTimeout = readAperioCommand.readU16();
        this.lockOpenTime = readAperioCommand.readU16();
        this.closeAlarmTimeout = readAperioCommand.readU8();
        if (fetchJammedParams) {
            this.lockJammedTimeout = readAperioCommand.readU16();
            this.lockJammedRetryPeriod = readAperioCommand.readU16();
            this.lockJammedIndicationMode = JammedIndication.fromCode(readAperioCommand.readU8());
        } else {
            this.lockJammedTimeout = ApCmdU16.NOT_SUPPORTED;
            this.lockJammedRetryPeriod = ApCmdU16.NOT_SUPPORTED;
            this.lockJammedIndicationMode = JammedIndication.UNKNOWN;
        }
        // Runs after all reads so that bytes this layout did not consume can be traced against
        // this class.
        readAperioCommand.traceRemainingBytes(getClass());
    }

    /**
     * Only the lock open time range and the jammed timeout minimum of 10 are checked here; the
     * other values are stored as given.
     */
    public ApCmdParamLocking(ApCmdU16 tryOpenTimeout, ApCmdU16 lockOpenTime, ApCmdU8 closeAlarmTimeout, ApCmdU16 lockJammedTimeout, ApCmdU16 lockJammedRetryPeriod, JammedIndication lockJammedIndicationMode) {
        lockOpenTime.checkRange(MIN_LOCK_OPEN_TIME.toLong(), MAX_LOCK_OPEN_TIME.toLong());
        lockJammedTimeout.checkMin(MIN_LOCK_JAMMED_TIMEOUT);
        this.tryOpenTimeout = tryOpenTimeout;
        this.lockOpenTime = lockOpenTime;
        this.closeAlarmTimeout = closeAlarmTimeout;
        this.lockJammedTimeout = lockJammedTimeout;
        this.lockJammedRetryPeriod = lockJammedRetryPeriod;
        this.lockJammedIndicationMode = lockJammedIndicationMode;
    }

    /**
     * The first two values use toApCmdU16 and the rest use the seconds conversions, matching the
     * getter pairs below.
     */
    public static ApCmdParamLocking createDefault() {
        return new ApCmdParamLocking(new Duration(Deadline.fromSeconds(DEFAULT_TRY_OPEN_TIMEOUT_IN_SECONDS)).toApCmdU16(),
                new Duration(Deadline.fromSeconds(DEFAULT_LOCK_OPEN_TIME_IN_SECONDS)).toApCmdU16(),
                new Duration(Deadline.fromSeconds(DEFAULT_CLOSE_ALARM_TIMEOUT_IN_SECONDS)).toApCmdU8Seconds(),
                new Duration(Deadline.fromSeconds(DEFAULT_LOCK_JAMMED_TIMEOUT_IN_SECONDS)).toApCmdU16Seconds(),
                new Duration(Deadline.fromSeconds(DEFAULT_LOCK_JAMMED_RETRY_PERIOD_IN_SECONDS)).toApCmdU16Seconds(),
                JammedIndication.APCMD_JAMMEDIND_LED
        );
    }

    public Duration getTryOpenTimeout() {
        return convert(tryOpenTimeout);
    }

    /**
     * Pairs with toApCmdU16 in the setters: the try-open and lock-open values are read back
     * through Duration.fromLong.
     */
    private static Duration convert(ApCmdUBaseValue duration) {
        return ApCmdParamLocking.<ApCmdUBaseValue>convertWith(Duration::fromLong, duration);
    }

    // returns null when the value is absent
    private static <T extends ApCmdUBaseValue> Duration convertWith(Function<T, Duration> convert, T value) {
        return Optional.ofNullable(value)
                .map(convert)
                .orElse(null);
    }

    public Duration getLockOpenTime() {
        return convert(lockOpenTime);
    }

    public Duration getCloseAlarmTimeout() {
        return convertSeconds(closeAlarmTimeout);
    }

    /**
     * Used for the fields that are set through the Seconds conversions; they are read back through
     * Duration.fromDouble.
     */
    private static Duration convertSeconds(ApCmdUBaseValue duration) {
        return ApCmdParamLocking.<ApCmdUBaseValue>convertWith(Duration::fromDouble, duration);
    }

    public Duration getLockJammedTimeout() {
        return convertSeconds(lockJammedTimeout);
    }

    public Duration getLockJammedRetryPeriod() {
        return convertSeconds(lockJammedRetryPeriod);
    }

    public JammedIndication getLockJammedIndicationMode() {
        return lockJammedIndicationMode;
    }

    /**
     * The setters convert without the range checks of the six-value constructor, and each must use
     * the conversion that pairs with its getter.
     */
    public void setTryOpenTimeout(Duration duration) {
        tryOpenTimeout = duration.toApCmdU16();
    }

    public void setLockOpenTime(Duration duration) {
        lockOpenTime = duration.toApCmdU16();
    }

    public void setCloseAlarmTimeout(Duration duration) {
        closeAlarmTimeout = duration.toApCmdU8Seconds();
    }

    public void setLockJammedTimeout(Duration duration) {
        lockJammedTimeout = duration.toApCmdU16Seconds();
    }

    public void setLockJammedRetryPeriod(Duration duration) {
        lockJammedRetryPeriod = duration.toApCmdU16Seconds();
    }

    public void setLockJammedIndicationMode(JammedIndication lockJammedIndicationMode) {
        this.lockJammedIndicationMode = lockJammedIndicationMode;
    }

    @Override
    public ApCmdPayload toBytes() {

        // Writes all six fields in decode order, including the NOT_SUPPORTED and UNKNOWN
        // placeholders when the jammed fields were never read.
        return ApCmdPayload.fromValues(tryOpenTimeout, lockOpenTime, closeAlarmTimeout, lockJammedTimeout, lockJammedRetryPeriod, lockJammedIndicationMode);
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "device-info.text.lockingparams.title";
    }

    @Override
    public List<Message> getMessages() {
        // The two timeouts are shown as doubles taken from their Durations, while the jammed
        // values are passed as stored. The retry period line is added only when isSet reports a
        // value.
        List<Message> messages = new ArrayList<>();
        messages.add(new Message("param-locking.try-open-timeout", getTryOpenTimeout().toDouble()));
        messages.add(new Message("param-locking.lock-open-time", getLockOpenTime().toDouble()));
        messages.add(new Message("param-locking.lock-jammed-timeout", lockJammedTimeout));
        if (lockJammedRetryPeriod.isSet()) {
            messages.add(new Message("param-locking.lock-jammed-retry-period", lockJammedRetryPeriod));
        }
        messages.add(new Message("param-locking.lock-jammed-Indication-mode", lockJammedIndicationMode));

        return messages;
    }
}
