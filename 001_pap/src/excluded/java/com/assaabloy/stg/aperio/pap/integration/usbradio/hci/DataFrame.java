/*
 * Represents a data frame: the inherited header and its checksum, followed by a payload and its
 * checksum. The payload is kept so that receivers can read it back.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hci;

import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.HciFrame;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;

import com.assaabloy.stg.aperio.pap.integration.Payload;

/**
 * Data frame
 */
final class DataFrame extends HciFrame {
  private final Payload payload;
  private final int payloadChecksum;

  public DataFrame(final HciHeader hciHeader,
                   final int headerCrc,
                   final Payload payload,
                   final int payloadCrc) {
    super(hciHeader, headerCrc);
    requireNonNull(payload, () -> "Payload cannot be null");
    this.payload = payload;
    // The payload checksum is stored as given and is neither recomputed nor checked against the
    // payload here.
    this.payloadChecksum = payloadCrc;
  }

  public Payload getPayload() {
    return payload;
  }

  @Override
  public FrameType getType() {
    return FrameType.DATA;
  }

  @Override
  public byte[] getBytes() {
    // Wire order is header bytes, header checksum, payload bytes, payload checksum.
    return newEncoder()
            .appendBytes(payload.getBytes())
            .appendChecksum(payloadChecksum)
            .build();
  }
}
