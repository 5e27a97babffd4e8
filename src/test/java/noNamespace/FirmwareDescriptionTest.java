/*
 * Parses a hand-built firmware description with the generated XML types and reads back one value
 * at each nested level: release info, image, load rules and block. The whole tree is validated
 * against its schema before any value is read. Several numbers recur, such as 4660 as a CRC and a
 * blocked PCB id, so each assertion reads one specific accessor.
 */
package noNamespace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class FirmwareDescriptionTest {

    /**
     * One image with one load rule set and one block; the block's total length equals the image's
     * 32.
     */
    private static final String FIRMWARE = "<aperioFirmware version=\"1.2\">"
            + "<releaseInfo><createdDate>2020-05-04</createdDate><aaCode>AA01</aaCode><buildNumber>17</buildNumber>"
            + "<majorVersion>3</majorVersion><minorVersion>1</minorVersion><notes>Release notes</notes></releaseInfo>"
            + "<image><firmwareType>2</firmwareType><majorVersion>3</majorVersion><minorVersion>1</minorVersion>"
            + "<buildNumber>17</buildNumber><blockSize>256</blockSize><firmwareFlavor>1</firmwareFlavor>"
            + "<loadRules><allowedVersions><version type=\"2\" operation=\"EQUAL_OR_HIGHER\"><majorVersion>2</majorVersion>"
            + "<minorVersion>0</minorVersion><buildNumber>0</buildNumber></version></allowedVersions>"
            + "<flashParamVersion><majorVersion>1</majorVersion><minorVersion>2</minorVersion><patchVersion>3</patchVersion></flashParamVersion>"
            + "<secureAreaBlockedPcbId><blockedPcbId>4660</blockedPcbId><blockedPcbId>4661</blockedPcbId></secureAreaBlockedPcbId></loadRules>"
            + "<totalLength>32</totalLength>"
            + "<block><crc>4660</crc><startAddress>134217728</startAddress><totalLength>32</totalLength>"
            + "<totalBlockDataLength>32</totalBlockDataLength><blockData>00FF</blockData></block></image>"
            + "</aperioFirmware>";

    @Test
    void firmwareDescriptionReadsBackThroughTheGeneratedTypes() throws Exception {
        // As the program's firmware file reader opens a firmware file
        AperioFirmwareDocument.AperioFirmware firmware;
        try (InputStream input = new ByteArrayInputStream(FIRMWARE.getBytes(StandardCharsets.UTF_8))) {
            // Factory.parse loads the whole stream into memory, so the stream can be closed before
            // the accessors are used.
            firmware = AperioFirmwareDocument.Factory.parse(input).getAperioFirmware();
        }
        // validate checks the parsed tree against the schema and returns false instead of
        // throwing.
        assertTrue(firmware.validate());
        assertEquals("1.2", firmware.getVersion());
        assertEquals("Release notes", firmware.getReleaseInfo().getNotes());

        ImageDocument.Image image = firmware.getImageArray(0);
        // firmwareType is read as a string, so the element's 2 comes back as "2".
        assertEquals("2", image.getFirmwareType());
        assertEquals(256, image.getBlockSize());
        // isSet tells whether an optional element was present: firmwareFlavor is present,
        // dependency is not.
        assertTrue(image.isSetFirmwareFlavor());
        assertFalse(image.isSetDependency());

        LoadRulesDocument.LoadRules loadRules = image.getLoadRules();
        VersionDocument.Version allowed = loadRules.getAllowedVersions().getVersionArray(0);
        // The operation attribute comes back as the generated Operation enum.
        assertEquals(Operation.EQUAL_OR_HIGHER, allowed.getOperation());
        assertEquals("3", loadRules.getFlashParamVersion().getPatchVersion());
        // Repeated blockedPcbId elements come back as a long array in document order.
        assertArrayEquals(new long[] {4660, 4661}, loadRules.getSecureAreaBlockedPcbId().getBlockedPcbIdArray());

        // getBlockArray returns all the blocks; index 0 is the only one here.
        BlockDocument.Block block = image.getBlockArray()[0];
        assertEquals(4660, block.getCrc());
        assertEquals(134217728, block.getStartAddress());
        assertEquals("00FF", block.getBlockData());
    }
}
