package com.assaabloy.stg.aperio.pap.integration.usbble.frame;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.ConvertToByteArray;
import com.assaabloy.stg.aperio.pap.integration.usbradio.hcilink.FrameType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.commons.util.HexStringUtils;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base for BLE HCI frames. The wire form is the header bytes followed by the header's CRC bytes, and
 * subclasses may append more.
 */
public abstract class HciFrame {

    public static final int protocolVersion = 2;

    private final FrameHeader header;
    private final ApCmdU16 headerCrc;


    protected HciFrame(FrameHeader header, ApCmdU16 headerCrc) {
        Validate.notNull(header, "header cannot be null");
        this.header = header;
        this.headerCrc = headerCrc;
    }

    /**
     * Comes from the header's decoded or given value, not from re-reading the raw bytes.
     */
    public int getSequence() {
        return header.getSequence();
    }

    public boolean isData() {
        return getType() == FrameType.DATA;
    }


    public abstract FrameType getType();

    public abstract byte[] toApCmd();

    ConvertToByteArray toUsbRadioFrame() {
        return new ConvertToByteArray().append(header.toApCmd()).append(headerCrc.toByteRepresentation());
    }

     /**
      * Reflection equality compares every field, including the header and its CRC, so two frames
      * are equal only if all their parts match.
      */
     @Override
     public boolean equals(Object o) {
         return EqualsBuilder.reflectionEquals(this, o);
     }

     @Override
     public int hashCode() {
         return HashCodeBuilder.reflectionHashCode(this);
     }

     /**
      * Calls toBytes, so a subclass that has not finished constructing must not be logged.
      */
     @Override
     public String toString() {
         return HexStringUtils.toHex(toApCmd())
                 + " - BLE HCIFrame (type = "
                 + TextUtils.quote(getType().name()) + ", sequence = "
                 + TextUtils.bracket(getSequence()) + ")";
     }
}
