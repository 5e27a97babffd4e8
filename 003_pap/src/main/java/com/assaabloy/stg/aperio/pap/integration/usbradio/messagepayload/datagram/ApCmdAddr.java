/*
 * Wraps a 16-bit short address, with UNASSIGNED built from ApCmdU16.UNDEFINED and UNKNOWN built
 * from ApCmdU16.UNKNOWN. Ordering comes from comparing the wrapped values, and the string form is
 * their hex text. isUnknown checks against UNKNOWN only, not UNASSIGNED.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

public class ApCmdAddr extends ApCmd implements ApCmdDataType, Comparable<ApCmdAddr>, UnknownInterface {
    public final static ApCmdAddr UNASSIGNED = new ApCmdAddr(ApCmdU16.UNDEFINED);
    public final static ApCmdAddr UNKNOWN = new ApCmdAddr(ApCmdU16.UNKNOWN);

    private final ApCmdU16 address;

    public ApCmdAddr(final ApCmdU16 address) {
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
        return UNKNOWN.equals(this);
    }

    @Override
    public int compareTo(ApCmdAddr o) {
        return this.address.compareTo(o.address);
    }

    @Override
    public String toString() {
        return this.address.toHex();
    }
}
