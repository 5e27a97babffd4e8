/*
 * Checks that UpdateHubPcbIdCommand builds its write from a hardware version read earlier,
 * changing a single byte. It parses a nine-byte read into an ApCmdHwVersion and builds the command
 * with APERIO_HUB_4. It then compares the bytes of the first extended-description entry with the
 * bytes that were read.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import org.junit.jupiter.api.Test;

/**
 * Switching a hub writes back the hardware version it reported, with only the PCB id changed.
 */
class UpdateHubPcbIdCommandTest {

    @Test
    void theReadHardwareVersionIsSentWithTheNewPcbId() throws Exception {
        // Nine bytes given as a read reply; the expected array below differs from it at one index
        // only.
        byte[] read = {0x01, 0x12, 0x34, 0x56, 0x78, 0x13, 0x21, 0x02, 0x03};
        ApCmdHwVersion hwVersion = new ApCmdHwVersion(new ReadAperioCommand(new Payload(read)));

        UpdateHubPcbIdCommand command = new UpdateHubPcbIdCommand(hwVersion, ApCmdPcbId.APERIO_HUB_4);

        // The first extended-description entry is taken as what the command sends; the cast holds
        // for this command.
        ApCmdHwVersion sent = (ApCmdHwVersion) command.getExtendedDescription().get(0);
        // The expected array is the read one with index 5 moved from 0x13 to 0x14, so every other
        // byte must pass through unchanged.
        assertArrayEquals(new byte[] {0x01, 0x12, 0x34, 0x56, 0x78, 0x14, 0x21, 0x02, 0x03},
                sent.toApCmd().toByteRepresentation());
    }
}
