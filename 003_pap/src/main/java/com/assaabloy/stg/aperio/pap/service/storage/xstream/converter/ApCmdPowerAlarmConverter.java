/*
 * Writes an ApCmdPowerAlarm as two child nodes holding the decimal form of its power measure
 * interval and its low power level, and rebuilds it from them. Reading is positional: unmarshal
 * takes the first child as the interval and the second as the low level without checking node
 * names, so the element order written by marshal must be kept.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class ApCmdPowerAlarmConverter extends PapXStreamConverter {

    public void marshal(Object source, HierarchicalStreamWriter writer,
                        MarshallingContext marshallingContext) {
        ApCmdPowerAlarm apCmdPowerAlarm = (ApCmdPowerAlarm) source;
        
        writer.startNode("powerMeasureInterval");
        // Stored as the toLong() number, so an interval of 30 becomes the text "30".
        writer.setValue(String.valueOf(apCmdPowerAlarm.getPowerMeasureInterval().toLong()));
        writer.endNode();
        
        writer.startNode("powerLowLevel");
        writer.setValue(String.valueOf(apCmdPowerAlarm.getPowerLowLevel().toLong()));
        writer.endNode();
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext unmarshallingContext) {        
        reader.moveDown();
        // Long.parseLong throws NumberFormatException on empty or non-numeric text, so a blank
        // child makes the read fail.
        ApCmdU8 powerMeasureInterval = new ApCmdU8(Long.parseLong(reader.getValue()));
        reader.moveUp();
        
        reader.moveDown();
        ApCmdU8 powerLowLevel = new ApCmdU8(Long.parseLong(reader.getValue()));
        reader.moveUp();
        
        return new ApCmdPowerAlarm(powerMeasureInterval, powerLowLevel);
    }

    @Override
    public boolean canConvertType(Class<?> aClass) {
        return aClass.equals(ApCmdPowerAlarm.class);
    }

}
