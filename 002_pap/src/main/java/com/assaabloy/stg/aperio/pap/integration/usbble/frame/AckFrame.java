/*
 * Represents an ACK frame: a header and CRC with no payload. Its byte form is the output of
 * toUsbRadioFrame with nothing appended.
 */
package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.FrameType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class AckFrame extends HciFrame {

    public AckFrame(FrameHeader header, ApCmdU16 crc) {
        super(header, crc);
    }

    @Override
    public FrameType getType() {
        return FrameType.ACK;
    }

    @Override
    public byte[] toApCmd() {
        return toUsbRadioFrame().toByteArray();
    }
}
