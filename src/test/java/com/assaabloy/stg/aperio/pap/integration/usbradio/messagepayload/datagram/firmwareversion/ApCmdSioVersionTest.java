package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv.SeProcessorType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The SE version as a lock sends it, with and without the SE processor byte that the PIV
 * configuration picks its firmware by.
 */
class ApCmdSioVersionTest {

    private static ApCmdSioVersion read(byte[] data) throws ServiceException {
        return new ApCmdSioVersion(new ReadAperioCommand(new Payload(data)));
    }

    @Test
    void seProcessorIsReadFromTheOptionalLastByte() throws ServiceException {
        // This is a 20-byte version with no processor byte. Only the first two bytes are set and
        // the rest are zero.
        byte[] version = new byte[20];
        version[0] = 3;
        version[1] = 1;
        // When the 21st byte is absent, the processor falls back to SLE88.
        assertEquals(SeProcessorType.SLE88, read(version).getSeProcessorType());

        byte[] st33j = Arrays.copyOf(version, 21);
        // Byte 20 set to 0x04 selects ST33J.
        st33j[20] = 0x04;
        assertEquals(SeProcessorType.ST33J, read(st33j).getSeProcessorType());

        byte[] unset = Arrays.copyOf(version, 21);
        // 0xFF in byte 20 counts as unset and gives the same SLE88 as a 20-byte version.
        unset[20] = (byte) 0xFF;
        assertEquals(SeProcessorType.SLE88, read(unset).getSeProcessorType());

        // the processor does not make another firmware
        assertTrue(read(version).isSame(read(st33j)));
    }
}
