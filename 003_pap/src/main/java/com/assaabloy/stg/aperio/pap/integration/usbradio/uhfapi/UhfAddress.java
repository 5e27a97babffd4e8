/*
 * Wraps a 16-bit radio address so that it can be written into a command, compared, and shown as
 * extended hex. UNKNOWN holds ApCmdU16.UNKNOWN, and isUnknown tests against it by equality.
 * Equality and hashing go by the wrapped value through reflection, and ordering follows
 * ApCmdU16.compareTo.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UhfAddress implements ApCmdDataType, UnknownInterface, Comparable<UhfAddress> {
    /**
     * Any other instance wrapping an equal ApCmdU16.UNKNOWN counts as unknown too, because
     * isUnknown compares by equality, not by identity.
     */
    public static final UhfAddress UNKNOWN = new UhfAddress(ApCmdU16.UNKNOWN);

    private final ApCmdU16 address;

    public UhfAddress(final ApCmdU16 address) {
        this.address = address;
    }

    public ApCmdU16 getAddress() {
        return address;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(address);
    }

    @Override
    public boolean isUnknown() {
        // Uses equals, not ==, so a freshly built address with the unknown value also returns
        // true.
        return this.equals(UNKNOWN);
    }

    @Override
    public String toString() {
        return address.toHexExtended();
    }

    @Override
    public boolean equals(final Object that) {
        // Reflection compares the single address field through ApCmdU16.equals, which keeps equals
        // consistent with hashCode.
        return EqualsBuilder.reflectionEquals(this, that);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public int compareTo(UhfAddress o) {
        // Orders by the wrapped 16-bit value alone.
        return address.compareTo(o.address);
    }
}
