/*
 * Reads a stored CredentialFormatter by looking at the class attribute of a mifareFormatter child
 * and building the matching formatter directly. Writing is left to
 * ClassFilteredReflectionConverter. Reading starts from DEFAULT_FORMATTER, so a missing child or
 * an unrecognised alias keeps the default. If several mifareFormatter children appear, the last
 * recognised one wins.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareUidDecimalFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareUidHexFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareUidReverseDecimalFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.mifare.MifareUidReverseHexFormatter;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

public class UidFormatterConverter extends ClassFilteredReflectionConverter {

	public UidFormatterConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	public boolean supports(Class<?> type) {
		return type.equals(CredentialFormatter.class);
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
	                        UnmarshallingContext unmarshallingContext) {
		MifareCredentialFormatter mifareFormatter = CredentialFormatter.DEFAULT_FORMATTER;

		while (reader.hasMoreChildren()) {
			reader.moveDown();
			if ("mifareFormatter".equals(reader.getNodeName())) {
				// The class attribute holds the alias of the stored formatter
				switch (reader.getAttribute("class")) {
					case "mifareUidReverseHexFormatter":
						mifareFormatter = new MifareUidReverseHexFormatter();
						break;
					case "mifareUidReverseDecimalFormatter":
						mifareFormatter = new MifareUidReverseDecimalFormatter();
						break;
					case "mifareUidHexFormatter":
						mifareFormatter = new MifareUidHexFormatter();
						break;
					case "mifareUidDecimalFormatter":
						mifareFormatter = new MifareUidDecimalFormatter();
						break;
				}
			}
			// Runs for every child, including ones not named mifareFormatter, to keep the reader
			// at the right depth.
			reader.moveUp();
		}

		// A new CredentialFormatter is returned even when no formatter node was found, wrapping
		// the default.
		return new CredentialFormatter(mifareFormatter);
	}

}
