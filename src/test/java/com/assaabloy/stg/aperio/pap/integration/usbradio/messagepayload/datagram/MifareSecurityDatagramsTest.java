/*
 * Reads the security mode, the master key and the slot index datagrams from raw bytes and writes
 * them back. The security mode is read into one of its shared constants, so the read value equals
 * `ENHANCED` for byte 0x01. The master key reads exactly `KEY_LENGTH` bytes and writes them back
 * unchanged, and `DEFAULT` is all zeros.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import org.junit.jupiter.api.Test;

/**
 * The offline MIFARE security and master key settings and the multiple RFID slot index, as read
 * from and written to a lock.
 */
class MifareSecurityDatagramsTest {

    @Test
    void securityModeAndMasterKeyAreReadAndWrittenAsSent() throws ServiceException {
        // Byte 0x01 reads as `ENHANCED`, which is enabled; `STANDARD` is written as 0x00 and is
        // not enabled.
        ApCmdExtendedMifareSecurity security = new ApCmdExtendedMifareSecurity(new ReadAperioCommand(new Payload(new byte[] {0x01})));
        assertEquals(ApCmdExtendedMifareSecurity.ENHANCED, security);
        assertTrue(security.isEnabled());
        assertFalse(ApCmdExtendedMifareSecurity.STANDARD.isEnabled());
        assertTrue(ApCmdExtendedMifareSecurity.DISABLED.isUnknown());
        assertArrayEquals(new byte[] {0x00}, ApCmdExtendedMifareSecurity.STANDARD.toApCmd().toByteRepresentation());

        // Distinct bytes 0xF0, 0xF1 and so on, so a shifted or reordered key would not match.
        byte[] key = new byte[ApCmdExtendedMifareMasterKey.KEY_LENGTH];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (0xF0 + i);
        }
        ApCmdExtendedMifareMasterKey masterKey = new ApCmdExtendedMifareMasterKey(new ReadAperioCommand(new Payload(key)));
        // The key comes back the same both through its getter and through its serialised form.
        assertArrayEquals(key, ApCmdHelper.toByteArray(masterKey.getMifareMasterKey()));
        assertArrayEquals(key, masterKey.toApCmd().toByteRepresentation());
        assertArrayEquals(new byte[ApCmdExtendedMifareMasterKey.KEY_LENGTH], ApCmdExtendedMifareMasterKey.DEFAULT.toApCmd().toByteRepresentation());

        // The slot index is sent as a single byte holding its value, here 9.
        assertArrayEquals(new byte[] {0x09}, new ApCmdMultiRfidActiveIndex(new ApCmdU8(9)).toApCmd().toByteRepresentation());
    }
}
