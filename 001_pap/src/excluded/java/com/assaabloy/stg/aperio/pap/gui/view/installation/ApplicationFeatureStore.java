package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.FeatureBundle;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Process-wide singleton holding the last feature bundle loaded, which is what saveFeatureData
 * persists.
 */
public class ApplicationFeatureStore {
    public static final ApplicationFeatureStore INSTANCE = new ApplicationFeatureStore();
    private FeatureBundle featureData;

    private ApplicationFeatureStore() { /*Intentionally empty*/ }

    /**
     * Loads the feature information from an InputStream and returns the {@link FeatureBundle}
     *
     * @param inputStream InputStream containing the feature information XML file
     * @return A new {@link FeatureBundle} instance
     */
    public FeatureBundle loadFeatureData(InputStream inputStream) {
        try {
            // The field is overwritten before the read can fail, so a failed load leaves the
            // previously loaded bundle in place.
            featureData = new FeatureDataXmlReader().read(inputStream);
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new ServiceException("Unable to import application feature data from file", e);
        }
        return featureData;
    }

    /**
     * Saves the loaded {@link FeatureBundle} to the application configuration storage
     * If stored feature data exists it will be synchronized with the loaded bundle
     */
    public void saveFeatureData() {
        // loadFeatureData must have succeeded at least once before this is called.
        Validate.notNull(featureData, "Application feature data was null");

        // Existing stored data is synchronized with the bundle, not overwritten; a first save
        // stores it as it is.
        if (getStoredFeatureData().isPresent()) {
            ConfigurationStorage.getInstance().synchronizeApplicationFeatureData(featureData);
        } else {
            ConfigurationStorage.getInstance().saveApplicationFeatureData(featureData);
        }
    }

    /**
     * Returns the stored application feature data from the application configuration storage
     *
     * @return An Optional of the stored {@link FeatureBundle}
     */
    public Optional<FeatureBundle> getStoredFeatureData() {
        return ConfigurationStorage.getInstance().loadApplicationFeatureData();
    }

}
