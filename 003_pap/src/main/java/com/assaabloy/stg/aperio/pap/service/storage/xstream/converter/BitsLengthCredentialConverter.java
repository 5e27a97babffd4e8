/*
 * Saves and loads bits-length credentials as XML child elements: the encoded data bytes, the data
 * length in bits, and an optional description. marshal writes these elements in a fixed order.
 * unmarshal accepts them in any order, skips unknown names, and passes the collected data and
 * length to the subclass's getCredential. Three nested subclasses bind the converter to iClass and
 * low-frequency credentials, which wrap the length in ApCmdU8, and to Seos, which wraps it in
 * ApCmdU16. Each subclass claims only its exact class.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.iclass.IClassCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency.LowFrequencyCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.seos.SeosCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Abstract converter that converts {@link BitsLengthCredential} into an equivalent XML representation in PAP project files.
 * Subclasses create the concrete credential.
 */
public abstract class BitsLengthCredentialConverter<T extends ApCmdUBaseValue, U extends ApCmdCredentialData> extends PapXStreamConverter {
	/**
	 * marshal and unmarshal share these element names, so renaming one means saved files that use
	 * the old name are no longer matched when read.
	 */
	public static final String DATA = "data";
	public static final String DATA_LENGTH_IN_BITS = "dataLengthInBits";

	public static final String DESCRIPTION = "description";

	/**
	 * Called once at the end of unmarshal. Data is null and the length is 0 when the file lacked
	 * those elements, so implementations receive them unchecked.
	 */
	protected abstract BitsLengthCredential<T, U> getCredential(final ApCmdU8[] data, final int dataLengthInBits);

	@Override
	public void marshal(final Object source, final HierarchicalStreamWriter writer, final MarshallingContext context) {
		final BitsLengthCredential<?, ?> bitsLengthCredential = (BitsLengthCredential<?, ?>) source;
		writer.startNode(DATA);
		writer.setValue(ApCmdArrayEncodingHelper.getEncodedStringForU8Array(bitsLengthCredential.getData()));
		writer.endNode();

		writer.startNode(DATA_LENGTH_IN_BITS);
		// The length is written as a decimal string of its long value, so 26 bits gives "26",
		// which unmarshal parses back with Integer.parseInt.
		writer.setValue(String.valueOf(bitsLengthCredential.getDataLen().toLong()));
		writer.endNode();

		// A null description writes no element, and reading such a file leaves the description
		// null.
		if (bitsLengthCredential.getDescription() != null) {
			writer.startNode(DESCRIPTION);
			writer.setValue(bitsLengthCredential.getDescription());
			writer.endNode();
		}
	}

	@Override
	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
		// These are the values used when an element is missing: no data, length 0 and no
		// description.
		ApCmdU8[] data = null;
		int length = 0;
		String description = null;

		while (reader.hasMoreChildren()) {
			reader.moveDown();

			// A child with any other name matches no branch and is skipped. The moveUp below must
			// run for every child so the reader is back on the credential element before it tests
			// for the next sibling.
			if (DATA.equals(reader.getNodeName())) {
				data = ApCmdArrayEncodingHelper.getU8ArrayFromEncodedString(reader.getValue());
			}
			else if (DATA_LENGTH_IN_BITS.equals(reader.getNodeName())) {
				// Text that is not a decimal integer throws NumberFormatException out of
				// unmarshal.
				length = Integer.parseInt(reader.getValue());
			}
			else if (DESCRIPTION.equals(reader.getNodeName())) {
				description = reader.getValue();
			}

			reader.moveUp();
		}
		final BitsLengthCredential<T, U> bitsLengthCredential = getCredential(data, length);
		// The factory takes only data and length, so the description is set on the new credential
		// afterwards.
		bitsLengthCredential.setDescription(description);
		return bitsLengthCredential;
	}

	/**
	 * Converter for {@link IClassCredential credentials}.
	 */
	public static class IClass extends BitsLengthCredentialConverter<ApCmdU8, ApCmdBitsLengthCred.DataLengthU8> {
		@Override
		protected BitsLengthCredential<ApCmdU8, ApCmdBitsLengthCred.DataLengthU8> getCredential(final ApCmdU8[] data, final int dataLengthInBits) {
			// The parsed int is wrapped in an 8-bit value here, while Seos below uses a 16-bit
			// one.
			return new IClassCredential(data, new ApCmdU8(dataLengthInBits));
		}

		@Override
		public boolean canConvertType(final Class<?> type) {
			// equals, not isAssignableFrom, so subclasses of IClassCredential are not claimed by
			// this converter.
			return type.equals(IClassCredential.class);
		}

	}

	/**
	 * Converter for {@link LowFrequencyCredential credentials}.
	 */
	public static class LowFrequency extends BitsLengthCredentialConverter<ApCmdU8, ApCmdBitsLengthCred.DataLengthU8> {
		@Override
		protected BitsLengthCredential<ApCmdU8, ApCmdBitsLengthCred.DataLengthU8> getCredential(final ApCmdU8[] data, final int dataLengthInBits) {
			return new LowFrequencyCredential(data, new ApCmdU8(dataLengthInBits));
		}

		@Override
		public boolean canConvertType(final Class<?> type) {
			return type.equals(LowFrequencyCredential.class);
		}
	}

	/**
	 * Converter for {@link SeosCredential credentials}.
	 */
	public static class Seos extends BitsLengthCredentialConverter<ApCmdU16, ApCmdBitsLengthCred.DataLengthU16> {
		@Override
		protected BitsLengthCredential<ApCmdU16, ApCmdBitsLengthCred.DataLengthU16> getCredential(final ApCmdU8[] data, final int dataLengthInBits) {
			// Seos lengths use ApCmdU16, matching the DataLengthU16 type parameter.
			return new SeosCredential(data, new ApCmdU16(dataLengthInBits));
		}

		@Override
		public boolean canConvertType(final Class<?> type) {
			return type.equals(SeosCredential.class);
		}

	}
}
