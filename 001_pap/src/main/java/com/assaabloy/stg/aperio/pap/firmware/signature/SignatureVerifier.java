/*
 * Checks a text file that carries its own signature on a marker line. The remaining lines are the
 * signed content, and the marker line holds the signature as hex. parseSignedContent splits the
 * two, and verify checks the signature over the content with the public key of a bundled
 * certificate, loaded through CmsVerifier.
 */
package com.assaabloy.stg.aperio.pap.firmware.signature;

import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.firmware.CmsVerifier;
import com.assaabloy.stg.aperio.pap.firmware.data.SignedContent;
import com.assaabloy.stg.commons.util.HexStringUtils;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SignatureVerifier {

  private static final String CERTIFICATE_PATH =
      "certificate" + File.separatorChar + "APERIO_KEY_SIGNER_ASSA_ABLOY_Signing_CA.pem";
  private static final String START_MARKER = "<!--START_SIGNATURE:";
  private static final String END_MARKER = ":END_SIGNATURE-->";

  static {
    Security.addProvider(new BouncyCastleProvider());
  }

  private final String certificatePath;

  public SignatureVerifier() {
    this(CERTIFICATE_PATH);
  }

  SignatureVerifier(String certificatePath) {
    this.certificatePath = certificatePath;
  }

  private static SignedContent parseSignedContent(BufferedReader bufferedReader) throws IOException {
    StgStringBuilder sb = new StgStringBuilder();
    String signature = "";
    while (bufferedReader.ready()) {
      String line = bufferedReader.readLine();
      // E.g. "<!--START_SIGNATURE:0A1B:END_SIGNATURE-->" yields the hex text 0A1B; if several such
      // lines exist, the last one wins.
      if(line.startsWith(START_MARKER) && line.endsWith(END_MARKER)) {
        signature = line.substring(START_MARKER.length(), line.length() - END_MARKER.length());
      } else {
        // readLine strips line terminators, so the signed bytes are the content lines joined with
        // no separators, then encoded as UTF-8.
        sb.append(line);
      }
    }
    // Both the content and the signature must be non-empty before any bytes are built.
    Preconditions.requireNonEmptyBuilder(sb, () -> "The source data array may not be empty.");
    Preconditions.requireNotEmpty(signature, () -> "The source signature array may not be empty.");
    return new SignedContent(HexStringUtils.toByteArray(signature), sb.toString().getBytes(StandardCharsets.UTF_8));
  }

  public boolean verify(BufferedInputStream bufferedInputStream) throws IOException, GeneralSecurityException {
    SignedContent signedContent = parseSignedContent(new BufferedReader(new InputStreamReader(bufferedInputStream, StandardCharsets.UTF_8)));
    PublicKey publicKey = CmsVerifier.loadPublicKey(certificatePath);
    // The algorithm name pairs MD5 with the key's algorithm, e.g. MD5/RSA for an RSA key, taken
    // from the provider registered in the static block.
    Signature sig = Signature.getInstance("MD5/" + publicKey.getAlgorithm(), "BC");
    sig.initVerify(publicKey);
    sig.update(signedContent.getContent());
    return sig.verify(signedContent.getSignature());
  }
}
