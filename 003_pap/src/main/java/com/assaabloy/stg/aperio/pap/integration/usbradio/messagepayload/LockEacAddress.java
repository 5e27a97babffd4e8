/*
 * Wraps a lock's one-byte EAC address, with a shared UNKNOWN built from ApCmdU8.UNKNOWN. isUnknown
 * tests equality with that constant through equals, not by identity.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * Lock's EAC address.
 */
public class LockEacAddress extends ApCmdEacAddress {

    public static final LockEacAddress UNKNOWN = new LockEacAddress(ApCmdU8.UNKNOWN);

    public LockEacAddress(final ApCmdU8 eacAddress) {
        super(eacAddress);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }
}
