/*
 * Converts between a set of enabled sensors and the one-byte mask a lock uses, through
 * `SensorEventFlag.toMask` and `toSensorEvents`. Each enabled sensor sets one bit. An empty set
 * maps to `ApCmdU8.UNKNOWN` rather than zero, and a zero mask maps to `ALL_SENSOR_EVENTS_DISABLED`
 * alone.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.util.Collections;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class SensorEventFlagTest {

    @Test
    void enabledSensorsAreOneBitEachInTheMask() {
        EnumSet<SensorEventFlag> sensors = EnumSet.of(SensorEventFlag.DOOR_SENSOR_ENABLED, SensorEventFlag.KEY_SENSOR_ENABLED);
        // Together the door and key sensors set bits 1 and 3, giving 0b1010 = 10.
        assertEquals(new ApCmdU8(0b1010).getValue(), SensorEventFlag.toMask(sensors).getValue());
        assertEquals(sensors, SensorEventFlag.toSensorEvents(new ApCmdU8(0b1010)));
    }

    @Test
    void noSensorsGivesAnUnknownMaskAndAZeroMaskMeansAllDisabled() {
        // An empty set does not become 0, so "nothing chosen" stays distinct from the zero mask
        // that means all sensors are disabled.
        assertEquals(ApCmdU8.UNKNOWN, SensorEventFlag.toMask(Collections.emptySet()));
        assertEquals(EnumSet.of(SensorEventFlag.ALL_SENSOR_EVENTS_DISABLED), SensorEventFlag.toSensorEvents(ApCmdU8.ZERO));
    }
}
