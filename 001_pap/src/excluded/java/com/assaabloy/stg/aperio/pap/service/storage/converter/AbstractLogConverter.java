/*
 * Writes a log as a flat run of entry nodes, one per log entry, for XStream marshalling. marshal
 * walks the entries in list order and hands each one to writeEntry. writeEntry writes the shared
 * number and seconds children, then calls the subclass writeFields for the children that depend on
 * the entry type. Subclasses choose the log and entry types through the generic parameters and
 * supply writeFields, and writeNode is the shared helper for one text child.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.logs.AbstractLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.LogEntry;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.List;

public abstract class AbstractLogConverter<L extends AbstractLog<?,E>, E extends LogEntry> extends ReflectionBaseConverter {
    private static final String NUMBER_TAG = "number";
    private static final String SECONDS_TAG = "secondsSinceBaseLineTimeStamp";
    private static final String ENTRY_TAG = "entry";


    public AbstractLogConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        AbstractLog log = (AbstractLog) source;
        // The counter is incremented before each entry is written, so numbering starts at 1: three
        // entries get numbers 1, 2 and 3, and an empty entry list writes no nodes at all.
        int no = 0;
        for (LogEntry entry : ((List<LogEntry>) log.getEntries())) {
            ++no;
            writer.startNode(ENTRY_TAG);
            writeEntry(writer, (L) log, no, (E) entry);
            writer.endNode();
        }
    }

    private void writeEntry(HierarchicalStreamWriter writer, L log, int no, E entry) {
        writeNode(writer, NUMBER_TAG, String.valueOf(no));
        writeNode(writer, SECONDS_TAG, new ApCmdTimeStamp(entry.getTimeStamp()).toSeconds().toString());
        //write node names that depend on what type of entry this is
        writeFields(writer, log, entry);
    }

    /**
     * Called inside the open entry node after number and seconds, so whatever children it writes
     * come after those two.
     */
    protected abstract void writeFields(HierarchicalStreamWriter writer, L log, E entry);

    protected void writeNode(HierarchicalStreamWriter writer, String field, String value) {
        writer.startNode(field);
        writer.setValue(value);
        writer.endNode();
    }
}
