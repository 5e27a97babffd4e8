package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import com.assaabloy.stg.aperio.pap.util.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.ConnectionInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.ByteBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.frame.FrameType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.commons.util.HexStringUtils;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A common base class for {@link AckFrame} and {@link DataFrame},
 * which are BLE HCI frames representing ACK and data respectively.
 */
public abstract class HciFrame implements ConnectionInfo {

    /**
     * Length of {@link #crc}.
     */
    public static final int CRC_LENGTH = 2;

    private final FrameHeader header;
    private final ApCmdU16 crc;

    /**
     * Constructor for subclasses.
     * @param header frame header, not {@code null}.
     */
    protected HciFrame(final FrameHeader header, final ApCmdU16 crc) {
        // The crc may be null; the header may not.
        Preconditions.checkNotNull(header, () -> "header cannot be null");
        this.header = header;
        this.crc = crc;
    }

    /**
     * @return  Sequence number in the header byte, which is this frame's unique identifier (along with
     *          the type, see {@link #isDataFrame()}).
     */
    public int sequence() {
        return header.sequence();
    }

    public boolean isDataFrame() {
        return getType() == FrameType.DATA;
    }

    /**
     * Assemble all frame parts.
     * @return {@link ByteBuilder} object with raw frame data.
     */
    ByteBuilder toRadioFrame() {
        // Wire order is the header, then its CRC.
        return new ByteBuilder()
                .writeBytes(header.bytes())
                .writeBytes(crc.toBytes());
    }

    @Override
    public boolean equals(final Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return HexStringUtils.toHex(toBytes()) + " - BLE HCIFrame (type = " + EacAddressingModeFormatter.format(getType().name()) + ", sequence = " + EacAddressingModeFormatter.formatNumber(sequence()) + ")";
    }
}
