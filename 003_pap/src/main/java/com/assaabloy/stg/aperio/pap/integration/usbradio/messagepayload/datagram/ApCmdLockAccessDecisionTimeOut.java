/*
 * Holds the lock's access-decision timeout as one unsigned 16-bit value in milliseconds. It is
 * built either from a given value or by reading a received command, and toApCmd writes it back.
 * For display it wraps the value as milliseconds in an ApCmdTimeWrapper and shows the formatted
 * string as the single value under the title key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdLockAccessDecisionTimeOut")
public class ApCmdLockAccessDecisionTimeOut extends ApCmd implements ApCmdDataType, Presentable {
    /**
     * Bounds in milliseconds, 0.5 s to 10 s, which only the value constructor enforces. DEFAULT
     * uses 2000 ms, which lies inside them, so the check passes when the class loads.
     */
    public static final long LOCK_TIMEOUT_MIN_VALUE = 500L;
    public static final long LOCK_TIMEOUT_MAX_VALUE = 10_000L;
    public static final ApCmdLockAccessDecisionTimeOut DEFAULT = new ApCmdLockAccessDecisionTimeOut(new ApCmdU16(2_000L));
    private final ApCmdU16 lockTimeOutValue;

    public ApCmdLockAccessDecisionTimeOut(ApCmdU16 lockTimeOutValue) {
        lockTimeOutValue.validateMaxAndMiniValue(LOCK_TIMEOUT_MIN_VALUE, LOCK_TIMEOUT_MAX_VALUE);
        this.lockTimeOutValue = lockTimeOutValue;
    }

    /**
     * Values read from a command are stored without the range check. The reader is then asked to
     * confirm that all of the input was consumed.
     */
    public ApCmdLockAccessDecisionTimeOut(ReadAperioCommand readAperioCommand) throws ServiceException {
        lockTimeOutValue = readAperioCommand.readU16();
        readAperioCommand.checkAllIsRead(this.getClass());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(lockTimeOutValue);
    }

    public ApCmdTimeWrapper getLockTimeOutWrapper() {
        return ApCmdTimeWrapper.setMilliseconds(lockTimeOutValue);
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.lock.access.decision.timeout";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(getLockTimeOutWrapper().getFormattedString()));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }
}
