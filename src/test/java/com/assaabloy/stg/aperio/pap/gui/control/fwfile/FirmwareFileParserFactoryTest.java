/*
 * Builds password-protected firmware files with Bouncy Castle, signing the content as CMS signed
 * data and then wrapping it in CMS enveloped data under a password, and passes them to
 * FirmwareFileParserFactory. The factory must decrypt with the right password and reject a wrong
 * one with its own error. It must also refuse both a file signed with the test's own certificate
 * and one with no signer. writeProtectedFile produces the signed form and hands it to
 * writeEnvelopedFile, which the unsigned case calls directly.
 */
package com.assaabloy.stg.aperio.pap.gui.control.fwfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.assaabloy.stg.aperio.pap.exception.service.HandledException;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.bc.BcCMSContentEncryptorBuilder;
import org.bouncycastle.cms.bc.BcPasswordRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A protected firmware file is opened with its password and then its signer is checked against
 * the maker's firmware signer certificate, which is not here: a file signed by anyone else is
 * refused.
 */
class FirmwareFileParserFactoryTest {

    private static final String PASSWORD = "Firmware1Password";

    @TempDir
    Path tempDir;

    @Test
    void aProtectedFileOpensWithItsPasswordAndIsRefusedForItsSigner() throws Exception {
        File firmwareFile = writeProtectedFile();
        FirmwareFileParserFactory factory = new FirmwareFileParserFactory();

        // The right password gets past decryption, so this failure comes from the signer check,
        // whose cause names FIRMWARE_SIGNER.
        ServiceException refused = assertThrows(ServiceException.class,
                () -> factory.createAfwFileParserFromEncryptedFile(firmwareFile, PASSWORD));
        // The outer message names the file as writeEnvelopedFile saved it.
        assertEquals("Failed to unpack firmware upgrade file firmware.afw", refused.getMessage());
        assertTrue(refused.getCause().getMessage().contains("FIRMWARE_SIGNER"), refused.getCause().getMessage());

        // A wrong password fails at decryption, with a HandledException rather than the
        // ServiceException above.
        HandledException wrongPassword = assertThrows(HandledException.class,
                () -> factory.createAfwFileParserFromEncryptedFile(firmwareFile, "Wrong1Password"));
        assertEquals("Invalid encryption password", wrongPassword.getMessage());
    }

    @Test
    void aProtectedFileWithoutASignerIsRefused() throws Exception {
        // With no signer info added, the generator yields signed data with zero signers; true
        // keeps the content inside it.
        byte[] unsigned = new CMSSignedDataGenerator().generate(new CMSProcessableByteArray(
                "<aperioFirmware/>".getBytes(StandardCharsets.UTF_8)), true).getEncoded();
        File firmwareFile = writeEnvelopedFile(unsigned);

        HandledException refused = assertThrows(HandledException.class,
                () -> new FirmwareFileParserFactory().createAfwFileParserFromEncryptedFile(firmwareFile, PASSWORD));
        assertEquals("Missing signature", refused.getMessage());
    }

    /**
     * Signed with a certificate of the test's own, then enveloped under the test's password.
     */
    private File writeProtectedFile() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        // One ContentSigner both self-signs the certificate and signs the firmware content, so the
        // signature itself checks out against that certificate.
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
        X500Name name = new X500Name("CN=FirmwareFileParserFactoryTest");
        Date now = new Date();
        // Subject and issuer are the same name, which makes the certificate self-signed; it is
        // valid for 60,000 ms (one minute) from now.
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, now, new Date(now.getTime() + 60_000), name, keyPair.getPublic()).build(signer));

        CMSSignedDataGenerator signedGenerator = new CMSSignedDataGenerator();
        signedGenerator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().build()).build(signer, certificate));
        // true keeps the content inside the signed data, so the envelope carries both the firmware
        // XML and its signature.
        byte[] signed = signedGenerator.generate(new CMSProcessableByteArray(
                "<aperioFirmware/>".getBytes(StandardCharsets.UTF_8)), true).getEncoded();
        return writeEnvelopedFile(signed);
    }

    private File writeEnvelopedFile(byte[] signed) throws Exception {
        CMSEnvelopedDataGenerator envelopedGenerator = new CMSEnvelopedDataGenerator();
        // Password recipient: the content key is wrapped with a key derived from the test
        // password, using a fixed salt and 1000 iterations.
        envelopedGenerator.addRecipientInfoGenerator(new BcPasswordRecipientInfoGenerator(
                CMSAlgorithm.AES128_CBC, PASSWORD.toCharArray()).setSaltAndIterationCount(new byte[20], 1000));
        // The signed bytes are encrypted under a fresh AES-128-CBC content key, which the password
        // recipient info lets the reader recover.
        byte[] enveloped = envelopedGenerator.generate(new CMSProcessableByteArray(signed),
                new BcCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build()).getEncoded();

        // This fixed file name is the one the factory's error message is checked for above.
        Path firmwareFile = tempDir.resolve("firmware.afw");
        Files.write(firmwareFile, enveloped);
        return firmwareFile.toFile();
    }
}
