/*
 * Holds the sensor-event configuration as one unsigned byte bitmask, either read from an incoming
 * command or given by the caller, and writes it back as a one-value datagram. The handle sensor
 * query decodes the mask through SensorEventFlag. NO_SENSOR_EVENTS, built from ApCmdU8.UNKNOWN,
 * marks the empty configuration. getProperties turns the state into one display entry: none,
 * enabled or disabled.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.common.CommonStrings;
import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.AbstractApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfEnableSensorEvents")
public class ApCmdConfEnableSensorEvents extends AbstractApCmd implements Describable, ApCmdPayload {

    private static final long serialVersionUID = 5501838064023666803L;

    private final ApCmdU8 sensorEventsBitMask;

    /**
     * Sentinel holding ApCmdU8.UNKNOWN that isEmpty compares against; SensorEventFlag.toMask
     * returns that same byte for an empty flag set.
     */
    public static final CommandParameter NO_SENSOR_EVENTS = new ApCmdConfEnableSensorEvents(ApCmdU8.UNKNOWN);

    public ApCmdConfEnableSensorEvents(ApCmdU8 sensorEventsBitMask) {
        this.sensorEventsBitMask = sensorEventsBitMask;
    }

    public ApCmdConfEnableSensorEvents(ReadAperioCommand command) {
        this.sensorEventsBitMask = command.readU8();
        command.checkFullyRead(getClass());
    }

    @Override
    public ApCmdDatagram toDatagram() {
        return ApCmdDatagram.of(new ApCmdBaseValue[]{
                sensorEventsBitMask
        });
    }

    public boolean isHandleSensorEnabled() {
        // Example: a mask of 0b00000110 decodes to DOOR_SENSOR_ENABLED and HANDLE_SENSOR_ENABLED,
        // so this returns true; a mask of 0b00000010 returns false.
        return SensorEventFlag.toSensorEvents(sensorEventsBitMask).contains(SensorEventFlag.HANDLE_SENSOR_ENABLED);
    }

    @Override
    public String getDescription() {
        return getSensorModeLabel();
    }

    public static String getSensorModeLabel() {
        return "handle.sensor.mode.label";
    }

    @Override
    public List<ConfigProperty> getProperties() {
        String textValue;
            // Emptiness is checked first, so the sentinel shows as none and its byte is never
            // decoded as a mask.
            if (isEmpty()) {
                textValue = CommonStrings.NONE;
            } else if (isHandleSensorEnabled()) {
                textValue = Messages.HOLDER.getMessage("boolean.field.description.enabled");
            } else {
                textValue = Messages.HOLDER.getMessage("boolean.field.description.disabled");
            }
        return Collections.singletonList(DisplayEntryFactory.create(textValue));
    }

    @Override
    public boolean isEmpty() {
        // Equality here uses whatever equals this class inherits, so emptiness depends on how that
        // compares the held mask.
        return NO_SENSOR_EVENTS.equals(this);
    }
}
