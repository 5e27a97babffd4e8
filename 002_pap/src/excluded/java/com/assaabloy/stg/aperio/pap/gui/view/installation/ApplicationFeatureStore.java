/*
 * Holds application feature data read from an XML stream and saves it through the shared
 * ConfigurationStorage. Callers use the single INSTANCE: parseFeatures reads the stream and keeps
 * the result in a field, and store writes that field. parseFeatures therefore has to succeed
 * before store is called.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.core.exception.AppException;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeatureData;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ApplicationFeatureStore {

	public static final ApplicationFeatureStore INSTANCE = new ApplicationFeatureStore();

	private ApplicationFeatureData features;

	private ApplicationFeatureStore() {
	}

	public ApplicationFeatureData parseFeatures(final InputStream xmlStream) {

		try {
			// A new parser is made for every call because the parser collects results in lists it
			// never clears, so reusing one would mix in features from earlier streams.
			final ApplicationFeatureXmlParser applicationFeatureXmlParser = new ApplicationFeatureXmlParser();

			features = applicationFeatureXmlParser.parse(xmlStream);

			return features;
		} catch (final IOException | ParserConfigurationException | SAXException e) {
			throw new AppException("Unable to import application feature data from file", e);
		}
	}

	public void store() {
		// Fails when no earlier parseFeatures call has produced data.
		Preconditions.requireNonNull(features, () -> "Application feature data was null");

		final Optional<ApplicationFeatureData> storedFeatures = getStoredFeatures();

		// An existing stored record is updated; with none stored yet, the data is inserted
		// instead.
		if (storedFeatures.isPresent()) {
			ConfigurationStorage.getInstance().updateApplicationFeatures(features);
		} else {
			ConfigurationStorage.getInstance().insertApplicationFeatures(features);
		}
	}

	public Optional<ApplicationFeatureData> getStoredFeatures() {
		return ConfigurationStorage.getInstance().findApplicationFeatures();
	}
}
