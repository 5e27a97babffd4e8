/*
 * Represents a four-octet IP address as a datagram payload and as a displayable config property.
 * It can be built from explicit octets, whose count and non-null entries are checked, or read from
 * a ReadAperioCommand. UNSPECIFIED is the "not set" value: isDefault compares against it and
 * toString prints CommonStrings.NOT_SET for it. Subclasses for the gateway and mask reuse this and
 * override the key and isDefault.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

import com.assaabloy.stg.aperio.pap.util.CommonStrings;
import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.Describable;
import com.assaabloy.stg.aperio.pap.util.Preconditions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdArrays;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.DatagramData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdIpAddress")
public class ApCmdIpAddress extends ApCmdDatagram implements Describable, ApCmdPayload {

    private static final long serialVersionUID = 1L;
    public static final int ADDRESS_LENGTH = 4;
    /**
     * Built through the private constructor, which skips the public checks and fills the array
     * from ApCmdArrays.newU8Array.
     */
    public static final ApCmdIpAddress UNSPECIFIED = new ApCmdIpAddress();

    @XStreamConverter(ApCmdArrayConverter.class)
    private final ApCmdU8[] address;

    private ApCmdIpAddress() {
        address = ApCmdArrays.newU8Array(ADDRESS_LENGTH);
    }

    /**
     * Checks for null entries and for exactly ADDRESS_LENGTH (4) entries, then stores a clone, so
     * later changes to the caller's array do not reach this object.
     */
    public ApCmdIpAddress(ApCmdU8... address) {
        Preconditions.checkNoNulls(address, () -> "Invalid Ip address, null values");
        Preconditions.checkLength(address, ADDRESS_LENGTH, "Ip address");
        this.address = address.clone();
    }

    public ApCmdIpAddress(ReadAperioCommand readCommand) {
        // Takes all four octets and requires the command to hold nothing more. Callers that need
        // to read further fields after the address must use the varargs constructor instead.
        this.address = readCommand.readU8Array(ADDRESS_LENGTH);
        readCommand.checkAllRead(getClass());
    }

    @Override
    public DatagramData toPayload() {
        return DatagramData.of(address);
    }

    public ApCmdU8[] getOctets() {
        // Returns a copy, so callers cannot alter the stored octets through the result.
        return address.clone();
    }

    @Override
    public String toString() {
        // isDefault is dynamically dispatched, so subclasses use their own DEFAULT here.
        if (isDefault()) {
            return CommonStrings.NOT_SET;
        }
        StringBuilder sb = new StringBuilder();
        // Joins the octets with dots, skipping the dot after the last index. Octets a, b, c, d
        // give "a.b.c.d", each rendered by its own toString.
        for (int i = 0; i < address.length; i++) {
            sb.append(address[i]);
            if (i < address.length - 1) {
                sb.append('.');
            }
        }
        return sb.toString();
    }

    @Override
    public boolean isDefault() {
        // Compares against UNSPECIFIED through equals.
        return UNSPECIFIED.equals(this);
    }

    @Override
    public String getName() {
        return key();
    }

    public static String key() {
        return "command.ip.hub.ip.address";
    }

    @Override
    public List<ConfigProperty> getFields() {
        // Uses the dotted text, or NOT_SET when default, as the property value.
        return Collections.singletonList(new ConfigProperty(getName(), this.toString()));
    }
}
