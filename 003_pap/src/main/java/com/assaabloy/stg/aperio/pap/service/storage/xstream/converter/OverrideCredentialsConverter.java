/*
 * Writes override credentials by copying them into a new ArrayList and letting the marshalling
 * context convert that list. Reading does the reverse: the context converts the element into a
 * List, which is wrapped in a new OverrideCredentials. An element with no text gives an empty one.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.domain.credentials.OverrideCredentials;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

public class OverrideCredentialsConverter extends PapXStreamConverter {

	@Override
	public void marshal(final Object source, final HierarchicalStreamWriter writer, final MarshallingContext context) {
		final OverrideCredentials overrideCredentials = (OverrideCredentials) source;
		// The list written is this copy, not the OverrideCredentials object, so only the
		// credentials returned by asList are saved.
		final List<Credential<?>> credentials = new ArrayList<>();
		credentials.addAll(overrideCredentials.asList());

		context.convertAnother(credentials);
	}

	@Override
	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
		final String value = reader.getValue();
		final List<Credential<?>> credentials;
		// Empty text means no credentials were saved, so an empty list is used instead of asking
		// the context to convert nothing.
		if (value.isEmpty()) {
			credentials = new ArrayList<>();
		}
		else {
			credentials = convert(context, value);
		}

		return new OverrideCredentials(credentials);
	}

	@SuppressWarnings("unchecked")
	private List<Credential<?>> convert(final UnmarshallingContext context, final String value) {
		// The cast is unchecked, so the list's elements are not verified to be credentials here.
		return (List<Credential<?>>) context.convertAnother(value, List.class);
	}

	@Override
	public boolean canConvertType(final Class<?> type) {
		return type.equals(OverrideCredentials.class);
	}
}
