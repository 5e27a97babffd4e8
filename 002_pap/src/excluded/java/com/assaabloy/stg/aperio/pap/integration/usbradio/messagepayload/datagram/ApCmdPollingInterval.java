/*
 * Wraps a polling interval in seconds as a single unsigned 16-bit value, read from a command or
 * supplied directly. Zero means polling is disabled, and both toString and isDisabled give that
 * case special handling. toString produces localized text, and getDetails reuses that text as the
 * only display entry.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.Describable;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdBaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdConfigurable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdPollingInterval")
public class ApCmdPollingInterval extends ApCmdDatagram implements Describable, ApCmdConfigurable, ApCmdPayload {

    /**
     * The default interval is 10 seconds.
     */
    public static final ApCmdPollingInterval DEFAULT_INTERVAL = new ApCmdPollingInterval(ApCmdU16.of(10));
    /**
     * Zero seconds means disabled, and toString checks for it by comparing against this instance.
     */
    public static final ApCmdPollingInterval DISABLED = new ApCmdPollingInterval(ApCmdU16.ZERO);
    /**
     * Neither constructor enforces this lower bound, so callers must apply it themselves.
     */
    public static final long MIN_INTERVAL = 5;

    private static final long serialVersionUID = 3391728670676928228L;

    private final ApCmdU16 intervalInSeconds;

    public ApCmdPollingInterval(ApCmdU16 intervalInSeconds) {
        this.intervalInSeconds = intervalInSeconds;
    }

    public ApCmdPollingInterval(ReadAperioCommand cmd) {
        // This consumes one unsigned 16-bit value and does not call checkEnd.
        this.intervalInSeconds = cmd.readU16();
    }

    @Override
    public ApCmdBaseDatagram toBaseValue() {
        return ApCmdBaseDatagram.of(intervalInSeconds);
    }

    public ApCmdU16 getIntervalInSeconds() {
        return intervalInSeconds;
    }

    @Override
    public String toString() {
        // Disabled is detected here with equals against DISABLED, while isDisabled tests the field
        // for zero directly.
        if (DISABLED.equals(this)) {
            return Messages.localeHolder.format("boolean.field.description.disabled");
        }

        // The interval's own text is inserted into the localized "polling-interval.value" message.
        return Messages.localeHolder.format("polling-interval.value", intervalInSeconds.toString());
    }

    @Override
    public String getTitle() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "polling-interval.title";
    }


    @Override
    public List<ConfigProperty> getDetails() {
        // The detail comes from toString, so it depends on the locale active at call time.
        return Collections.singletonList(DisplayEntryFactory.create(toString()));
    }

    @Override
    public boolean isEmpty() {
        // An interval is never treated as empty, including when it is zero.
        return false;
    }

    public boolean isDisabled() {
        // This is true only for an interval of zero.
        return this.intervalInSeconds.isZero();
    }
}
