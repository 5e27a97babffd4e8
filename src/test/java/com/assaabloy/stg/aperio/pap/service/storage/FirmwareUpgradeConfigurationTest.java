/*
 * Round-trips a FirmwareUpgradeConfiguration through XStreamWrapper's XML. It checks that the
 * stored copy keeps the image list, a trimmed device configuration name, the time-and-date flag
 * and the log path. The two images differ in most of their fields, so a field lost on either side
 * would break the list equality.
 */
package com.assaabloy.stg.aperio.pap.service.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareImageInfo;
import com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade.FwUpgradeStatus;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.XStreamWrapper;
import com.assaabloy.stg.aperio.pap.util.common.Version;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class FirmwareUpgradeConfigurationTest {

    @Test
    void storedConfigurationKeepsImagesAndSteps() throws Exception {
        // The main image has an unknown second version, a NOT_STARTED status and an empty last
        // text value.
        FirmwareImageInfo main = new FirmwareImageInfo(ApCmdFwMcuIdentifier.APCMD_FW_MCU_GLU_MAIN, Version.parse("3.1.17"),
                Version.UNKNOWN, "1", FwUpgradeStatus.NOT_STARTED, true, false, "main.bin", "");
        // The second image has set versions, a COMPLETED status and the flags the other way round
        // from the main image.
        FirmwareImageInfo psb = new FirmwareImageInfo(ApCmdFwMcuIdentifier.PSB_AND_MAIN_APPLICATION, Version.parse("2.0.5"),
                Version.parse("3.1.17"), "1", FwUpgradeStatus.COMPLETED, false, true, "psb.bin", "group");
        List<FirmwareImageInfo> images = Arrays.asList(main, psb);

        // The name "Night" and the file fw.afw are stored as well, but are not checked after the
        // round trip.
        String xml = XStreamWrapper.INSTANCE.transformObjectToString(
                new FirmwareUpgradeConfiguration("Night", new File("fw.afw"), images, true, " Front ", "/tmp/logs"));
        FirmwareUpgradeConfiguration stored =
                XStreamWrapper.INSTANCE.transformStringToObject(xml, FirmwareUpgradeConfiguration.class);

        // The root element uses the alias FwUpgradeConfiguration; the XML is passed as the failure
        // message so a mismatch shows what was written.
        assertTrue(xml.contains("<FwUpgradeConfiguration>"), xml);
        // List equality compares both images field by field through FirmwareImageInfo's equals, in
        // order.
        assertEquals(images, stored.getInfoViews());
        // Given as " Front " with spaces and read back without them.
        assertEquals("Front", stored.getDeviceConfigurationName());
        assertTrue(stored.shouldSetTimeAndDate());
        assertEquals("/tmp/logs", stored.getLogFilesPath());
    }
}
