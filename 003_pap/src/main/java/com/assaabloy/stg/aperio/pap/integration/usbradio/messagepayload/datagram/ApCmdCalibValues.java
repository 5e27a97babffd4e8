/*
 * Decodes three 16-bit sensor calibration readings from a command reader, offers each one
 * converted to volts, and encodes them again in the same order. The constructor reads threshold,
 * maximum and minimum in that sequence, and toApCmd writes them in that sequence too, so the two
 * must stay aligned for a decoded value to round-trip.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdCalibValues")
public class ApCmdCalibValues extends ApCmd implements ApCmdDataType {

    private static final int MAX_VOLTAGE = 3;
    private static final int AD_RESOLUTION = 1024;

    // Sensor tripping threshold
    private final ApCmdU16 sensorThreshold;
    // Maximum amplitude
    private final ApCmdU16 sensorMaxValue;
    // Minimum amplitude
    private final ApCmdU16 sensorMinValue;

    /**
     * The assignment order follows the wire order, so swapping these reads would silently swap the
     * values.
     */
    public ApCmdCalibValues(ReadAperioCommand readAperioCommand) throws ServiceException {
        sensorThreshold = readAperioCommand.readU16();
        sensorMaxValue = readAperioCommand.readU16();
        sensorMinValue = readAperioCommand.readU16();

    }

    public ApCmdU16 getSensorThreshold() {
        return sensorThreshold;
    }

    public double getSensorThresholdInVoltage() {
        return toVoltage(getSensorThreshold().toInt());
    }

    public ApCmdU16 getSensorMaxValue() {
        return sensorMaxValue;
    }

    public double getSensorMaxValueInVoltage() {
        return toVoltage(getSensorMaxValue().toInt());
    }

    public ApCmdU16 getSensorMinValue() {
        return sensorMinValue;
    }

    public double getSensorMinValueInVoltage() {
        return toVoltage(getSensorMinValue().toInt());
    }

    /**
     * Scales a raw A/D count onto the 0–3 V range. For 512, 3 * 512 = 1536 is computed as an int,
     * widened to double and divided by 1024, giving 1.5 V.
     */
    private double toVoltage(int rawValue) {
        return (double) (MAX_VOLTAGE * rawValue) / AD_RESOLUTION;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{sensorThreshold, sensorMaxValue, sensorMinValue});
    }
}
