/*
 * Wraps a 16-bit device address that encodes to its single value, prints as hex and orders by that
 * value. UNASSIGNED holds the 16-bit maximum and ZERO holds zero.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Condition;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public class ApCmdAddr extends ApCmdDatagram implements Condition, Encodable, Comparable {

    private static final long serialVersionUID = 1L;

    public static final ApCmdAddr UNASSIGNED = new ApCmdAddr(ApCmdU16.MAX);
    public static final ApCmdAddr ZERO = new ApCmdAddr(ApCmdU16.ZERO);

    private final ApCmdU16 address;

    public ApCmdAddr(ApCmdU16 address) {

        this.address = address;
    }

    public ApCmdU16 getAddress() {
        return address;
    }

    @Override
    public ApCmdPayload toBytes() {

        return ApCmdPayload.fromValues(address);
    }

    @Override
    public boolean isSatisfied() {
        // Satisfied only when this address equals ZERO, so UNASSIGNED and every other address
        // report false.
        return ZERO.equals(this);
    }

    public int compare(ApCmdAddr o) {
        return address.compareByFields(o.address);
    }

    @Override
    public String toString() {

        return address.toHexString();
    }

    @Override
    public int compareTo(Object other) {
        // The cast is unchecked, so comparing against anything but an ApCmdAddr throws
        // ClassCastException.
        return compare((ApCmdAddr) other);
    }
}
