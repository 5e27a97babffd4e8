/*
 * Turns each credential type into its wire form with `toApCmdCredential`, pads its bytes to a
 * fixed-size record as a lock sends them, and reads it back through `ApCmdCredentialFactoryImpl`
 * by its credential type. The readback must equal the original, so each type reads only its own
 * bytes and ignores the padding. Its formatted text must start with the type's name. Constructors
 * refuse data of the wrong length and types that are not their own.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.domain.a.iso14443b.Iso14443bCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.offlinedesfire.OfflineDesFireCredential;
import com.assaabloy.stg.aperio.pap.domain.offlinemifareclassic.OfflineMifareClassicCredential;
import com.assaabloy.stg.aperio.pap.domain.soaaseos.SoaaSeosCredential;
import com.assaabloy.stg.aperio.pap.domain.stid.StidCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The credential types 001 adds, as a lock sends them (audit trail credential data) and the
 * credential registry reads them back.
 */
class CredentialTypesTest {

    /**
     * A seven-byte UID, written as 14 hex digits; `DATA` is five bytes.
     */
    private static final ApCmdU8[] UID = ApCmdHelper.toU8Array("04A1B2C3D4E5F6");
    /**
     * `Arrays.copyOf` pads shorter data with zeros up to 64 bytes but would cut off anything
     * longer, so every credential here must fit in 64 bytes.
     */
    private static final int RECORD_LENGTH = 64;
    private static final ApCmdU8[] DATA = ApCmdHelper.toU8Array("0102030405");

    @Test
    void eachNewCredentialTypeIsReadBackAndShownWithItsBytes() throws Exception {
        // `StidCredential` appears twice with different types, so the type must travel apart from
        // the data and still select the right credential on readback.
        List<Credential<?>> sent = Arrays.asList(
                new StidCredential(DATA, new ApCmdU8(DATA.length), ApCmdCredType.STID_NFC),
                new StidCredential(DATA, new ApCmdU8(DATA.length), ApCmdCredType.STID_BLE),
                new Iso14443bCredential(UID, DATA, ApCmdCredType.ISO14443B_DATA),
                new SoaaSeosCredential(UID),
                new OfflineDesFireCredential(UID),
                new OfflineMifareClassicCredential(ApCmdHelper.toU8Array("A1B2C3D4")));
        ApCmdCredentialFactoryImpl registry = new ApCmdCredentialFactoryImpl();
        for (Credential<?> credential : sent) {
            ApCmdCredential<?> onWire = credential.toApCmdCredential();
            // A lock sends the credential in a fixed-size field; the bytes after the data are padding.
            byte[] bytes = Arrays.copyOf(onWire.getCredentialData().toApCmd().toByteRepresentation(), RECORD_LENGTH);

            // The registry picks the reader by the credential type alone; the padded bytes carry
            // no type.
            Credential<?> read = registry.createCredential(onWire.getCredType(),
                    new ReadAperioCommand(new Payload(bytes))).toCredential();

            // The comparison relies on the credential classes' `equals`.
            assertEquals(credential, read);
            String text = read.toFormattedString(new CredentialFormatter());
            // The formatted text is passed as the failure message, so a failing check shows what
            // was produced.
            assertTrue(text.startsWith(onWire.getCredType().getName() + ": "), text);
        }
    }

    @Test
    void credentialsOutsideTheirLimitsAreRejected() {
        // Empty data with a length of zero is refused.
        assertThrows(IllegalArgumentException.class,
                () -> new StidCredential(new ApCmdU8[0], ApCmdU8.ZERO, ApCmdCredType.STID_NFC));
        // `StidCredential` accepts only its own types; `SOAA_SEOS` belongs to another credential
        // class.
        assertThrows(IllegalArgumentException.class,
                () -> new StidCredential(DATA, new ApCmdU8(DATA.length), ApCmdCredType.SOAA_SEOS));
        // A five-byte UID is refused, while the seven-byte `UID` used above is accepted.
        assertThrows(IllegalArgumentException.class,
                () -> new Iso14443bCredential(ApCmdHelper.toU8Array("0102030405"), DATA, ApCmdCredType.ISO14443B_DATA));
    }
}
