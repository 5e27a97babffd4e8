/*
 * Configures the status message interval in minutes, stored as one unsigned byte. The reading
 * constructor skips a leading byte and keeps the second. toBaseValue writes that leading byte with
 * every bit set, followed by the interval. Only the direct constructor enforces the range 1..255.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.Describable;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.util.ValueFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdBaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdStatusConf")
public class ApCmdStatusConf extends ApCmdDatagram implements Describable, ApCmdPayload {

    /**
     * The default interval is 60 minutes.
     */
    public static final ApCmdStatusConf DEFAULT_INTERVAL = new ApCmdStatusConf(ApCmdU8.of(60));
    public static final long MIN_INTERVAL = 1;
    public static final long MAX_INTERVAL = 0xFF;
    /**
     * Every encoded datagram starts with this all-ones byte.
     */
    private static final ApCmdU8 ALL_STATUS_BITS_SET = ApCmdU8.MAX;

    private static final long serialVersionUID = -5635564452387657080L;

    private final ApCmdU8 statusMsgInterval;

    public ApCmdStatusConf(final ApCmdU8 statusMsgInterval) {
        this.statusMsgInterval = statusMsgInterval;
        // The field is assigned before the check because isInRange reads it through the getter.
        // isInRange is final, so this constructor call cannot be redirected to an override. For
        // example, a value of 0 fails and 60 passes.
        Preconditions.checkArgument(this.isInRange(), () -> "StatusMsgInterval is out of range. " +
                "Value should be between " + MIN_INTERVAL + " and " + MAX_INTERVAL);
    }

    public ApCmdStatusConf(ReadAperioCommand cmd) {
        // The first byte is discarded, and the interval read next is not range-checked, so a zero
        // from the wire is accepted.
        cmd.readU8();
        this.statusMsgInterval = cmd.readU8();
    }

    public ApCmdU8 getStatusMsgInterval() {
        return this.statusMsgInterval;
    }

    public final boolean isInRange() {
        // The wire value is compared as a long against the 1..255 bounds.
        final long interval = getStatusMsgInterval().getWireValue();
        return interval >= MIN_INTERVAL && interval <= MAX_INTERVAL;
    }

    @Override
    public ApCmdBaseDatagram toBaseValue() {
        // A decoded status configuration re-encodes with the leading byte set to all ones,
        // whatever byte was originally read there.
        return ApCmdBaseDatagram.of(ALL_STATUS_BITS_SET, this.statusMsgInterval);
    }

    @Override
    public String toString() {
        // For example, DEFAULT_INTERVAL prints as "ApCmdStatusConf[" followed by the interval's
        // text and " minute(s)]".
        return getClass().getSimpleName() + "[" + this.statusMsgInterval + " minute(s)]";
    }

    @Override
    public String getTitle() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "status-configuration";
    }

    @Override
    public List<ConfigProperty> getDetails() {
        return Collections.singletonList(DisplayEntryFactory.create(getIntervalText()));
    }

    public String getIntervalText() {
        // The display text comes from ValueFormatter.formatU8 rather than from toString.
        return ValueFormatter.formatU8(statusMsgInterval).toDisplayString();
    }

    @Override
    public boolean isEmpty() {
        // A status configuration always carries an interval, so it is never empty.
        return false;
    }

}
