/*
 * Maps an upgrade program's exit code to a result through `fromCode` on `TriBee2UpgradeResult` and
 * `StickUpgradeResult`; each result carries a message key and an `isOk` flag. Only code 0 counts
 * as success. A code with no result of its own maps to `NOT_DEFINED`, whose key is the
 * unknown-error message.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StickUpgradeResultTest {

    @Test
    void anUpgradeProgramsExitCodeGivesItsMessageAndOnlyZeroIsSuccess() {
        // `fromCode` returns a value usable as a `UsbRadioResult`, the type that `isOk` and
        // `getMessageKey` come from. Code 3 has a result of its own, so it gets a specific key
        // rather than the unknown-error one.
        UsbRadioResult crc = TriBee2UpgradeResult.fromCode(3);
        assertFalse(crc.isOk());
        assertEquals("usb.radio.stick.tribee2.failed_crc_validation", crc.getMessageKey());
        assertTrue(TriBee2UpgradeResult.fromCode(0).isOk());
        assertEquals("usb.radio.stick.no.ack", StickUpgradeResult.fromCode(13).getMessageKey());
        assertTrue(StickUpgradeResult.fromCode(0).isOk());
    }

    @Test
    void codesWithoutAResultOfTheirOwnAreAnUnknownError() {
        // The TriBEE 2 programmer's codes 1 and 2, and any code the TriBEE 1 tool never gives
        assertEquals(TriBee2UpgradeResult.NOT_DEFINED, TriBee2UpgradeResult.fromCode(1));
        // Codes 99 and -7 match no result, so both land on `NOT_DEFINED`; a negative code is
        // handled like an unknown positive one.
        assertEquals(StickUpgradeResult.NOT_DEFINED, StickUpgradeResult.fromCode(99));
        assertEquals("usb.radio.stick.version.upgrade.result.unknown_error", StickUpgradeResult.fromCode(-7).getMessageKey());
    }
}
