/*
 * Holds an extended lock open time as an unsigned 16-bit count of milliseconds and exposes it as a
 * time wrapper, as seconds, and as a display line. The limit constants are given in seconds: 1 s
 * minimum, 65 s maximum and 5 s default. The 65 s maximum equals 65000 ms, which fits in 16 bits.
 * The constructors do not check these limits. UNKNOWN wraps ApCmdU16.UNKNOWN, and for it
 * getValuePairs shows the translated unknown text instead of a number.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedLockOpenTime")
public class ApCmdExtendedLockOpenTime extends ApCmd implements ApCmdDataType, Presentable {

    public static final ApCmdExtendedLockOpenTime UNKNOWN = new ApCmdExtendedLockOpenTime();
    public static final ApCmdTimeWrapper MIN_EXTENDED_LOCK_OPEN_TIME =
            new ApCmdTimeWrapper(TimeWrapper.setSeconds(1.0));
    public static final ApCmdTimeWrapper MAX_EXTENDED_LOCK_OPEN_TIME =
            new ApCmdTimeWrapper(TimeWrapper.setSeconds(65.0));
    public static final ApCmdTimeWrapper DEFAULT_EXTENDED_LOCK_OPEN_TIME =
            new ApCmdTimeWrapper(TimeWrapper.setSeconds(5.0));

    /**
     * Unit is milliseconds, so 5000 stands for the 5 s default.
     */
    private final ApCmdU16 timeInMilliSeconds;

    private ApCmdExtendedLockOpenTime() {
        this.timeInMilliSeconds = ApCmdU16.UNKNOWN;
    }

    public ApCmdExtendedLockOpenTime(final ApCmdU16 timeInMilliSeconds) {
        this.timeInMilliSeconds = timeInMilliSeconds;
    }

    public ApCmdExtendedLockOpenTime(final ReadAperioCommand readAperioCommand)
            throws ServiceException {
        // Reads one 16-bit value and then asks the reader to check that the payload holds nothing
        // more, naming this class.
        this.timeInMilliSeconds = readAperioCommand.readU16();
        readAperioCommand.checkAllIsRead(ApCmdExtendedLockOpenTime.class);
    }

    /**
     * Package-private helper that converts through the time wrapper, so 5000 ms gives 5.0 and 1500
     * ms gives 1.5.
     */
    double getExtendedLockOpenTimeInSeconds() {
        return getExtendedLockOpenTime()
                .convertToDoubleSeconds();
    }

    public ApCmdTimeWrapper getExtendedLockOpenTime() {
        // Builds the wrapper from the stored millisecond count on every call.
        return ApCmdTimeWrapper.setMilliseconds(timeInMilliSeconds);
    }

    @Override
    public boolean isUnknown() {
        // Unknown is decided by equality with the sentinel, not by inspecting the stored value
        // directly.
        return ApCmdExtendedLockOpenTime.UNKNOWN.equals(this);
    }

    @Override
    public ConvertToApCmd toApCmd() {
            return ConvertToApCmd.create(new ApCmdUBaseValue[]{timeInMilliSeconds});
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Starts from the translated unknown text and replaces it only for a known time.
        // String.valueOf then gives text such as "5.0" for 5000 ms.
        String extendedLockOpenTimeValue = CommonTranslatedMessages.UNKNOWN;
        if (!isUnknown()) {
            extendedLockOpenTimeValue = String.valueOf(getExtendedLockOpenTimeInSeconds());
        }
        // The label key differs from the title key returned by getTitleTranslationKey.
        return Collections.singletonList(new ValuePair("param-locking.lock-extended-lock-open-timeout",
                extendedLockOpenTimeValue));
    }

    @Override
    public String getTitleTranslationKey() {
        return "extended.lock.open.time.command.title";
    }
}
