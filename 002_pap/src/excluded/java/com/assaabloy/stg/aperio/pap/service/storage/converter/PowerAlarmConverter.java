/*
 * Writes an ApCmdPowerAlarm as two children holding the decimal wire values of its measure
 * interval and low-power level, and rebuilds it from them. unmarshal reads by position, not by
 * name: the first child becomes the interval and the second the low level, so the order written in
 * marshal must be kept.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class PowerAlarmConverter extends ClassMatchingConverter {
    @Override
    public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext marshallingContext) {
        ApCmdPowerAlarm powerAlarm = (ApCmdPowerAlarm) o;
        writer.startNode("powerMeasureInterval");
        writer.setValue(String.valueOf(powerAlarm.getPowerMeasureInterval().getWireValue()));
        writer.endNode();

        writer.startNode("powerLowLevel");
        writer.setValue(String.valueOf(powerAlarm.getPowerLowLevel().getWireValue()));
        writer.endNode();
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext unmarshallingContext) {
        // Child names are never checked, so XML with the two children swapped loads with the two
        // values exchanged.
        reader.moveDown();
        ApCmdU8 measureInterval = ApCmdU8.fromString(reader.getValue());
        reader.moveUp();

        reader.moveDown();
        ApCmdU8 powerLowLevel = ApCmdU8.fromString(reader.getValue());
        reader.moveUp();

        return new ApCmdPowerAlarm(measureInterval, powerLowLevel);
    }

    @Override
    public boolean supports(Class<?> type) {
        return type.equals(ApCmdPowerAlarm.class);
    }
}
