package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeatureData;
import com.assaabloy.stg.aperio.pap.service.storage.StorageService;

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
    private ApplicationFeatureData featureData;

    private ApplicationFeatureStore() { /*Intentionally empty*/ }

    /**
     * Loads the feature information from an InputStream and returns the {@link ApplicationFeatureData}
     *
     * @param inputStream InputStream containing the feature information XML file
     * @return A new {@link ApplicationFeatureData} instance
     */
    public ApplicationFeatureData loadFeatureData(InputStream inputStream) throws ServiceException {
        try {
            // The field is overwritten before the read can fail, so a failed load leaves the
            // previously loaded bundle in place.
            featureData = new ApplicationFeatureXmlParser().parse(inputStream);
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new ServiceException("Unable to import application feature data from file", e);
        }
        return featureData;
    }

    /**
     * Saves the loaded {@link ApplicationFeatureData} to the application configuration storage
     * If stored feature data exists it will be synchronized with the loaded bundle
     */
    public void saveFeatureData() throws ServiceException {
        // loadFeatureData must have succeeded at least once before this is called.
        Validate.notNull(featureData, "Application feature data was null");

        // Existing stored data is synchronized with the bundle, not overwritten; a first save
        // stores it as it is.
        if (getStoredFeatureData().isPresent()) {
            StorageService.getInstance().synchronizeApplicationFeatureData(featureData);
        } else {
            StorageService.getInstance().saveApplicationFeatureData(featureData);
        }
    }

    /**
     * Returns the stored application feature data from the application configuration storage
     *
     * @return An Optional of the stored {@link ApplicationFeatureData}
     */
    public Optional<ApplicationFeatureData> getStoredFeatureData() throws ServiceException {
        return StorageService.getInstance().loadApplicationFeatureData();
    }

}
