/*
 * The same kind of code-to-message mapping for the TriBee 2 programmer, whose defined codes are 0
 * and 3 to 15. Unlike StickUpgradeResult, this enum also exposes the raw code.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import java.util.Arrays;

public enum TriBee2UpgradeResult implements UsbRadioResult {

    OK(0, ""),
    FAILED_CRC_VALIDATION(3, "usb.radio.stick.tribee2.failed_crc_validation"),
    UNKNOWN_COMMAND(4, "usb.radio.stick.tribee2.unknown_command"),
    FAILED_2_WRITE_PAGE(5, "usb.radio.stick.tribee2.failed_2_write_page"),
    FIRMWARE_OUTSIDE_ADDRESS_BOUNDS(6, "usb.radio.stick.tribee2.firmware_outside_address_bounds"),
    INVALID_FIRMWARE_VERSION(7, "usb.radio.stick.tribee2.invalid_firmware_version"),
    INVALID_PAGE_INDEX(8, "usb.radio.stick.tribee2.invalid_page_index"),
    INVALID_PAGE_SIZE(9, "usb.radio.stick.tribee2.invalid_page_size"),
    WATCHDOG_TIMED_OUT(10, "usb.radio.stick.tribee2.watchdog_timed_out"),
    INVALID_CHECKSUM(11, "usb.radio.stick.tribee2.invalid_checksum"),
    FAILED_2_READ_PAGE(12, "usb.radio.stick.tribee2.failed_2_read_page"),
    COULD_NOT_READ_FROM_PORT(13, "usb.radio.stick.tribee2.could_not_read_from_port"),
    USER_INTERRUPT(14, "usb.radio.stick.tribee2.user_interrupt"),
    COULD_NOT_OPEN_PORT(15, "usb.radio.stick.tribee2.could_not_open_port"),

    NOT_DEFINED(-1, "usb.radio.stick.version.upgrade.result.unknown_error");

    private final int code;
    private final String messageKey;

    TriBee2UpgradeResult(int code, String messageKey) {
        this.code = code;
        this.messageKey = messageKey;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear search over the constants. Codes 1, 2 and anything above 15 have no entry, so they
     * fall back to NOT_DEFINED.
     */
    public static UsbRadioResult fromCode(int code) {
        return Arrays.stream(values())
            .filter(p -> code == p.code)
            .findFirst()
            .orElse(NOT_DEFINED);
    }

    @Override
    public String getMessageKey() {
        return messageKey;
    }

    @Override
    public boolean isOk() {
        // Only OK is ok, so a code missing from the table counts as a failure through NOT_DEFINED.
        return this.equals(OK);
    }
}
