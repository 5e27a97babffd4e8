/*
 * Checks extended datagram types against the bytes a lock sends. Each type is built either from a
 * `ReadAperioCommand` over raw bytes, read field by field in order, or from typed values, and
 * `toApCmd().toByteRepresentation()` must give the same bytes back. Coded enums are found by the
 * value they are sent as and reject values they do not know. `MifareAadpMessageSelection` converts
 * between a set of flags and a one-byte bit mask. The helpers `reader` and `bytes` feed in and
 * collect those bytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedBleLockServiceCode.ServiceCodeType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class ExtendedDatagramsTest {

    /**
     * Takes ints so tests can write values such as 0xFF without casts; each is narrowed to its low
     * 8 bits, so 0xAA becomes the byte -86.
     */
    private static ReadAperioCommand reader(int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            b[i] = (byte) bytes[i];
        }
        return new ReadAperioCommand(new Payload(b));
    }

    /**
     * Serialises a datagram as it would be sent, for comparing with the bytes it was read from.
     */
    private static byte[] bytes(ApCmdDataType datagram) {
        return datagram.toApCmd().toByteRepresentation();
    }

    @Test
    void settingsAreReadInTheOrderTheyAreSent() throws ServiceException {
        // 0x01 is the enabled flag and the next two bytes form a big-endian 16-bit period: 0x0E *
        // 256 + 0x45 = 3584 + 69 = 3653, which `MAX_PERIOD_DAYS` must equal for the check to pass.
        ApCmdExtendedDataRetentionPeriod retention = new ApCmdExtendedDataRetentionPeriod(reader(0x01, 0x0E, 0x45));
        assertTrue(retention.isEnabled());
        assertEquals(ApCmdExtendedDataRetentionPeriod.MAX_PERIOD_DAYS, retention.getAuditTrailRetentionPeriod().toLong());
        assertArrayEquals(new byte[] {0x01, 0x0E, 0x45}, bytes(retention));

        // Only some fields are checked: 0x003C reads as 60 seconds of timeout, and the signed
        // bytes 0xFE, 0x80 and 0xFF read as -2, -128 and -1. The whole array must come back
        // unchanged, so the unchecked bytes round-trip as well.
        byte[] ble = {0x00, 0x3C, 0x05, (byte) 0xFE, (byte) 0x80, 0x00, 0x7F, (byte) 0xFF};
        ApCmdExtendedBleSettings settings = new ApCmdExtendedBleSettings(new ReadAperioCommand(new Payload(ble)));
        assertEquals(60, settings.getAdvertisementTimeout().toLong());
        assertEquals(-2, settings.getTapLimit().getValue());
        assertEquals(-128, settings.getTwistAndGoLimit().getValue());
        assertEquals(-1, settings.getPowerLevel().getValue());
        assertArrayEquals(ble, bytes(settings));

        // Shown as six uppercase hex pairs joined by colons, in the order the bytes arrive.
        ApCmdBleMacAddress mac = new ApCmdBleMacAddress(reader(0x00, 0x1B, 0xC5, 0x0A, 0xFF, 0x01));
        assertEquals("00:1B:C5:0A:FF:01", mac.toString());
    }

    @Test
    void retentionPeriodIsShownOnlyWhenTheRecordsAreKept() {
        // `getValuePairs` gives two entries when retention is enabled and one when it is not, so
        // the period is listed only while records are kept.
        assertEquals(2, new ApCmdExtendedDataRetentionPeriod(ApCmdBoolean.TRUE, new ApCmdU16(30)).getValuePairs().size());
        assertEquals(1, new ApCmdExtendedDataRetentionPeriod(ApCmdBoolean.FALSE, new ApCmdU16(30)).getValuePairs().size());
    }

    @Test
    void bleLockServiceCodeTellsGallagherByItsMarkerByte() throws ServiceException {
        // A first byte of 0xAA selects this service code type by itself, and the last byte 0x07 is
        // kept and written back unchanged.
        ApCmdExtendedBleLockServiceCode gallagher = new ApCmdExtendedBleLockServiceCode(reader(0xAA, 0x00, 0x07));
        assertEquals(ServiceCodeType.GALLAGHER, gallagher.getServiceCode());
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x00, 0x07}, bytes(gallagher));

        // Without the 0xAA marker, the last byte is the type's code: 0x02 reads as `HID`, and
        // `ASSA_ABLOY` is written as 0x01.
        assertEquals(ServiceCodeType.HID, new ApCmdExtendedBleLockServiceCode(reader(0x00, 0x00, 0x02)).getServiceCode());
        assertArrayEquals(new byte[] {0x00, 0x00, 0x01}, bytes(new ApCmdExtendedBleLockServiceCode(ServiceCodeType.ASSA_ABLOY)));
        // With no marker, code 9 matches no type, and the constructor throws instead of returning
        // an unknown type.
        assertThrows(IllegalArgumentException.class, () -> new ApCmdExtendedBleLockServiceCode(reader(0x00, 0x00, 0x09)));
        // Pairing a type that has no marker with the extra value 7 is refused.
        assertThrows(IllegalArgumentException.class,
                () -> new ApCmdExtendedBleLockServiceCode(ServiceCodeType.ASSA_ABLOY, new ApCmdU8(7)));
    }

    @Test
    void flashParamVersionsCompareByMajorAndMinorOnly() throws ServiceException {
        // Three big-endian 16-bit fields: 1, 2 and 3.
        ApCmdExtendedInfoFlashParamVersion lock = new ApCmdExtendedInfoFlashParamVersion(reader(0x00, 0x01, 0x00, 0x02, 0x00, 0x03));
        // The third fields differ (3 against 9) yet `isSame` holds, so only the first two fields
        // take part in the comparison.
        assertTrue(lock.isSame(new ApCmdExtendedInfoFlashParamVersion(new ApCmdU16(1), new ApCmdU16(2), new ApCmdU16(9))));
        assertTrue(lock.isLowerVersion(new ApCmdExtendedInfoFlashParamVersion(new ApCmdU16(1), new ApCmdU16(3), new ApCmdU16(0))));
        // 1.2 is higher than 0.9: the major number decides before the larger minor number of the
        // other version is looked at.
        assertTrue(lock.isHigherVersion(new ApCmdExtendedInfoFlashParamVersion(new ApCmdU16(0), new ApCmdU16(9), new ApCmdU16(9))));
    }

    @Test
    void binaryNameIsTheTextOfItsBytesWithoutPadding() throws ServiceException {
        // A 65-byte field; the text fills the first 12 bytes and the zero bytes after it are
        // dropped by `toString`.
        byte[] name = new byte[65];
        byte[] text = "main_app.bin".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, name, 0, text.length);
        assertEquals("main_app.bin", new ApCmdExtendedBinaryName(new ReadAperioCommand(new Payload(name))).toString());
        // Two bytes are fewer than the 65-byte field, so reading fails with `ServiceException`
        // rather than giving a short name.
        assertThrows(ServiceException.class, () -> new ApCmdExtendedBinaryName(reader(0x41, 0x42)));
    }

    @Test
    void verifyKcvPadsTheOidToItsFixedLength() {
        byte[] encoded = bytes(new ApCmdVerifyKcv(Oid.OID_1.getOidBytes(), Oid.OID_1.getIdBytes()));
        // A length byte, a 32-byte OID field and 3 id bytes make 36 bytes.
        assertEquals(1 + 32 + 3, encoded.length);
        assertEquals(Oid.OID_1.getOidLength(), encoded[0]);
        // Byte 32 is the last byte of the OID field; it is zero because `OID_1` is shorter than
        // the field and the rest is zero-padded.
        assertEquals(0, encoded[32]);
        assertArrayEquals(new byte[] {(byte) 0xD7, (byte) 0xF4, 0x3A}, Arrays.copyOfRange(encoded, 33, 36));
        // A 33-byte OID does not fit the 32-byte field and is refused when the datagram is built.
        assertThrows(IllegalArgumentException.class, () -> new ApCmdVerifyKcv(ApCmdHelper.createEmptyArray(33), Oid.OID_1.getIdBytes()));
    }

    @Test
    void codedSettingsAreFoundByTheirCode() throws ServiceException {
        // 0x01 is found as `ENABLED`; 0x05 matches no constant, so `fromCommand` throws rather
        // than returning an unknown value.
        assertEquals(ExtendedConfIgnoreRex.ENABLED, ExtendedConfIgnoreRex.fromCommand(reader(0x01)));
        assertFalse(ExtendedConfIgnoreRex.DISABLED.isUnknown());
        assertThrows(IllegalArgumentException.class, () -> ExtendedConfIgnoreRex.fromCommand(reader(0x05)));
        // `LockCommand` is looked up by name; a name it does not know throws
        // `IllegalArgumentException`.
        assertEquals(0xAC, LockCommand.codeFor("REMOTE_UNLOCK").toInt());
        assertThrows(IllegalArgumentException.class, () -> LockCommand.codeFor("OPEN"));

        // Each selection owns one bit, so these two flags together give 0b11 = 3.
        ApCmdU8 mask = MifareAadpMessageSelection.toBitMask(EnumSet.of(
                MifareAadpMessageSelection.DISABLE_LEGACY_MESSAGE_FOR_UID, MifareAadpMessageSelection.DISABLE_LEGACY_MESSAGE_FOR_UID_SECTOR));
        assertEquals(3, mask.toInt());
        assertEquals(EnumSet.of(MifareAadpMessageSelection.DISABLE_LEGACY_MESSAGE_FOR_UID, MifareAadpMessageSelection.DISABLE_LEGACY_MESSAGE_FOR_UID_SECTOR),
                EnumSet.copyOf(MifareAadpMessageSelection.fromBitMask(mask)));
        // An empty mask reads as `LEGACY_MESSAGE` alone, a flag that has no bit of its own.
        assertEquals(Arrays.asList(MifareAadpMessageSelection.LEGACY_MESSAGE), MifareAadpMessageSelection.fromBitMask(ApCmdU8.ZERO));
    }
}
