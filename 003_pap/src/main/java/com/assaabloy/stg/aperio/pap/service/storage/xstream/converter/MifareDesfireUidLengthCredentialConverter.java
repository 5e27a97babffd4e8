package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Arrays;

public class MifareDesfireUidLengthCredentialConverter extends PapXStreamReflectionConverter {
	/**
	 * Length of the all-zero uid that marks a uid not restored from XML.
	 */
	private static final int UID_LENGTH_IN_BYTES = 7;

	public MifareDesfireUidLengthCredentialConverter(final Mapper mapper, final ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	/**
	 * A credential read by XStream may come with an all-zero uid, since the uid is not stored in the XML.
	 * In that case the credential is recreated from its data, so that the uid is derived from the data again,
	 * and the description is carried over.
	 */
	@Override
	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
		final MifareDesfireUidLengthCredential credential = (MifareDesfireUidLengthCredential) super.unmarshal(reader, context);

		// The uid must equal seven zero bytes exactly; any other uid, including a uid of a
		// different length, is kept as it was read.
		if (Arrays.equals(credential.getUid(), ApCmdHelper.createEmptyArray(UID_LENGTH_IN_BYTES))) {
			// Only data and description are carried over; any other field restored by reflection
			// is dropped with the first instance.
			final MifareDesfireUidLengthCredential emptyUidCredential = new MifareDesfireUidLengthCredential(credential.getData());
			emptyUidCredential.setDescription(credential.getDescription());
			return emptyUidCredential;
		}
		else {
			return credential;
		}
	}

	@Override
	public boolean canConvertType(final Class<?> aClass) {
		return aClass.equals(MifareDesfireUidLengthCredential.class);
	}
}
