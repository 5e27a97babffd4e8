/*
 * Holds battery power alarm settings: how often power is measured, and the low level that triggers
 * the alarm. The values are read as two bytes from a command or supplied directly. toBaseValue
 * writes three bytes, appending a fixed high-voltage level that is not stored per instance.
 * Equality and hashing use only the measure interval.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.Describable;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdBaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.PowerAlarmConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamConverter(value = PowerAlarmConverter.class)
@XStreamAlias("ApCmdPowerAlarm")
public class ApCmdPowerAlarm extends ApCmdDatagram implements Describable, ApCmdPayload {

    private static final long serialVersionUID = 1724757643274123973L;

    private final ApCmdU8 powerMeasureInterval;
    private final ApCmdU8 powerLowLevel;

    /**
     * The defaults are a measure interval of 60 and a low level of 26.
     */
    public static final ApCmdPowerAlarm DEFAULT_ALARM = new ApCmdPowerAlarm(ApCmdU8.of(60), ApCmdU8.of(26));

    /**
     * MIN_VALUE and MAX_VALUE give the unsigned-byte range 1..255, but no constructor here checks
     * them.
     */
    public static final int MIN_VALUE = 1;

    public static final int MAX_VALUE = 0xFF;
    /**
     * This third byte is written on every encode. It is never read back, because the reading
     * constructor consumes only two bytes.
     */
    private static final ApCmdU8 HIGH_VOLTAGE_LEVEL = ApCmdU8.of(30);

    public ApCmdPowerAlarm(ApCmdU8 powerMeasureInterval) {
        // The low level is copied from DEFAULT_ALARM, so it is 26. DEFAULT_ALARM is built through
        // the two-argument constructor, so it is already set when this constructor runs.
        this(powerMeasureInterval, DEFAULT_ALARM.getPowerLowLevel());
    }

    public ApCmdPowerAlarm(ReadAperioCommand cmd) {
        // Java evaluates arguments left to right, so the first byte becomes the measure interval
        // and the second becomes the low level.
        this(cmd.readU8(), cmd.readU8());
    }

    public ApCmdPowerAlarm(ApCmdU8 powerMeasureInterval, ApCmdU8 powerLowLevel) {
        this.powerMeasureInterval = powerMeasureInterval;
        this.powerLowLevel = powerLowLevel;
    }

    public ApCmdU8 getPowerMeasureInterval() {
        return this.powerMeasureInterval;
    }

    public ApCmdU8 getPowerLowLevel() {
        return this.powerLowLevel;
    }

    @Override
    public ApCmdBaseDatagram toBaseValue() {
        // For example, DEFAULT_ALARM encodes as the bytes 60, 26, 30.
        return ApCmdBaseDatagram.of(powerMeasureInterval, powerLowLevel, HIGH_VOLTAGE_LEVEL);
    }

    @Override
    public String toString() {
        // Only the measure interval appears in the localized text.
        return Messages.localeHolder.format("configuration.change-battery-threshold.updated", this.powerMeasureInterval);
    }

    @Override
    public String getTitle() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "battery-power-alarm";
    }


    @Override
    public List<ConfigProperty> getDetails() {
        return Collections.singletonList(DisplayEntryFactory.create(toString()));
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (o == null) return false;
        if (o.getClass() != this.getClass()) return false;

        final ApCmdPowerAlarm other = (ApCmdPowerAlarm) o;
        // Two alarms with the same interval but different low levels are equal, so (60, 26) equals
        // (60, 10).
        return this.getPowerMeasureInterval().equals(other.getPowerMeasureInterval());
    }

    @Override
    public int hashCode() {
        // The hash uses the same single field as equals, which keeps the two consistent.
        return getPowerMeasureInterval().hashCode();
    }
}
