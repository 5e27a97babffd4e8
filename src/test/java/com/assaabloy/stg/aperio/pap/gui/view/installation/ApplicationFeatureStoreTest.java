/*
 * Checks that loading an application feature data file reads its version, description and
 * features, with each feature's products and the feature it names. A file is refused with a
 * ServiceException when a feature names a feature that is never defined or when the definitions
 * come before the features. Each test builds the XML in memory, and file() wraps it in the root
 * element with a fixed version.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeature;
import com.assaabloy.stg.aperio.pap.gui.view.installation.feature.ApplicationFeatureData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Importing an application feature data file: each application feature names products and a
 * feature that the file defines after it.
 */
class ApplicationFeatureStoreTest {

    /**
     * One application feature for two products, naming feature F1.
     */
    private static final String FEATURES = "<applicationFeature><product>P1</product><product>P2</product>"
            + "<appFeature>F1</appFeature></applicationFeature>";
    /**
     * F1's definition; its mask of 5 is what the first test reads back through the feature that
     * names it.
     */
    private static final String DEFINITIONS = "<appFeature><name>F1</name><mask>5</mask><value>1</value></appFeature>";

    @Test
    void aFileIsReadWithItsFeaturesAndWhatTheyName() throws Exception {
        ApplicationFeatureData data = ApplicationFeatureStore.INSTANCE.loadFeatureData(
                file("<description>Text</description>" + FEATURES + DEFINITIONS));

        // 1.5 comes from the version element that file() writes into every test file.
        assertEquals(1.5f, data.getVersion());
        assertEquals("Text", data.getDescription());
        ApplicationFeature feature = data.getFeatures().get(0);
        assertEquals(Arrays.asList("P1", "P2"), feature.getProducts());
        assertEquals(5, feature.getAppFeature().getMask());
    }

    @Test
    void aFileNamingAnUndefinedFeatureOrBreakingTheSchemaIsRefused() {
        // F2 is named, but only F1 is defined.
        assertThrows(ServiceException.class, () -> ApplicationFeatureStore.INSTANCE.loadFeatureData(
                file(FEATURES.replace(">F1<", ">F2<") + DEFINITIONS)));
        // The same elements in the other order, definitions before features.
        assertThrows(ServiceException.class, () -> ApplicationFeatureStore.INSTANCE.loadFeatureData(
                file(DEFINITIONS + FEATURES)));
    }

    /**
     * Wraps the content in the root element after version 1.5 and encodes it as UTF-8, so each
     * test reads from memory rather than from disk.
     */
    private static InputStream file(String content) {
        return new ByteArrayInputStream(("<applicationFeatureData><version>1.5</version>" + content
                + "</applicationFeatureData>").getBytes(StandardCharsets.UTF_8));
    }
}
