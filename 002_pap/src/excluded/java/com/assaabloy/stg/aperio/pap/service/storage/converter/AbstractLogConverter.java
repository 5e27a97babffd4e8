/*
 * Writes a log object to XML as a sequence of "entry" elements, one per log entry, in list order.
 * Each entry holds a running number starting at 1, the entry's timestamp given as seconds since
 * the baseline, and then the details a subclass writes in marshalEntryDetails. Subclasses choose
 * the log classes they handle through supports and use writeElement for simple text nodes. Only
 * marshalling is changed here; reading uses the inherited reflection converter.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.logs.AbstractLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.TimeStamped;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.List;

public abstract class AbstractLogConverter<L extends AbstractLog<?, E>, E extends TimeStamped> extends
        ClassFilteredReflectionConverter {
    private static final String NUMBER = "number";
    private static final String SECONDS_SINCE_BASE_LINE = "secondsSinceBaseLineTimeStamp";
    private static final String ENTRY = "entry";

    public AbstractLogConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        // The counter goes up before each entry is written, so three entries get numbers 1, 2 and
        // 3, and an empty log writes no nodes.
        int number = 0;
        @SuppressWarnings("unchecked") L logs = (L) source;
        List<E> entries = logs.getEntries();
        for (E entryItem : entries) {
            number++;
            writer.startNode(ENTRY);
            marshalEntry(writer, logs, number, entryItem);
            writer.endNode();
        }
    }

    private void marshalEntry(HierarchicalStreamWriter writer, L logs, int number, E entryItem) {
        writeElement(writer, NUMBER, String.valueOf(number));
        // The raw entry timestamp is wrapped in ApCmdTimeStamp so that the stored value is the
        // seconds-since-baseline count as text.
        writeElement(writer, SECONDS_SINCE_BASE_LINE,
                new ApCmdTimeStamp(entryItem.getTimestamp()).getSecondsSinceBaseLine().toString());
        marshalEntryDetails(writer, logs, entryItem);
    }

    /**
     * Called while the entry node is still open, after the number and seconds nodes, so whatever
     * is written here becomes further children of the same entry.
     */
    protected abstract void marshalEntryDetails(HierarchicalStreamWriter writer, L source, E entryItem);

    /**
     * Writes a leaf element of the form <name>value</name>.
     */
    protected void writeElement(HierarchicalStreamWriter writer, String name, String value) {
        writer.startNode(name);
        writer.setValue(value);
        writer.endNode();
    }
}
