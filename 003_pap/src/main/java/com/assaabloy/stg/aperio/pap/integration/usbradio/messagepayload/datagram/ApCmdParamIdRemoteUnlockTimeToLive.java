/*
 * Holds the remote-unlock time to live as one unsigned 16-bit value, taken from a caller or read
 * from a command, and toApCmd writes it back unchanged. For display the value is read as seconds,
 * so toString and the single value pair both show its formatted duration under the title key.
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

@XStreamAlias("ApCmdParamIdRemoteUnlockTimeToLive")
public class ApCmdParamIdRemoteUnlockTimeToLive extends ApCmd implements ApCmdDataType, Presentable {
    /**
     * A time to live of zero seconds, kept as a separate constant from UNKNOWN.
     */
    public static final ApCmdU16 DEFAULT_REMOTE_UNLOCK_TTL = new ApCmdU16(0L);
    /**
     * Wraps ApCmdU16.UNKNOWN. isUnknown compares against this instance.
     */
    public static final ApCmdParamIdRemoteUnlockTimeToLive UNKNOWN = new ApCmdParamIdRemoteUnlockTimeToLive(ApCmdU16.UNKNOWN);

    private final ApCmdU16 timeToLive;

    public ApCmdParamIdRemoteUnlockTimeToLive(ApCmdU16 timeToLive) {
        this.timeToLive = timeToLive;
    }

    public ApCmdParamIdRemoteUnlockTimeToLive(ReadAperioCommand readAperioCommand) throws ServiceException {
        timeToLive = readAperioCommand.readU16();
    }

    public ApCmdU16 getTimeToLive() {
        return timeToLive;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(timeToLive);
    }

    @Override
    public boolean isUnknown() {
        // Uses the equals method that this class inherits, so what counts as unknown depends on
        // that method.
        return UNKNOWN.equals(this);
    }

    @Override
    public String toString() {
        // The value is taken as seconds here, unlike the millisecond timeout in the lock
        // access-decision class. A stored 30 formats as 30 seconds.
        return ApCmdTimeWrapper.setSeconds(timeToLive.toLong()).getFormattedString();
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.eac.remote-unlock-ttl";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }
}
