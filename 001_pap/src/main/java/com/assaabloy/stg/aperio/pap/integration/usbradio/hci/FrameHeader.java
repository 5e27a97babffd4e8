/*
 * Holds an immutable three-byte frame header. One constructor builds it from a start byte and two
 * given bytes; the other accepts any three bytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hci;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireByteLength;
import static org.apache.commons.lang.builder.EqualsBuilder.reflectionEquals;
import static org.apache.commons.lang.builder.HashCodeBuilder.reflectionHashCode;

/**
 * Superclass for (HCI) frame headers.
 */
public abstract class FrameHeader {

  public static final byte START_BYTE = 0x7E;
  public static final int HEADER_LENGTH = 3;

  private final byte[] bytes;

  /**
   * Only the length is checked here; the first byte is not required to equal START_BYTE.
   */
  public FrameHeader(byte[] bytes) {
    requireByteLength(bytes, HEADER_LENGTH, "Header");
    // Copies on the way in and the way out, so callers cannot change the stored header.
    this.bytes = bytes.clone();
  }

  public FrameHeader(byte byte1, byte byte2) {
    this.bytes = new byte[] {START_BYTE, byte1, byte2};
  }

  public byte[] getBytes() {
    return bytes.clone();
  }

  @Override
  public boolean equals(Object o) {
    return reflectionEquals(this, o);
  }

  @Override
  public int hashCode() {
    return reflectionHashCode(this);
  }
}
