package com.assaabloy.stg.aperio.pap.firmware;

import java.security.GeneralSecurityException;

/**
 * A protected firmware file that does not open with the given password or whose signer does not
 * verify.
 */
public class CmsVerificationException extends GeneralSecurityException {

  /**
   * Checked, as a GeneralSecurityException, so callers must catch it or declare it.
   */
  public CmsVerificationException(String message) {
    super(message);
  }

  public CmsVerificationException(String message, Throwable cause) {
    super(message, cause);
  }
}
