/*
 * Stores an ApCmdPowerAlarm as three decimal children for the measure interval, the low level and
 * the high level. It builds a new ApCmdPowerAlarm from whichever of those children are present.
 * marshal writes each value's getValue as a string, and unmarshal parses each one with
 * ApCmdU8.parse, in any order.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPowerAlarm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Converter for {@link ApCmdPowerAlarm} objects.
 */
public class PowerAlarmConverter extends BaseConverter {

    private static final ApCmdU8 DEFAULT_MEASURE_INTERVAL = new ApCmdU8(30L);

    @Override
    public boolean canConvertType(Class<?> target) {
        return target.equals(ApCmdPowerAlarm.class);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        ApCmdPowerAlarm powerAlarm = (ApCmdPowerAlarm) source;
        writer.startNode("powerMeasureInterval");
        // Each value is written as its numeric getValue in decimal; for example, an interval
        // holding 30 becomes the text 30.
        writer.setValue(String.valueOf(powerAlarm.getPowerMeasureInterval().getValue()));
        writer.endNode();
        writer.startNode("powerLowLevel");
        writer.setValue(String.valueOf(powerAlarm.getPowerLowLevel().getValue()));
        writer.endNode();
        writer.startNode("powerHighLevel");
        writer.setValue(String.valueOf(powerAlarm.getPowerHighLevel().getValue()));
        writer.endNode();
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        ApCmdU8 interval = null;
        ApCmdU8 low = null, high = DEFAULT_MEASURE_INTERVAL;

        // Children are matched by name in any order, and unknown names hit default and are
        // skipped. A child that is absent leaves its variable at its initial value.
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            switch (reader.getNodeName()) {
            case "powerMeasureInterval":
                interval = ApCmdU8.parse(reader.getValue());
                break;
            case "powerLowLevel":
                low = ApCmdU8.parse(reader.getValue());
                break;
            case "powerHighLevel":
                high = ApCmdU8.parse(reader.getValue());
                break;
            default:
                break;
            }

            // moveUp after each child returns the reader to the power alarm node before the next
            // hasMoreChildren check.
            reader.moveUp();
        }

        return new ApCmdPowerAlarm(interval, low, high);
    }
}
