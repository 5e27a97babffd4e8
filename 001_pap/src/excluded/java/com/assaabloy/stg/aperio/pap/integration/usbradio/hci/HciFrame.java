/*
 * Base for frames that own a fixed header and its checksum. Subclasses report their type and
 * extend the encoder that newEncoder starts. Equality, hashing and text output all build on the
 * fields and on getBytes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hci;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;
import static com.assaabloy.stg.commons.util.HexStringUtils.toHex;
import static org.apache.commons.lang.builder.EqualsBuilder.reflectionEquals;
import static org.apache.commons.lang.builder.HashCodeBuilder.reflectionHashCode;

import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.Frame;

/**
 * Superclass for (HCI) frames.
 */
public abstract class HciFrame implements Frame {

  public static final int LENGTH_OFFSET = 2;

  private final HciHeader header;
  private final int headerChecksum;

  protected HciFrame(final HciHeader hciHeader, final int headerChecksum) {
    requireNonNull(hciHeader, () -> "header cannot be null");
    header = hciHeader;
    this.headerChecksum = headerChecksum;
  }

  public int getSequence() {
    return header.getSequence();
  }

  public boolean isData() {
    return getType() == FrameType.DATA;
  }

  /**
   * Starts every encoding with the header bytes and then the header checksum. Subclasses append
   * any further content and call build themselves.
   */
  FrameBuilder newEncoder() {
    return new FrameBuilder()
        .appendBytes(header.getBytes())
        .appendChecksum(headerChecksum);
  }

  @Override
  public boolean equals(Object o) {
    // Compares fields by reflection, including those declared in subclasses, so the payload fields
    // also take part.
    return reflectionEquals(this, o);
  }

  @Override
  public int hashCode() {
    return reflectionHashCode(this);
  }

  @Override
  public String toString() {
    // Calls getBytes, so a subclass must be able to encode itself before it can be printed.
    return toHex(getBytes())
        + " - HCIFrame (type = " + TextUtils.quote(getType().name())
        + ", sequence = " + TextUtils.bracket(getSequence()) + ")";
  }
}
