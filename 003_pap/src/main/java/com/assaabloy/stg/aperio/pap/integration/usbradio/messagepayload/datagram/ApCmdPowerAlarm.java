/*
 * Holds the battery power alarm settings: how often power is measured and the low power level,
 * both single bytes. Two bytes are read from a ReadAperioCommand, while toApCmd writes three by
 * appending the fixed high voltage level of 30. For display it shows one translated line built
 * from the measure interval. Equality and hashing look at the measure interval alone.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdPowerAlarmConverter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamConverter(ApCmdPowerAlarmConverter.class)
@XStreamAlias("ApCmdPowerAlarm")
public class ApCmdPowerAlarm extends ApCmd implements ApCmdDataType, Presentable {

    private final ApCmdU8 powerMeasureInterval;
    private final ApCmdU8 powerLowLevel;
    /**
     * Constant third byte of every encoded alarm. The reading constructor does not consume a
     * matching byte.
     */
    private static final ApCmdU8 HIGH_VOLTAGE_LEVEL = new ApCmdU8(30);
    /**
     * Range 1 to 255 for the measure interval. The constructors do not check it.
     */
    public static final int MEASURE_INTERVAL_MIN = 1;
    public static final int MEASURE_INTERVAL_MAX = 255;

    /**
     * Default interval 60 and low level 26. The one-argument constructor borrows the 26 from here.
     */
    public static final ApCmdPowerAlarm DEFAULT = new ApCmdPowerAlarm(new ApCmdU8(60), new ApCmdU8(26));

    public ApCmdPowerAlarm(ApCmdU8 powerMeasureInterval) {
        // Depends on DEFAULT already being initialised, so it must not be called from a static
        // initialiser that runs before DEFAULT.
        this(powerMeasureInterval, DEFAULT.getPowerLowLevel());
    }

    public ApCmdPowerAlarm(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Java evaluates arguments left to right, so the first byte read becomes the measure
        // interval and the second the low level.
        this(readAperioCommand.readU8(), readAperioCommand.readU8());
    }

    public ApCmdPowerAlarm(ApCmdU8 powerMeasureInterval, ApCmdU8 powerLowLevel) {
        this.powerMeasureInterval = powerMeasureInterval;
        this.powerLowLevel = powerLowLevel;
    }

    public ApCmdU8 getPowerMeasureInterval() {
        return powerMeasureInterval;
    }

    public ApCmdU8 getPowerLowLevel() {
        return powerLowLevel;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(powerMeasureInterval, powerLowLevel, HIGH_VOLTAGE_LEVEL);
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("configuration.change-battery-threshold.updated", powerMeasureInterval);
    }

    @Override
    public String getTitleTranslationKey() {
        return "battery-power-alarm";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }

        ApCmdPowerAlarm otherApCmdPowerAlarm = (ApCmdPowerAlarm) obj;

        // Only the measure interval is compared, so alarms (60, 26) and (60, 20) are equal.
        // hashCode follows the same rule, which keeps the two consistent.
        return this.getPowerMeasureInterval().equals(otherApCmdPowerAlarm.getPowerMeasureInterval());
    }

    @Override
    public int hashCode() {
        return this.getPowerMeasureInterval().hashCode();
    }
}
