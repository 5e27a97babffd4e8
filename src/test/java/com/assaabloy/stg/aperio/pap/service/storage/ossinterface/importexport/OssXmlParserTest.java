/*
 * Parses one OSS configuration document from bytes, checks the single door it yields, then
 * attaches a door result and checks the result document written from it. A second test changes one
 * manufacturer parameter, and a third checks format detection on raw strings. FILE embeds the DOOR
 * template twice, once under DoorAdd and once under DoorChange, and the two copies differ only in
 * the extended unlock time.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.importexport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.ossxml.OssXmlValidator;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Configuration;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Door;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.DoorResult;
import com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerdata.Error;
import com.assaabloy.stg.aperio.pap.service.storage.xml.StorageFormat;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * An OSS interface file read into a site configuration (door add and change, manufacturer data) and
 * a result file written from it.
 */
class OssXmlParserTest {

    /**
     * Template with one %d slot for the extended unlock time; the doorgroups list mixes a number
     * with a non-number, and the test expects hasNoMacAddress to be true for this door.
     */
    private static final String DOOR = "<Door><Id>7</Id><Name>Main entrance</Name><SiteId>3</SiteId>"
            + "<DefaultUnlockTime>5</DefaultUnlockTime><ExtendedUnlockTime>%d</ExtendedUnlockTime>"
            + "<manufacturerData><serial>-</serial><ASSA_ABLOY_PARAMETERS>TimeZone=Europe/Berlin</ASSA_ABLOY_PARAMETERS>"
            + "</manufacturerData><doorgroups><int>2</int><int>x</int></doorgroups></Door>";

    /**
     * Both copies carry door id 7 and site 3, one with 10 and one with 20, so the parsed unlock
     * time shows which section wins.
     */
    private static final String FILE = "<Configuration xmlns='http://oss-so.com'><configName>Site</configName>"
            + "<DoorAdd>" + String.format(DOOR, 10) + "</DoorAdd>"
            + "<DoorChange>" + String.format(DOOR, 20) + "</DoorChange></Configuration>";

    @Test
    void readsDoorsAndWritesResults() throws Exception {
        Configuration configuration = new OssXmlParser().parse(
                new ByteArrayInputStream(FILE.getBytes(StandardCharsets.UTF_8)));

        assertEquals("Site", configuration.getConfigName());
        // The change replaces the added door of the same site and id.
        assertEquals(1, configuration.getDoors().size());
        Door door = configuration.getDoors().iterator().next();
        assertEquals("Main entrance", door.getName());
        assertEquals("3", door.getSite());
        // 20 comes from the DoorChange copy, not the 10 from DoorAdd.
        assertEquals(Integer.valueOf(20), door.getExtendedUnlockTime());
        // Only 2 is expected, so the "x" entry must be dropped; the empty warnings check below
        // shows this happens without a warning.
        assertEquals(Collections.singletonList(2), door.getDoorGroups());
        assertTrue(door.hasNoMacAddress());
        // The test expects "TimeZone=Europe/Berlin" to become the key TimeZone with the value
        // Europe/Berlin.
        assertEquals("Europe/Berlin", door.getManufacturerData().getParameters().get("TimeZone"));
        assertTrue(configuration.getWarnings().isEmpty());

        // Error is the manufacturerdata class imported above, not java.lang.Error; its door id 7
        // matches the parsed door.
        Error error = new Error();
        error.setDoorId(7L);
        error.setErrorCode(Door.ERROR_CODE_FAILED_COMMANDS);
        DoorResult result = new DoorResult();
        result.setError(error);
        configuration.addDoorResult(result);
        String written = new OssXmlParser().generateDocument(configuration);

        assertTrue(written.contains("<ConfigurationResult xmlns=\"http://oss-so.com\">"), written);
        // The test expects Door.ERROR_CODE_FAILED_COMMANDS to be written as 1.
        assertTrue(written.contains("<ErrorCode>1</ErrorCode>"), written);
        assertTrue(written.contains("<transferTimestamp>"), written);
    }

    @Test
    void readsAParameterWithAnEmptyValue() throws Exception {
        Configuration configuration = new OssXmlParser().parse(new ByteArrayInputStream(
                FILE.replace("TimeZone=Europe/Berlin", "TimeZone=").getBytes(StandardCharsets.UTF_8)));

        // Nothing after the equals sign must give an empty string, not null or a missing key.
        assertEquals("", configuration.getDoors().iterator().next().getManufacturerData().getParameters().get("TimeZone"));
    }

    @Test
    void detectsTheFileFormat() {
        // The four inputs differ in their root element: a namespaced Configuration gives OSS,
        // doc_doors gives APERIO_OFFLINE, EncryptedConfiguration gives OSS_ENCRYPTED, and text
        // that is not XML gives UNKNOWN.
        assertEquals(StorageFormat.OSS, OssXmlValidator.detectVersionFromString(FILE).format);
        assertEquals(StorageFormat.APERIO_OFFLINE,
                OssXmlValidator.detectVersionFromString("<doc_doors><door/></doc_doors>").format);
        assertEquals(StorageFormat.OSS_ENCRYPTED,
                OssXmlValidator.detectVersionFromString("<EncryptedConfiguration/>").format);
        assertEquals(StorageFormat.UNKNOWN, OssXmlValidator.detectVersionFromString("no xml").format);
    }
}
