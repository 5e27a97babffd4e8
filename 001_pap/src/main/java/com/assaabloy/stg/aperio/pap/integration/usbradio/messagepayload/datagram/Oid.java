/*
 * Holds five fixed pairs of byte sequences, an OID and an ID, each parsed from a string by
 * ApCmdHelper.toU8Array when the enum initializes.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum Oid {
    OID_1("2B0601040181E438010102010C03817B010201", "d7f43a"),
    OID_2("2B0601040181E4380101020114814A010201", "fb003e"),
    OID_3("2B0601040181E4380101020114814A010202", "57b86d"),
    OID_4("2B0601040181E4380101020114814A010203", "e7c479"),
    OID_5("2B0601040181E4380101020114814A010204", "a61e58");

    private final ApCmdU8[] oidBytes;
    private final ApCmdU8[] idBytes;

    Oid(String oidString, String idString) {
        this.oidBytes = ApCmdHelper.toU8Array(oidString);
        this.idBytes = ApCmdHelper.toU8Array(idString);
    }

    /**
     * Returns the stored array itself rather than a copy, so every caller shares the one array
     * held by the constant; getIdBytes does the same.
     */
    public ApCmdU8[] getOidBytes() {
        return oidBytes;
    }

    public ApCmdU8[] getIdBytes() {
        return idBytes;
    }

    /**
     * Counts the ApCmdU8 elements in the parsed OID array, not the characters of the source
     * string.
     */
    public int getOidLength() {
        return oidBytes.length;
    }
}
