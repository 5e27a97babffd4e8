/*
 * Reads a CredentialFormatter from XML by looking only for a mifareFormatter child and choosing a
 * concrete Mifare formatter from that child's class attribute. All other children are skipped.
 * Writing is not overridden, so it falls to the inherited reflection behaviour. When nothing
 * usable is found, the default Mifare formatter is kept.
 */
package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidDecimalStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidHexStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidReverseDecimalStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidReverseHexStringFormatter;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converter that converts {@link com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter} into an equivalent XML representation in PAP project files.
 */
public class CredentialFormatterConverter extends PapXStreamReflectionConverter {
	public CredentialFormatterConverter(final Mapper mapper, final ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	public boolean canConvertType(final Class<?> type) {
		return type.equals(CredentialFormatter.class);
	}

	@Override
	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {

		// Starting from the default means a file with no mifareFormatter child, or with an
		// unrecognised class name, still yields a complete formatter.
		MifareCredentialFormatter mifareFormatter = CredentialFormatter.DEFAULT_MIFARE_CREDENTIAL_FORMATTER;
		while (reader.hasMoreChildren()) {
			reader.moveDown();

			if ("mifareFormatter".equals(reader.getNodeName())) {
				// The attribute must be present, because a switch on a null String throws
				// NullPointerException.
				final String mifareFormatterName = reader.getAttribute("class");
				// There is no default branch, so an unmatched name keeps the previous choice. If
				// several mifareFormatter children appear, the last recognised one wins.
				switch (mifareFormatterName) {
					case ("mifareUidReverseHexFormatter"):
						mifareFormatter = new MifareCredentialUidReverseHexStringFormatter();
						break;
					case ("mifareUidReverseDecimalFormatter"):
						mifareFormatter = new MifareCredentialUidReverseDecimalStringFormatter();
						break;
					case ("mifareUidHexFormatter"):
						mifareFormatter = new MifareCredentialUidHexStringFormatter();
						break;
					case ("mifareUidDecimalFormatter"):
						mifareFormatter = new MifareCredentialUidDecimalStringFormatter();
						break;
				}
			}

			reader.moveUp();
		}

		// Each call builds a new CredentialFormatter around the chosen Mifare formatter.
		return new CredentialFormatter(mifareFormatter);
	}
}
