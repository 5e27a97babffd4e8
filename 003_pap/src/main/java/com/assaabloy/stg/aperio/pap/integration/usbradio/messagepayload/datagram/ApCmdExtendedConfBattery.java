/*
 * Holds the extended battery configuration as six 16-bit values: five unsigned thresholds and
 * settings plus one signed voltage offset. An instance is built either by reading the values in
 * sequence from a ReadAperioCommand or from ready-made values. It exposes them through getters and
 * writes them back in the same order through toApCmd. As a Presentable, it lists only the high,
 * low and flat thresholds for display.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdS16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

/**
 * XStreamAlias makes XStream use this short name as the element name instead of the fully
 * qualified class name.
 */
@XStreamAlias("ApCmdExtendedConfBattery")
public class ApCmdExtendedConfBattery extends ApCmd implements ApCmdDataType, Presentable {
    private static final long serialVersionUID = -8819523515157974801L;
    private final ApCmdU16 mainbatHigh;
    private final ApCmdU16 mainbatLow;
    private final ApCmdU16 mainbatFlat;
    private final ApCmdU16 mainbatCharge;
    private final ApCmdU16 mainSleepCurrent;
    private final ApCmdS16 voltageOffset;

    /**
     * Reads five U16 values and then one S16 from the reader, in the same order that toApCmd
     * writes them. Changing this order would swap fields between reading and writing. Any
     * ServiceException from the reader propagates, and no object is built.
     */
    public ApCmdExtendedConfBattery(ReadAperioCommand readAperioCommand) throws ServiceException {
        mainbatHigh = readAperioCommand.readU16();
        mainbatLow = readAperioCommand.readU16();
        mainbatFlat = readAperioCommand.readU16();
        mainbatCharge = readAperioCommand.readU16();
        mainSleepCurrent = readAperioCommand.readU16();
        voltageOffset = readAperioCommand.readS16();
    }

    /**
     * There are no null checks here: the values are stored as given and passed unchanged to
     * toApCmd.
     */
    public ApCmdExtendedConfBattery(ApCmdU16 mainbatHigh, ApCmdU16 mainbatLow, ApCmdU16 mainbatFlat, ApCmdU16 mainbatCharge, ApCmdU16 mainSleepCurrent, ApCmdS16 voltageOffset) {
        this.mainbatHigh = mainbatHigh;
        this.mainbatLow = mainbatLow;
        this.mainbatFlat = mainbatFlat;
        this.mainbatCharge = mainbatCharge;
        this.mainSleepCurrent = mainSleepCurrent;
        this.voltageOffset = voltageOffset;
    }

    public ApCmdU16 getMainbatHigh() {
        return mainbatHigh;
    }

    public ApCmdU16 getMainbatLow() {
        return mainbatLow;
    }

    public ApCmdU16 getMainbatFlat() {
        return mainbatFlat;
    }

    public ApCmdU16 getMainbatCharge() {
        return mainbatCharge;
    }

    public ApCmdU16 getMainSleepCurrent() {
        return mainSleepCurrent;
    }

    public ApCmdS16 getVoltageOffset() {
        return voltageOffset;
    }

    @Override
    public String getTitleTranslationKey() {
        return "extended.conf.battery.title";
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Only three of the six values are shown; charge, sleep current and voltage offset stay
        // out of the display list.
        return Arrays.asList(
                new ValuePair("extended.conf.battery.threshold.high", mainbatHigh),
                new ValuePair("extended.conf.battery.threshold.low", mainbatLow),
                new ValuePair("extended.conf.battery.threshold.flat", mainbatFlat));
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(mainbatHigh, mainbatLow, mainbatFlat, mainbatCharge, mainSleepCurrent, voltageOffset);
    }
}
