package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Base of the values carried in the radio datagrams. Two values are equal when all their fields are
 * equal, so a value read from a device equals the constant it stands for (e.g. UNKNOWN).
 */
public abstract class ApCmd implements Serializable {

    @Override
    public boolean equals(Object obj) {
        // Compares every field of the runtime class by reflection, including fields that
        // subclasses declare.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        // Hashed from the same fields as equals, so equal values share a hash.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        // Shows the short class name and all fields; ApCmdS16, for one, replaces this with its
        // signed number.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
