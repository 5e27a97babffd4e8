/*
 * Builds a KCV verification request from an OID and an expected KCV. The OID goes into a
 * fixed-width slot of 32 bytes, preceded by its real length.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class ApCmdVerifyKcv extends ApCmd implements ApCmdDataType {
    private static final int VALID_LENGTH_IN_BYTES = 32;
    private final ApCmdU8 validLength;
    private final ApCmdU8[] oid;
    private final ApCmdU8[] expectedKcv;

    public ApCmdVerifyKcv(ApCmdU8[] oid, ApCmdU8[] expectedKcv) {
        // Throws IllegalArgumentException for an OID longer than 32 bytes; shorter ones are
        // allowed.
        Validate.isTrue(oid.length <= VALID_LENGTH_IN_BYTES, "Length of OID should never be more than 32 bytes");
        // Records the real OID length, e.g. 20 for a 20-byte OID, so the receiver knows how much
        // of the 32-byte slot is used.
        this.validLength = new ApCmdU8(oid.length);
        this.oid = oid;
        this.expectedKcv = expectedKcv;
    }

    public ApCmdU8 getValidLength() {
        return validLength;
    }

    public ApCmdU8[] getOid() {
        return oid;
    }

    public ApCmdU8[] getExpectedKcv() {
        return expectedKcv;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Layout is the length byte, then the OID written into the 32-byte zero-filled slot, then
        // the expected KCV bytes as given.
        return ConvertToApCmd.create(validLength)
                .addArrayAndFillOutZero(oid, VALID_LENGTH_IN_BYTES)
                .addArrays(expectedKcv);
    }
}
