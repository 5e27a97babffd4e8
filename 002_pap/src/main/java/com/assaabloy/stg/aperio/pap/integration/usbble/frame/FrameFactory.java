package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.crc.CRC16;

/**
 * This class allows for convenient creation of various frame types.
 */
public class FrameFactory {

    /**
     * Create a data frame with indicated sequence number and payload.
     * @param payload               payload data, not {@code null}.
     * @param sequenceNumber        sequence number, 0 or otherwise.
     * @return {@link DataFrame} object as described.
     */
    public static DataFrame createDataFrame(final Payload payload, final int sequenceNumber) {
        // The header's length field carries the payload size.
        final DataFrameHeader header = new DataFrameHeader(new ApCmdU8(sequenceNumber), new ApCmdU16(payload.getLength()));
        // Each CRC covers only its own section, matching the checks in FrameParser.
        final CRC16 headerCrc = new CRC16(header.toApCmd());
        final CRC16 payloadCrc = new CRC16(payload.getBytes());
        return new DataFrame(header, new ApCmdU16(headerCrc.getChecksum()), payload, new ApCmdU16(payloadCrc.getChecksum()));
    }

    /**
     * Create an ack frame with indicated sequence number and no payload.
     * @param sequenceNumber        sequence number, 0 or otherwise.
     * @return {@link AckFrame} object as described.
     */
    public static AckFrame createAck(final int sequenceNumber) {
        // An ACK carries only the sequence being acknowledged.
        final AckFrameHeader header = new AckFrameHeader(new ApCmdU8(sequenceNumber));
        final CRC16 crc = new CRC16(header.toApCmd());
        return new AckFrame(header, new ApCmdU16(crc.getChecksum()));
    }
}
