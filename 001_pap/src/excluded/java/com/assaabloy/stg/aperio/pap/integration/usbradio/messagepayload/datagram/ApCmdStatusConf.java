/*
 * Carries the status message interval, counted in minutes when shown. Built from a value, the
 * interval is checked against 1 to 255; parsed from a reply, the first byte is skipped and the
 * second taken as the interval with no range check. Encoding writes an all-bits-set byte and then
 * the interval, matching the two-byte layout the reader expects.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Duration;
import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdStatusConf")
public class ApCmdStatusConf extends ApCmdDatagram implements Labelled, Encodable {

    /**
     * Default of 60, which toString shows as "60 minute(s)".
     */
    public static final ApCmdStatusConf DEFAULT = new ApCmdStatusConf(ApCmdU8.valueOf(60));
    public static final long MIN_INTERVAL = 1L;
    public static final long MAX_INTERVAL = 255L;
    private static final ApCmdU8 ALL_STATUS_BITS_SET = ApCmdU8.ALL_BITS_SET;
    private static final long serialVersionUID = -5635564452387657080L;

    private final ApCmdU8 statusMsgInterval;

    public ApCmdStatusConf(final ApCmdU8 statusMsgInterval) {
        this.statusMsgInterval = statusMsgInterval;
        // Runs after the field is set because the check reads it; an interval of 0 throws, while 1
        // and 255 pass.
        Preconditions.requireCondition(isIntervalInRange(), () -> "StatusMsgInterval is out of range. Value should be between 1 and 255");
    }

    public ApCmdStatusConf(final ReadAperioCommand readAperioCommand) {
        // The first byte of the reply is read and discarded only to move past it to the interval.
        readAperioCommand.readU8(); //Skip unused value
        statusMsgInterval = readAperioCommand.readU8();
    }

    public ApCmdU8 getStatusMsgInterval() {
        return statusMsgInterval;
    }

    /**
     * Final because the constructor calls it, so a subclass cannot change the check run during
     * construction.
     */
    public final boolean isIntervalInRange() {
        final long interval = getStatusMsgInterval().getEffectiveValue();
        return interval >= MIN_INTERVAL && interval <= MAX_INTERVAL;
    }

    @Override
    public ApCmdPayload toBytes() {
        // The leading byte is always ALL_BITS_SET, whatever was read into the discarded first
        // byte.
        return ApCmdPayload.fromValues(ALL_STATUS_BITS_SET, statusMsgInterval);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[" + statusMsgInterval + " minute(s)]";
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "status-configuration";
    }

    @Override
    public List<Message> getMessages() {
       return Collections.singletonList(MessageFactory.skipTitle(getIntervalDescription()));
    }

    public String getIntervalDescription() {
        // Treats the stored value as minutes, so an interval of 90 is rendered by Duration's
        // display format for 90 minutes.
        return Duration.fromMinutes(statusMsgInterval).toDisplayString();
    }

    @Override
    public boolean isSatisfied() {
        // Constant false, regardless of the interval.
        return false;
    }
}
