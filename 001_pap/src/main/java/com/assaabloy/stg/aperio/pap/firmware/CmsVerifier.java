/*
 * Opens a firmware file that is password-encrypted CMS data wrapping CMS signed data. It returns
 * the inner signed content once each signature checks out against the public key of a bundled
 * certificate. verifyFile reads the whole file into memory, decrypt unwraps the envelope with the
 * password, and decryptAndVerify then demands at least one signer and verifies each. Decryption
 * must come first because the signed structure exists only inside the envelope.
 */
package com.assaabloy.stg.aperio.pap.firmware;

import com.assaabloy.stg.aperio.pap.common.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.CertificateFactory;

import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.bc.BcPasswordEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;

public class CmsVerifier {

  private static final String CERTIFICATE_PATH =
      "certificate" + File.separatorChar + "FIRMWARE_SIGNER_ASSA_ABLOY_Signing_CA.pem";
  private static final int BUFFER_SIZE = 2048;

  static {
    // Registers the Bouncy Castle provider once per class load; adding it again elsewhere has no
    // effect because a provider that is already installed is not added twice.
    Security.addProvider(new BouncyCastleProvider());
  }

  private final String certificatePath;

  public CmsVerifier() {
    this(CERTIFICATE_PATH);
  }

  /**
   * Lets the key certificate come from any resource path instead of the bundled one.
   */
  CmsVerifier(String certificatePath) {
    this.certificatePath = certificatePath;
  }

  private static byte[] decryptAndVerify(
      String certificatePath, byte[] content, String password)
      throws IOException, CMSException, GeneralSecurityException, CmsVerificationException, OperatorCreationException {
    CMSSignedData signedData = new CMSSignedData(new ByteArrayInputStream(decrypt(content, password)));
    if (signedData.getSignerInfos().getSigners().isEmpty()) {
      throw new CmsVerificationException("Missing signature");
    }
    for (SignerInformation signer : signedData.getSignerInfos().getSigners()) {
      // The certificate is reloaded for every signer; one failing signer rejects the whole file.
      if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(loadPublicKey(certificatePath)))) {
        throw new CmsVerificationException("Invalid signature");
      }
    }
    return (byte[]) signedData.getSignedContent().getContent();
  }

  private static byte[] decrypt(byte[] cmsData, String password)
      throws CmsVerificationException, IOException, CMSException {
    RecipientInformationStore recipients =
        new CMSEnvelopedDataParser(cmsData).getRecipientInfos();
    try {
      for (RecipientInformation recipient : recipients.getRecipients()) {
        // Returns on the first recipient, so only that one is tried; a wrong password surfaces as
        // CMSException here and is reported as an invalid password.
        return recipient.getContent(new BcPasswordEnvelopedRecipient(password.toCharArray()));
      }
    } catch (CMSException ex) {
      throw new CmsVerificationException("Invalid encryption password", ex);
    }
    // Reached only when the envelope lists no recipients.
    throw new CmsVerificationException("Missing valid contents:" + recipients.getRecipients());
  }

  public static PublicKey loadPublicKey(String path)
      throws GeneralSecurityException, IOException {
    try (InputStream signerCertificate = IoUtils.resourceStream(path)) {
      // Public and static because the key-signature check reuses it with its own certificate path.
      return CertificateFactory.getInstance("X.509")
          .generateCertificate(signerCertificate).getPublicKey();
    }
  }

  public byte[] verifyFile(File file, String password) throws IOException, GeneralSecurityException, CMSException, CmsVerificationException, OperatorCreationException {
    try (InputStream in = IoUtils.openInput(file)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] readbuf = new byte[BUFFER_SIZE];
      int readCount;
      // The loop ends when read returns -1 at end of file; each chunk is at most 2048 bytes.
      while ((readCount = in.read(readbuf, 0, BUFFER_SIZE)) > 0) {
        out.write(readbuf, 0, readCount);
      }
      out.close();
      return decryptAndVerify(certificatePath, out.toByteArray(), password);
    }
  }
}
