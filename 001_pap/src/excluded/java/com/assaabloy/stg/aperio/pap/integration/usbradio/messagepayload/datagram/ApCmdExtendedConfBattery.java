/*
 * Holds a battery configuration datagram made of five ApCmdU16 values and one ApCmdS16 value,
 * built either from a ReadAperioCommand or from given values. The reader constructor and toBytes
 * use the same field order: high, low, flat, charge, sleep current, then voltage offset. Because
 * of that, a decoded instance encodes back to the same sequence of values. getMessages exposes
 * only the three threshold fields for display, and getLabel returns the title key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdExtendedConfBattery")
public class ApCmdExtendedConfBattery extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = -8819523515157974801L;

    private final ApCmdU16 mainbatHigh;

    private final ApCmdU16 mainbatLow;

    private final ApCmdU16 mainbatFlat;

    private final ApCmdU16 mainbatCharge;

    private final ApCmdU16 mainSleepCurrent;

    private final ApCmdS16 voltageOffset;

    /**
     * Each read takes the next value from the reader, so this order is the wire layout. toBytes
     * must keep the same order, or every later field would shift.
     */
    public ApCmdExtendedConfBattery(ReadAperioCommand reader) {
        this.mainbatHigh = reader.readU16();
        this.mainbatLow = reader.readU16();
        this.mainbatFlat = reader.readU16();
        this.mainbatCharge = reader.readU16();
        this.mainSleepCurrent = reader.readU16();
        this.voltageOffset = reader.readS16();
    }

    /**
     * Stores the given values as they are, with no range or null checks.
     */
    public ApCmdExtendedConfBattery(ApCmdU16 mainbatHigh, ApCmdU16 mainbatLow, ApCmdU16 mainbatFlat, ApCmdU16 mainbatCharge, ApCmdU16 mainSleepCurrent, ApCmdS16 voltageOffset) {
        this.mainbatHigh = mainbatHigh;
        this.mainbatLow = mainbatLow;
        this.mainbatFlat = mainbatFlat;
        this.mainbatCharge = mainbatCharge;
        this.mainSleepCurrent = mainSleepCurrent;
        this.voltageOffset = voltageOffset;
    }

    /**
     * Builds a new instance from fixed constants on each call. The first four arguments descend as
     * 7000, 6500, 6000 and 5000 for high, low, flat and charge.
     */
    public static ApCmdExtendedConfBattery defaultConfig() {
        return new ApCmdExtendedConfBattery(ApCmdU16.of(7000L), ApCmdU16.of(6500L), ApCmdU16.of(6000L), ApCmdU16.of(5000L), ApCmdU16.of(5555L), new ApCmdS16(5555L));
    }

    public ApCmdU16 getMainbatHigh() {
        return this.mainbatHigh;
    }

    public ApCmdU16 getMainbatLow() {
        return this.mainbatLow;
    }

    public ApCmdU16 getMainbatFlat() {
        return this.mainbatFlat;
    }

    public ApCmdU16 getMainbatCharge() {
        return this.mainbatCharge;
    }

    public ApCmdU16 getMainSleepCurrent() {
        return this.mainSleepCurrent;
    }

    public ApCmdS16 getVoltageOffset() {
        return this.voltageOffset;
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "extended.conf.battery.title";
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    /**
     * Lists only high, low and flat, keyed by translation keys; charge, sleep current and voltage
     * offset are encoded by toBytes but not shown here. Arrays.asList returns a fixed-size list,
     * so callers cannot add or remove entries.
     */
    @Override
    public List<Message> getMessages() {
        return Arrays.asList(
                new Message("extended.conf.battery.threshold.high", mainbatHigh),
                new Message("extended.conf.battery.threshold.low", mainbatLow),
                new Message("extended.conf.battery.threshold.flat", mainbatFlat));
    }

    /**
     * Encodes all six fields in the same order the reader constructor reads them.
     */
    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(
                mainbatHigh,
                mainbatLow,
                mainbatFlat,
                mainbatCharge,
                mainSleepCurrent,
                voltageOffset
        );
    }
}
