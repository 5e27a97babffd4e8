/*
 * Writes a device log as a flat series of entry elements. Each entry holds its running number, its
 * timestamp as seconds since a baseline, and then the nodes the subclass adds in
 * addAdditionalNodes. The log object writes no fields of its own. Subclasses use addNode for their
 * extra leaf elements.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.domain.logs.DeviceLog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdTimeStamp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.logs.ApCmdLog;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Binding Log's entry type to EntryType lets each element from getEntries be handed, typed, to
 * addAdditionalNodes.
 */
public abstract class DeviceLogConverter<Log extends DeviceLog<?, EntryType>, EntryType extends ApCmdLog>
		extends PapXStreamReflectionConverter {
	private static final String NUMBER_TAG = "number";

	private static final String TIME_STAMP_TAG = "secondsSinceBaseLineTimeStamp";

	private static final String ENTRY_TAG = "entry";

	public DeviceLogConverter(final Mapper mapper, final ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	public void marshal(final Object source, final HierarchicalStreamWriter writer, final MarshallingContext marshallingContext) {
		final Log log = (Log)source;

		// entries are numbered starting at 1
		int index = 1;
		// The post-increment below gives the first entry 1 and the second 2, following the order
		// getEntries returns.
		for (final EntryType entry : log.getEntries()) {
			writer.startNode(ENTRY_TAG);
			// marshalLogEntry writes its leaf nodes inside the entry element opened just above.
			marshalLogEntry(writer, log, index++, entry);
			writer.endNode();
		}
	}

	private void marshalLogEntry(final HierarchicalStreamWriter writer, final Log log, final int entryNumber, final EntryType entry) {
		addNode(writer, NUMBER_TAG, String.valueOf(entryNumber));

		// The raw entry timestamp is converted through ApCmdTimeStamp, and its seconds count is
		// written using toString.
		final ApCmdU32 timeInSeconds = new ApCmdTimeStamp(entry.getTimeStamp())
				.getSecondsSinceBaseLineTimeStamp();
		addNode(writer, TIME_STAMP_TAG, timeInSeconds.toString());

		// Subclass nodes come after number and timestamp, so they are always last within an entry.
		addAdditionalNodes(writer, log, entry);
	}

	protected abstract void addAdditionalNodes(final HierarchicalStreamWriter writer, final Log log, final EntryType entry);

	/**
	 * Writes one leaf element. The value must be set before endNode closes it.
	 */
	protected void addNode(final HierarchicalStreamWriter writer, final String nodeName, final String nodeValue) {
		writer.startNode(nodeName);
		writer.setValue(nodeValue);
		writer.endNode();
	}
}
