/*
 * Checks that importing a lock body type data file reads its products and a body type whose sensor
 * and application feature names resolve to the definitions that follow. The body type's hex id,
 * its optional battery thresholds and its protocol form are checked too. A SAXException is
 * expected when a sensor name has no definition or when the definitions come before the body type.
 * Files are built in memory around a fixed version.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.LockBodyTypeData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/**
 * Importing a lock body type data file: body types name sensors and application features that the
 * file defines after them.
 */
class LockBodyTypeDataControllerTest {

    /**
     * The id is written in hex, 0x1F, which reads back as 31; a low battery threshold is given but
     * no flat one.
     */
    private static final String BODY_TYPE = "<bodyType><id>0x1F</id><name>Body</name><sensor>S1</sensor>"
            + "<appFeature>F1</appFeature><batteryThresholdLow>30</batteryThresholdLow></bodyType>";
    /**
     * Definitions of S1 and F1, the names the body type refers to.
     */
    private static final String DEFINITIONS = "<sensor><name>S1</name><ncPort>1</ncPort><ncMask>0x02</ncMask>"
            + "<noPort>1</noPort><noMask>4</noMask><sensorTypeMask>8</sensorTypeMask></sensor>"
            + "<appFeature><name>F1</name><mask>5</mask><value>1</value></appFeature>";

    @Test
    void aFileIsReadWithItsBodyTypesAndWhatTheyName() throws Exception {
        LockBodyTypeData data = LockBodyTypeDataController.INSTANCE.importLockBodyTypeDataFromFile(
                file("<product>P1</product><product>P2</product>" + BODY_TYPE + DEFINITIONS));

        assertEquals(Arrays.asList("P1", "P2"), data.getProducts());
        // Looked up by 31, the decimal value of 0x1F.
        LockBodyType bodyType = data.getLockBodyType(31).get();
        assertEquals("Body", bodyType.getName());
        assertEquals("S1", bodyType.getSensors().get(0).getName());
        assertEquals(5, bodyType.getAppFeatures().get(0).getMask());
        assertEquals(Optional.of(30), bodyType.getBatteryThresholdLow());
        // The file has no batteryThresholdFlat element, so the value is empty rather than a
        // default.
        assertEquals(Optional.empty(), bodyType.getBatteryThresholdFlat());
        // The protocol form carries the same id, 31.
        assertEquals(31, bodyType.toProtocolLockBodyType().getId().toInt());
    }

    @Test
    void aFileNamingAnUndefinedSensorOrBreakingTheSchemaIsRefused() {
        // S2 is named, but only S1 is defined.
        assertThrows(SAXException.class, () -> LockBodyTypeDataController.INSTANCE.importLockBodyTypeDataFromFile(
                file(BODY_TYPE.replace("<sensor>S1</sensor>", "<sensor>S2</sensor>") + DEFINITIONS)));
        // The same elements with the definitions placed before the body type.
        assertThrows(SAXException.class, () -> LockBodyTypeDataController.INSTANCE.importLockBodyTypeDataFromFile(
                file(DEFINITIONS + BODY_TYPE)));
    }

    /**
     * Wraps the content in the root element after version 1.0 and encodes it as UTF-8.
     */
    private static InputStream file(String content) {
        return new ByteArrayInputStream(("<lockBodyTypeData><version>1.0</version>" + content + "</lockBodyTypeData>")
                .getBytes(StandardCharsets.UTF_8));
    }
}
