/*
 * Holds a one-byte sensor-events bit mask, either given directly or read from an incoming command,
 * encodes it back as that single byte, and presents it as one untitled enabled or disabled line.
 * The handle-sensor state comes from decoding the mask through SensorEvents. An instance equal to
 * DISABLED_INSTANCE, which is built with a zero mask, counts as unknown, so getMessages shows the
 * unknown text for it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageConstants;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdConfEnableSensorEvents")
public class ApCmdConfEnableSensorEvents extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = 5501838064023666803L;

    private final ApCmdU8 sensorEventsBitMask;

    public ApCmdConfEnableSensorEvents(ApCmdU8 sensorEventsBitMask) {
        this.sensorEventsBitMask = sensorEventsBitMask;
    }

    public ApCmdConfEnableSensorEvents(ReadAperioCommand readAperioCommand) {
        // Exactly one byte is read, and traceRemainingBytes is then called with this class for
        // whatever the reader still holds.
        sensorEventsBitMask = readAperioCommand.readU8();
        readAperioCommand.traceRemainingBytes(getClass());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(sensorEventsBitMask);
    }

    public boolean isHandleSensorEnabled() {
        // The mask is decoded into a set of flags and only the handle-sensor flag is tested, so
        // other bits do not change the result.
        return SensorEvents.fromMask(sensorEventsBitMask).contains(SensorEvents.HANDLE_SENSOR_ENABLED);
    }

    @Override
    public String getLabel() {
        return getLabelKey();
    }

    public static String getLabelKey() {
        return "handle.sensor.mode.label";
    }

    /**
     * Zero-mask reference that isUnknown compares against, so a zero mask read from a device is
     * reported as unknown.
     */
    public static final MessageGroup DISABLED_INSTANCE = new ApCmdConfEnableSensorEvents(ApCmdU8.ZERO);

    @Override
    public List<Message> getMessages() {
        final String text;
        // Tested first so that an unknown value never reaches the enabled and disabled branches.
        if (isUnknown()) {
            text = MessageConstants.UNKNOWN_TEXT;
        } else if (isHandleSensorEnabled()) {
            text = Messages.INSTANCE.getMessage("boolean.field.description.enabled");
        } else {
            text = Messages.INSTANCE.getMessage("boolean.field.description.disabled");
        }
        return Collections.singletonList(MessageFactory.skipTitle(text));
    }

    @Override
    public boolean isUnknown() {
        return DISABLED_INSTANCE.equals(this);
    }
}
