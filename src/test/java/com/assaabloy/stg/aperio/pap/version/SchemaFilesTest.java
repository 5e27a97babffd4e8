/*
 * Runs one parameterised case per schema: each row pairs a schema path below the pap resource
 * folder with a document that must validate and one that must fail. The factory is built fresh for
 * each row and restricts external schema and DTD access before compiling. A schema that includes
 * or imports another file could therefore fail to load here.
 */
package com.assaabloy.stg.aperio.pap.version;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.net.URL;
import java.util.stream.Stream;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Validator;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.xml.sax.SAXException;

/**
 * Each schema the program loads (under /com/assaabloy/stg/aperio/pap, as SchemaXmlValidator and OssXmlValidator
 * resolve them) accepts a file in its format and refuses a broken one. SchemaXmlValidator is not in the build yet,
 * so the schemas are checked with javax.xml.validation set up the way it sets it up.
 */
class SchemaFilesTest {

    /**
     * Seven day entries, numbered 0 to 6, each with a day type; both schedule documents share
     * them, so only the schedule part differs between the good one and the broken one.
     */
    private static final String WEEK = "<weekdays><day daynumber='0' daytype='1'/><day daynumber='1' daytype='1'/>"
            + "<day daynumber='2' daytype='1'/><day daynumber='3' daytype='1'/><day daynumber='4' daytype='1'/>"
            + "<day daynumber='5' daytype='2'/><day daynumber='6' daytype='2'/></weekdays>";

    /**
     * Each row holds the schema path, a valid document and an invalid one. Each invalid document
     * departs from its valid partner as the note beside it says, by a version that is not a
     * number, or by dropping configName and leaving DoorAdd empty.
     */
    static Stream<Arguments> schemas() {
        return Stream.of(
                Arguments.of("/schemas/schedule.xsd",
                        "<scheduledata number='7'><exceptions><year value='2025'><entry><startdate>2025-12-24</startdate>"
                                + "<enddate>2025-12-26</enddate><daytype>3</daytype></entry></year></exceptions>" + WEEK
                                + "<schedules><schedule number='2' type='1'><daytype value='1'>"
                                + "<start-interval>8:00</start-interval><end-interval>17:30</end-interval>"
                                + "</daytype></schedule></schedules></scheduledata>",
                        // schedule numbers run from 2 to 15
                        "<scheduledata number='7'>" + WEEK + "<schedules><schedule number='16' type='0'/></schedules>"
                                + "</scheduledata>"),
                Arguments.of("/schemas/LockBodyType.xsd",
                        "<lockBodyTypeData><version>1.0</version><product>P1</product><bodyType><id>0x01</id>"
                                + "<name>Body</name><sensor>S1</sensor><appFeature>F1</appFeature>"
                                + "<batteryThresholdLow>30</batteryThresholdLow></bodyType><sensor><name>S1</name>"
                                + "<ncPort>1</ncPort><ncMask>0x02</ncMask><noPort>1</noPort><noMask>4</noMask>"
                                + "<sensorTypeMask>8</sensorTypeMask></sensor><appFeature><name>F1</name><mask>1</mask>"
                                + "<value>1</value></appFeature></lockBodyTypeData>",
                        // a sensor needs its ports and masks
                        "<lockBodyTypeData><version>1.0</version><sensor><name>S1</name></sensor></lockBodyTypeData>"),
                Arguments.of("/schemas/ManageApplicationFeatures.xsd",
                        "<applicationFeatureData><version>1.0</version><applicationFeature><product>P1</product>"
                                + "<appFeature>F1</appFeature></applicationFeature><appFeature><name>F1</name>"
                                + "<mask>1</mask><value>0</value></appFeature></applicationFeatureData>",
                        "<applicationFeatureData><version>one</version></applicationFeatureData>"),
                Arguments.of("/schemas/oss-interface/1.0/ManufacturerProductData.xsd",
                        "<Configuration xmlns='http://oss-so.com'><configName>Site</configName>"
                                + "<Timestamp>2025-01-01T10:00:00Z</Timestamp><DoorAdd><Door><DoorId>1</DoorId></Door>"
                                + "</DoorAdd></Configuration>",
                        "<Configuration xmlns='http://oss-so.com'><DoorAdd/></Configuration>"));
    }

    @ParameterizedTest
    @MethodSource("schemas")
    void schemaAcceptsItsFormatAndRefusesABrokenFile(String schemaPath, String good, String broken) throws SAXException {
        // The fixed prefix is prepended, so rows hold paths relative to the pap resource folder.
        URL url = getClass().getResource("/com/assaabloy/stg/aperio/pap" + schemaPath);
        // Using the path as the message names the schema that was not found.
        assertNotNull(url, schemaPath);
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // These JAXP access properties must be set before newSchema, because they govern what the
        // schema compiler may fetch.
        factory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        factory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        // newSchema compiles the schema and throws SAXException if the schema itself is invalid;
        // the validator then checks exactly two documents.
        Validator validator = factory.newSchema(url).newValidator();
        // The valid document must pass without any exception, warnings included.
        assertDoesNotThrow(() -> validator.validate(new StreamSource(new StringReader(good))));
        // The broken document must raise SAXException, which validate throws for a document that
        // breaks the schema.
        assertThrows(SAXException.class, () -> validator.validate(new StreamSource(new StringReader(broken))));
    }
}
