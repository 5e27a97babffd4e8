/*
 * Checks that the second SOAA LEGIC configuration decodes a fixed fifteen-byte frame into its
 * allowed card types, start segment and search stamp, and encodes it back to the same bytes. It
 * also checks that an object built from the same values equals the decoded one and encodes
 * identically, and that a stamp longer than the allowed maximum is refused at construction.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicAllowedCardType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import java.util.Arrays;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/**
 * The second SOAA LEGIC configuration as read from and written to a lock.
 */
class ApCmdSoaaLegicCfg2Test {

    /**
     * Fifteen bytes: the second byte is start segment 2 and bytes four to six are the stamp AA BB
     * CC. The nine trailing zeros are padding that encoding must reproduce, so a three-byte stamp
     * still fills the whole frame.
     */
    private static final byte[] FRAME = {0x06, 0x02, 0x03, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Test
    void cardTypesStartSegmentAndPaddedStampAreReadAndWrittenAsSent() throws ServiceException {
        ApCmdSoaaLegicCfg2 read = new ApCmdSoaaLegicCfg2(new ReadAperioCommand(new Payload(FRAME)));
        // The first byte decodes to exactly these two card types; EnumSet equality ignores order,
        // so only membership is checked.
        assertEquals(EnumSet.of(ApCmdParamLegicAllowedCardType.APCMD_LEGIC_PARAMETER_ISO_15693,
                ApCmdParamLegicAllowedCardType.APCMD_LEGIC_PARAMETER_ISO_14443_A), read.getAllowedCardTypes());
        assertEquals(new ApCmdU8(2), read.getStartSegment());
        // The stamp comes back as its three sent bytes only, without the zero padding.
        assertArrayEquals(new byte[] {(byte) 0xAA, (byte) 0xBB, (byte) 0xCC}, ApCmdHelper.toByteArray(read.getSearchStamp()));
        assertArrayEquals(FRAME, read.toApCmd().toByteRepresentation());

        // The stamp is passed here as separate bytes. Equality with the decoded object, and
        // identical encoded bytes, show that both constructors reach the same state.
        ApCmdSoaaLegicCfg2 built = new ApCmdSoaaLegicCfg2(read.getAllowedCardTypes(), new ApCmdU8(2), new ApCmdU8(0xAA), new ApCmdU8(0xBB), new ApCmdU8(0xCC));
        assertEquals(read, built);
        assertArrayEquals(FRAME, built.toApCmd().toByteRepresentation());

        // One element over the limit; any RuntimeException passes, so the exact exception type is
        // not pinned.
        ApCmdU8[] tooLong = new ApCmdU8[ApCmdSoaaLegicCfg2.MAX_SEARCH_STRING_BYTES + 1];
        Arrays.fill(tooLong, new ApCmdU8(1));
        assertThrows(RuntimeException.class, () -> new ApCmdSoaaLegicCfg2(read.getAllowedCardTypes(), new ApCmdU8(0), tooLong));
    }
}
