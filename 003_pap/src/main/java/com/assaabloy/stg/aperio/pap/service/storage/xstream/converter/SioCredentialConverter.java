/*
 * Saves and loads an SIO credential as XML child elements: its credential type, encoded data
 * bytes, data length in bits and an optional description. marshal writes them in that order.
 * unmarshal accepts any order, skips unknown names and builds a new SioCredential from what it
 * found.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.domain.credentials.sio.SioCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class SioCredentialConverter extends PapXStreamConverter {
	/**
	 * These names are shared by marshal and unmarshal, and saved files are matched against them.
	 */
	private static final String CRED_TYPE = "credType";
	private static final String DATA = "data";
	private static final String DATA_LENGTH_IN_BITS = "dataLengthInBits";
	private static final String DESCRIPTION = "description";

	@Override
	public boolean canConvertType(final Class<?> type) {
		return type.equals(SioCredential.class);
	}

	@Override
	public void marshal(final Object source, final HierarchicalStreamWriter writer, final MarshallingContext context) {
		final SioCredential sioCredential = (SioCredential) source;

		writer.startNode(CRED_TYPE);
		// The type is read back with ApCmdCredType.valueOf, so the text written here must be a
		// name that valueOf accepts.
		writer.setValue(sioCredential.getCredType().toString());
		writer.endNode();

		writer.startNode(DATA);
		writer.setValue(ApCmdArrayEncodingHelper.getEncodedStringForU8Array(sioCredential.getData()));
		writer.endNode();

		writer.startNode(DATA_LENGTH_IN_BITS);
		// The length is written as a decimal string, for example "40", and parsed back as an int
		// before being wrapped in ApCmdU16.
		writer.setValue(String.valueOf(sioCredential.getDataLen().toLong()));
		writer.endNode();

		// A null description writes no element, so reading leaves it null.
		if (sioCredential.getDescription() != null) {
			writer.startNode(DESCRIPTION);
			writer.setValue(sioCredential.getDescription());
			writer.endNode();
		}
	}

	@Override
	public SioCredential unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
		// Any missing element leaves its variable null here, including the length, and that null
		// is passed on to the constructor.
		ApCmdCredType credType = null;
		ApCmdU8[] data = null;
		ApCmdU16 length = null;
		String description = null;

		while (reader.hasMoreChildren()) {
			reader.moveDown();

			if (CRED_TYPE.equals(reader.getNodeName())) {
				// Text that valueOf does not recognise throws out of unmarshal.
				credType = ApCmdCredType.valueOf(reader.getValue());
			}
			else if (DATA.equals(reader.getNodeName())) {
				data = ApCmdArrayEncodingHelper.getU8ArrayFromEncodedString(reader.getValue());
			}
			else if (DATA_LENGTH_IN_BITS.equals(reader.getNodeName())) {
				// Text that is not a decimal integer throws NumberFormatException.
				length = new ApCmdU16(Integer.parseInt(reader.getValue()));
			}
			else if (DESCRIPTION.equals(reader.getNodeName())) {
				description = reader.getValue();
			}
			reader.moveUp();
		}

		// The description is not a constructor argument, so it is set on the new credential
		// afterwards.
		final SioCredential sioCredential = new SioCredential(data, length, credType);
		sioCredential.setDescription(description);
		return sioCredential;
	}
}
