/*
 * Returns a new array holding the byte form of the constant ApCmdU8 value followed by the given
 * payload; ArrayUtils.addAll leaves the payload array itself unchanged.
 */
package com.assaabloy.stg.aperio.pap.integration;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.apache.commons.lang.ArrayUtils;

public final class CapabilitiesBytePrepender {

    private static final ApCmdU8 CAPABILITIES_BYTE = new ApCmdU8(0x00L);

    private CapabilitiesBytePrepender() {
        // Not to be constructed
    }

    public static byte[] prependCapabilitiesByte(byte[] payload) {
        return ArrayUtils.addAll(CAPABILITIES_BYTE.toByteRepresentation(), payload);
    }
}
