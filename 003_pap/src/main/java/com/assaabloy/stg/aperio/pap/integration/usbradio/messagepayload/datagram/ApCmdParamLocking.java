/*
 * Holds a lock's locking parameters: the try-open timeout and lock-open time in milliseconds, the
 * close-alarm timeout, jammed timeout and jammed retry period in seconds, and the jammed
 * indication mode. Instances come from explicit values, from createDefault, or from a received
 * command, where the reader fills the fields in the same order toApCmd later writes them. The
 * lock's RF interface version decides whether the three jammed fields are read; when they are not,
 * they are set to UNKNOWN. Getters wrap raw values into ApCmdTimeWrapper in the matching unit, and
 * setters convert a wrapper back.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@XStreamAlias("ApCmdParamLocking")
public class ApCmdParamLocking extends ApCmd implements ApCmdDataType, Presentable {

    public static final ApCmdTimeWrapper MIN_TRY_OPEN_TIMEOUT = new ApCmdTimeWrapper(TimeWrapper.setMilliseconds(1_000L));
    public static final ApCmdTimeWrapper MAX_TRY_OPEN_TIMEOUT = new ApCmdTimeWrapper(TimeWrapper.setMilliseconds(15_000L));

    /**
     * Lock-open bounds of 1 s to 65 s, which the value constructor checks in milliseconds. 65000
     * ms still fits an unsigned 16-bit field, whose top is 65535.
     */
    public static final ApCmdTimeWrapper MIN_LOCK_OPEN_TIME = new ApCmdTimeWrapper(TimeWrapper.setMilliseconds(1_000L));
    public static final ApCmdTimeWrapper MAX_LOCK_OPEN_TIME = new ApCmdTimeWrapper(TimeWrapper.setMilliseconds(65_000L));

    /**
     * Jammed timeout in seconds. The value constructor rejects anything below 10, and 0xFFFF
     * (65535) is the largest unsigned 16-bit value.
     */
    public static final int MIN_LOCK_JAMMED_TIMEOUT_IN_SECONDS = 10;
    public static final int MAX_LOCK_JAMMED_TIMEOUT_IN_SECONDS = 0xFFFF;

    public static final int MIN_LOCK_JAMMED_RETRY_PERIOD_IN_GUI_IN_SECONDS = 1;
    public static final int MAX_LOCK_JAMMED_RETRY_PERIOD_IN_SECONDS = 0xFFFF;

    /**
     * Defaults, all in seconds. createDefault converts the first two to milliseconds, so 2 and 5
     * become 2000 and 5000.
     */
    private static final int DEFAULT_TRY_OPEN_TIMEOUT_IN_SECONDS = 2;
    private static final int DEFAULT_LOCK_OPEN_TIME_IN_SECONDS = 5;
    private static final int DEFAULT_CLOSE_ALARM_TIMEOUT_IN_SECONDS = 30;
    private static final int DEFAULT_LOCK_JAMMED_TIMEOUT_IN_SECONDS = 30;
    private static final int DEFAULT_LOCK_JAMMED_RETRY_PERIOD_IN_SECONDS = 60;

    /**
     * One instance built when the class loads. It must stay below MIN_LOCK_OPEN_TIME, because the
     * constructor validates against that field, and a static field declared later would still be
     * null at that point. The setters change whichever instance they are called on, so a change to
     * DEFAULT is seen by all its users; createDefault returns a fresh object instead.
     */
    public static final ApCmdParamLocking DEFAULT = createDefault();

    private ApCmdU16 tryOpenTimeout;
    private ApCmdU16 lockOpenTime;
    private ApCmdU8 closeAlarmTimeout;
    private ApCmdU16 lockJammedTimeout;
    private ApCmdU16 lockJammedRetryPeriod;
    private ApCmdJammedInd lockJammedIndicationMode;

    /**
     * Only two checks run: the lock-open time must lie within 1000 to 65000 ms, and the jammed
     * timeout must be at least 10 s. The other arguments are stored as given. Units follow the
     * parameter names, e.g. 5000 for a 5 s open time.
     */
    public ApCmdParamLocking(ApCmdU16 tryOpenTimeoutInMilliseconds,
                             ApCmdU16 lockOpenTimeInMilliseconds,
                             ApCmdU8 closeAlarmTimeoutInSeconds,
                             ApCmdU16 lockJammedTimeoutInSeconds,
                             ApCmdU16 lockJammedRetryPeriodInSeconds,
                             ApCmdJammedInd lockJammedIndicationMode) {

        lockOpenTimeInMilliseconds.validateMaxAndMiniValue(MIN_LOCK_OPEN_TIME.getMilliseconds(), MAX_LOCK_OPEN_TIME.getMilliseconds());
        lockJammedTimeoutInSeconds.validateMinValue(MIN_LOCK_JAMMED_TIMEOUT_IN_SECONDS);

        tryOpenTimeout = tryOpenTimeoutInMilliseconds;
        lockOpenTime = lockOpenTimeInMilliseconds;
        this.closeAlarmTimeout = closeAlarmTimeoutInSeconds;
        this.lockJammedTimeout = lockJammedTimeoutInSeconds;
        this.lockJammedRetryPeriod = lockJammedRetryPeriodInSeconds;
        this.lockJammedIndicationMode = lockJammedIndicationMode;
    }

    /**
     * A new default each call, since the settings are mutable.
     */
    public static ApCmdParamLocking createDefault() {
        // Each default goes through ApCmdTimeWrapper in the unit and width its field expects. For
        // example, 5 s becomes U16 5000 ms, which passes the 1000 to 65000 check, and the 30 s
        // jammed timeout becomes U16 30, which passes the minimum of 10.
        return new ApCmdParamLocking(
                new ApCmdTimeWrapper(TimeWrapper.setSeconds(DEFAULT_TRY_OPEN_TIMEOUT_IN_SECONDS)).getU16Milliseconds(),
                new ApCmdTimeWrapper(TimeWrapper.setSeconds(DEFAULT_LOCK_OPEN_TIME_IN_SECONDS)).getU16Milliseconds(),
                new ApCmdTimeWrapper(TimeWrapper.setSeconds(DEFAULT_CLOSE_ALARM_TIMEOUT_IN_SECONDS)).getU8Seconds(),
                new ApCmdTimeWrapper(TimeWrapper.setSeconds(DEFAULT_LOCK_JAMMED_TIMEOUT_IN_SECONDS)).getU16Seconds(),
                new ApCmdTimeWrapper(TimeWrapper.setSeconds(DEFAULT_LOCK_JAMMED_RETRY_PERIOD_IN_SECONDS)).getU16Seconds(),
                ApCmdJammedInd.APCMD_JAMMEDIND_LED);
    }

    public ApCmdParamLocking(ReadAperioCommand readAperioCommand,
                             ApCmdRfIfcVersion lockRfIfcVersion) throws ServiceException {
        // The jammed fields are read only when the lock's RF interface version is compatible with
        // APCMD_VERSION_GLU_RFIF_VER.
        this(readAperioCommand, lockRfIfcVersion.isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER));
    }

    private ApCmdParamLocking(ReadAperioCommand readAperioCommand, boolean isRfifVersionCompatibleWithLockJammedParams) throws ServiceException {

        // The read order fixes the wire layout and matches the order in toApCmd: two U16 times,
        // one U8 time, then the optional jammed fields.
        tryOpenTimeout = readAperioCommand.readU16();
        lockOpenTime = readAperioCommand.readU16();
        closeAlarmTimeout = readAperioCommand.readU8();

        if (isRfifVersionCompatibleWithLockJammedParams) {
            lockJammedTimeout = readAperioCommand.readU16();
            lockJammedRetryPeriod = readAperioCommand.readU16();
            lockJammedIndicationMode = ApCmdJammedInd.valueOf(readAperioCommand.readU8());
        } else {
            lockJammedTimeout = ApCmdU16.UNKNOWN;
            lockJammedRetryPeriod = ApCmdU16.UNKNOWN;
            lockJammedIndicationMode = ApCmdJammedInd.UNKNOWN;
        }

        // Runs after both branches, so the reader checks that the whole input was consumed for
        // whichever layout was read.
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    /**
     * Assumes the full layout with jammed fields, for callers that have no lock version.
     */
    public ApCmdParamLocking(ReadAperioCommand readAperioCommand) throws ServiceException {
        this(readAperioCommand, true);
    }

    public ApCmdTimeWrapper getTryOpenTimeout() {
        return createApCmdTimeWrapperFromMilliseconds(tryOpenTimeout);
    }

    private ApCmdTimeWrapper createApCmdTimeWrapperFromMilliseconds(ApCmdUBaseValue milliseconds) {
        return createApCmdTimeWrapper(ApCmdTimeWrapper::setMilliseconds, milliseconds);
    }

    /**
     * A null field yields a null wrapper instead of a NullPointerException from the factory
     * method.
     */
    private ApCmdTimeWrapper createApCmdTimeWrapper(Function<ApCmdUBaseValue,ApCmdTimeWrapper> factoryMethod,ApCmdUBaseValue value) {
        return value == null ? null : factoryMethod.apply(value);
    }

    public ApCmdTimeWrapper getLockOpenTime() {
        return createApCmdTimeWrapperFromMilliseconds(lockOpenTime);
    }

    public ApCmdTimeWrapper getCloseAlarmTimeout() {
        return createApCmdTimeWrapperFromSeconds(closeAlarmTimeout);
    }

    private ApCmdTimeWrapper createApCmdTimeWrapperFromSeconds(ApCmdUBaseValue seconds) {
        return createApCmdTimeWrapper(ApCmdTimeWrapper::setSeconds, seconds);
    }

    public ApCmdTimeWrapper getLockJammedTimeout() {
        return createApCmdTimeWrapperFromSeconds(lockJammedTimeout);
    }

    public ApCmdTimeWrapper getLockJammedRetryPeriod() {
        return createApCmdTimeWrapperFromSeconds(lockJammedRetryPeriod);
    }

    public ApCmdJammedInd getLockJammedIndicationMode() {
        return lockJammedIndicationMode;
    }

    /**
     * Setters convert the wrapper into the field's unit and width and store it without the range
     * checks of the value constructor.
     */
    public void setTryOpenTimeout(ApCmdTimeWrapper tryOpenTimeout) {
        this.tryOpenTimeout = tryOpenTimeout.getU16Milliseconds();
    }

    public void setLockOpenTime(ApCmdTimeWrapper lockOpenTime) {
        this.lockOpenTime = lockOpenTime.getU16Milliseconds();
    }

    public void setCloseAlarmTimeout(ApCmdTimeWrapper closeAlarmTimeout) {
        this.closeAlarmTimeout = closeAlarmTimeout.getU8Seconds();
    }

    public void setLockJammedTimeout(ApCmdTimeWrapper lockJammedTimeout) {
        this.lockJammedTimeout = lockJammedTimeout.getU16Seconds();
    }

    public void setLockJammedRetryPeriod(ApCmdTimeWrapper lockJammedRetryPeriod) {
        this.lockJammedRetryPeriod = lockJammedRetryPeriod.getU16Seconds();
    }

    public void setLockJammedIndicationMode(ApCmdJammedInd lockJammedIndicationMode) {
        this.lockJammedIndicationMode = lockJammedIndicationMode;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(
                tryOpenTimeout,
                lockOpenTime,
                closeAlarmTimeout,
                lockJammedTimeout,
                lockJammedRetryPeriod,
                lockJammedIndicationMode);
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public String getTitleTranslationKey() {
        return "device-info.text.lockingparams.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        // The two millisecond fields are shown converted to seconds as doubles, while the jammed
        // fields are passed as their raw values.
        valuePairs.add(new ValuePair("param-locking.try-open-timeout", this.getTryOpenTimeout().convertToDoubleSeconds()));
        valuePairs.add(new ValuePair("param-locking.lock-open-time", this.getLockOpenTime().convertToDoubleSeconds()));
        valuePairs.add(new ValuePair("param-locking.lock-jammed-timeout", lockJammedTimeout));
        // A zero retry period leaves its row out of the list.
        if (!lockJammedRetryPeriod.isZero()) {
           valuePairs.add(new ValuePair("param-locking.lock-jammed-retry-period", lockJammedRetryPeriod));
        }
        valuePairs.add(new ValuePair("param-locking.lock-jammed-Indication-mode", lockJammedIndicationMode));
        return valuePairs;
    }
}
