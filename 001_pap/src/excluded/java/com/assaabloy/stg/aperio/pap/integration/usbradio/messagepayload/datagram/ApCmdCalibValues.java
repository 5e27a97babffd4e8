/*
 * Holds three raw 16-bit sensor calibration readings (threshold, maximum, minimum), read and
 * written in that order, and converts each one to volts on request through toVoltage.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ApCmdCalibValues")
public class ApCmdCalibValues extends ApCmdDatagram implements Encodable {

    private static final long serialVersionUID = 1L;

    private static final int MAX_VOLTAGE = 3;

    private static final int AD_RESOLUTION = 1024;

    private final ApCmdU16 sensorThreshold;

    private final ApCmdU16 sensorMaxValue;

    private final ApCmdU16 sensorMinValue;

    /**
     * Reads three consecutive 16-bit values; the order must match toBytes so that a round trip
     * keeps each value in its own field.
     */
    public ApCmdCalibValues(ReadAperioCommand parser) {

        sensorThreshold = parser.readU16();
        sensorMaxValue = parser.readU16();
        sensorMinValue = parser.readU16();
    }

    public ApCmdCalibValues(ApCmdU16 sensorThreshold, ApCmdU16 sensorMaxValue, ApCmdU16 sensorMinValue) {

        this.sensorThreshold = sensorThreshold;
        this.sensorMaxValue = sensorMaxValue;
        this.sensorMinValue = sensorMinValue;
    }

    public ApCmdU16 getSensorThreshold() {
        return sensorThreshold;
    }

    public double getThresholdVoltage() {

        return toVoltage(getSensorThreshold().getIntValue());
    }

    public ApCmdU16 getSensorMaxValue() {
        return sensorMaxValue;
    }

    public double getMaxVoltage() {

        return toVoltage(getSensorMaxValue().getIntValue());
    }

    public ApCmdU16 getSensorMinValue() {
        return sensorMinValue;
    }

    public double getMinVoltage() {

        return toVoltage(getSensorMinValue().getIntValue());
    }

    private static double toVoltage(int rawValue) {

        // Scales a 10-bit converter count to a 3 V range: raw 512 gives 3*512/1024.0 = 1.5, and
        // raw 1023 gives about 2.997. The product is computed in int before the division, and even
        // 65535*3 fits, so only the division is done in floating point.
        return MAX_VOLTAGE*rawValue / (double) AD_RESOLUTION;
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(sensorThreshold, sensorMaxValue, sensorMinValue);
    }
}
