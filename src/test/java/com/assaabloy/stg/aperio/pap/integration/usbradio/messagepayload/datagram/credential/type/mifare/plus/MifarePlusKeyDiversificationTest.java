/*
 * Builds MIFARE Plus SL3 sector configurations with
 * `ApCmdParamMifarePlusSL3CfgWithKeyDiversification.create` and compares them with the plain
 * `ApCmdParamMifarePlusSL3Cfg`. The diversified configuration sends the plain configuration's
 * bytes followed by one byte for the diversification type. `create` turns diversification off for
 * the UID-only reader type. It refuses the values 31 and 40 where 1 and 4 are accepted, and it
 * refuses a reader type outside the SL3 ones.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareKeyType;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MifarePlusKeyDiversificationTest {

    /**
     * A 16-byte key of 0xAB with key type A, built fresh on each call so both configurations
     * compared get equal keys.
     */
    private static ApCmdMifarePlusSL3ReadKey key() {
        ApCmdU8[] bytes = new ApCmdU8[16];
        Arrays.fill(bytes, new ApCmdU8(0xAB));
        return new ApCmdMifarePlusSL3ReadKey(ApCmdMifareKeyType.APCMD_MIFARE_KEY_A, bytes);
    }

    @Test
    void aSectorConfigurationSendsThePlainConfigurationFollowedByTheDiversificationType() {
        // Same reader type, key, three numbers and state as the plain configuration, so only the
        // trailing diversification byte may differ.
        ApCmdParamMifarePlusSL3CfgWithKeyDiversification diversified = ApCmdParamMifarePlusSL3CfgWithKeyDiversification.create(
                ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG, key(), new ApCmdU8(1), new ApCmdU8(4), new ApCmdU8(16),
                ApCmdCfgState.APCMD_CFG_ACTIVE, KeyDiversificationType.SIS);
        ApCmdParamMifarePlusSL3Cfg plain = new ApCmdParamMifarePlusSL3Cfg(ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG, key(),
                new ApCmdU8(1), new ApCmdU8(4), new ApCmdU8(16), ApCmdCfgState.APCMD_CFG_ACTIVE);

        byte[] plainBytes = plain.toApCmd().toByteRepresentation();
        byte[] bytes = diversified.toApCmd().toByteRepresentation();

        assertTrue(diversified.isDiversificationEnabled());
        // The prefix must match the plain configuration byte for byte; the diversified one adds
        // exactly one byte.
        assertArrayEquals(plainBytes, Arrays.copyOf(bytes, plainBytes.length));
        assertEquals(plainBytes.length + 1, bytes.length);
        // `SIS` is sent as 0x01.
        assertEquals(0x01, bytes[bytes.length - 1]);
    }

    @Test
    void readingTheUidAloneTurnsDiversificationOffAndOtherReadersAreRefused() {
        // `SIS` is requested for the reader type that reads only the UID.
        ApCmdParamMifarePlusSL3CfgWithKeyDiversification uid = ApCmdParamMifarePlusSL3CfgWithKeyDiversification.create(
                ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG_UID, key(), new ApCmdU8(1), new ApCmdU8(4), new ApCmdU8(16),
                ApCmdCfgState.APCMD_CFG_ACTIVE, KeyDiversificationType.SIS);

        assertFalse(uid.isDiversificationEnabled());
        // `create` replaces `SIS` with `NONE` instead of throwing.
        assertEquals(KeyDiversificationType.NONE, uid.getDiversificationType());
        // Only the second and third numbers change from the accepted 1 and 4, to 31 and 40, and
        // that alone makes `create` throw.
        assertThrows(IllegalArgumentException.class, () -> ApCmdParamMifarePlusSL3CfgWithKeyDiversification.create(
                ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG, key(), new ApCmdU8(31), new ApCmdU8(40), new ApCmdU8(16),
                ApCmdCfgState.APCMD_CFG_ACTIVE, KeyDiversificationType.SIS));
        // A MIFARE Classic UID reader type is refused by this SL3 configuration.
        assertThrows(IllegalArgumentException.class, () -> ApCmdParamMifarePlusSL3CfgWithKeyDiversification.create(
                ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_UID, key(), new ApCmdU8(1), new ApCmdU8(4), new ApCmdU8(16),
                ApCmdCfgState.APCMD_CFG_ACTIVE, KeyDiversificationType.SIS));
    }
}
