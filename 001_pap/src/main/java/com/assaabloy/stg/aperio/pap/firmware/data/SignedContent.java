package com.assaabloy.stg.aperio.pap.firmware.data;

/**
 * A signed file's content and the signature over it, as read from the file.
 */
public class SignedContent {

  private final byte[] signature;
  private final byte[] content;

  /**
   * The arrays are stored and returned without copying, so changes made through either side show
   * in both.
   */
  public SignedContent(byte[] signature, byte[] content) {
    this.signature = signature;
    this.content = content;
  }

  public byte[] getSignature() {
    return signature;
  }

  public byte[] getContent() {
    return content;
  }
}
