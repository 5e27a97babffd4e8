/*
 * Stand-in for the maker's firmware library (com.assaabloy.stg.dcs), which no package registry
 * serves. A protected firmware file is CMS enveloped data (password recipient) around CMS signed
 * data; unpacking decrypts it with the password, checks every signature against the firmware
 * signer certificate (system property dcs.firmware.signer.certificate) and returns the signed
 * content. Only the members the program calls are present.
 */
package com.assaabloy.stg.dcs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.bc.BcPasswordEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;

public class Firmware {

    public static final String SIGNER_CERTIFICATE_PROPERTY = "dcs.firmware.signer.certificate";

    public byte[] unpackFirmware(File firmwareFile, String password)
            throws InvalidDataException, IOException, GeneralSecurityException, CMSException {
        CMSSignedData signedData = new CMSSignedData(decrypt(Files.readAllBytes(firmwareFile.toPath()), password));
        X509Certificate signerCertificate = SignerCertificate.load(SIGNER_CERTIFICATE_PROPERTY);
        if (signedData.getSignerInfos().size() == 0) {
            throw new SignatureException("Firmware file is not signed");
        }
        for (SignerInformation signer : signedData.getSignerInfos().getSigners()) {
            try {
                if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(signerCertificate))) {
                    throw new SignatureException("Invalid firmware signature");
                }
            } catch (OperatorCreationException e) {
                throw new GeneralSecurityException("Cannot verify firmware signature", e);
            }
        }
        return (byte[]) signedData.getSignedContent().getContent();
    }

    private static byte[] decrypt(byte[] envelopedData, String password) throws InvalidDataException, CMSException {
        for (RecipientInformation recipient : new CMSEnvelopedData(envelopedData).getRecipientInfos().getRecipients()) {
            try {
                return recipient.getContent(new BcPasswordEnvelopedRecipient(password.toCharArray()));
            } catch (CMSException e) {
                throw new InvalidDataException("Invalid password", e);
            }
        }
        throw new CMSException("Firmware file has no password recipient");
    }
}
