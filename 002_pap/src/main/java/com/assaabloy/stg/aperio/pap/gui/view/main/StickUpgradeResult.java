/*
 * Translates the stick upgrade's integer result codes 0 to 21 into message keys, and NOT_DEFINED
 * covers every other code. A caller turns a code into a result with fromCode, checks isOk, and
 * otherwise shows the message for getMessageKey.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import java.util.Arrays;

public enum StickUpgradeResult implements UsbRadioResult {

    OK(0, ""),
    ALLOCATE_MEMORY_FAILED(1, "usb.radio.stick.allocate.memory.failed"),
    FAILED_TO_OPEN_DEVICE(2, "usb.radio.stick.version.upgrade.result.failed_to_open_device"),
    FAILED_TO_SET_BAUDRATE(3, "usb.radio.stick.failed.to.set.baudrate"),
    FAILED_TO_SET_DATACHARACTERISTICS(4, "usb.radio.stick.failed.to.set.datacharacteristics"),
    FAILED_TO_PERFORM_RESET(5, "usb.radio.stick.failed.to.perform.reset"),
    FAILED_TO_CALIBRATE_SPEED(6, "usb.radio.stick.failed.to.calibrate.speed"),
    FAILED_TO_PERFORM_FT_PURGE(7, "usb.radio.stick.failed.to.perform.ft.purge"),
    FAILED_TO_READ_FIRST_BYTE_PROTOCOL_VERSION(8, "usb.radio.stick.failed.to.read.first.byte.protocol.version"),
    FAILED_NUMBER_OF_BLOCKS(9, "usb.radio.stick.failed.number.of.blocks"),
    UNKNOWN_VERSION(10, "usb.radio.stick.unknown.version"),
    FAILED_IMAGE_ON_S19(11, "usb.radio.stick.failed.image.on.s19"),
    ERASE_SIZE_TO_LARGE(12, "usb.radio.stick.erase.size.to.large"),
    NO_ACK(13, "usb.radio.stick.no.ack"),
    FAILED_LENGTH_OR_ADDRESS(14, "usb.radio.stick.failed.length.or.address"),
    FAILED_WRITE_BLOCK(15, "usb.radio.stick.failed.write.block"),
    FAILED_TO_VERIFY_DATA(16, "usb.radio.stick.failed.to.verify.data"),
    FAILED_TO_SCAN_LENGTH_OR_ADDRESS(17, "usb.radio.stick.failed.to.scan.length.or.address"),
    FAILED_ADDRESS(18, "usb.radio.stick.failed.address"),
    FAILED_TO_READ_FROM_S19(19, "usb.radio.stick.failed.to.read.from.s19"),
    CHECKSUM_ERROR(20, "usb.radio.stick.checksum.error"),
    FAILED_TO_OPEN_S19(21, "usb.radio.stick.failed.to.open.s19"),
    NOT_DEFINED(-1, "usb.radio.stick.version.upgrade.result.unknown_error");

    private final int code;
    private final String messageKey;

    StickUpgradeResult(int code, String messageKey) {
        this.code = code;
        this.messageKey = messageKey;
    }

    /**
     * Scans the constants in declaration order and returns the first one with an equal code.
     * Example: 13 gives NO_ACK, and 22 gives NOT_DEFINED. -1 also gives NOT_DEFINED, because that
     * is its own code.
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
        // True only for OK; NOT_DEFINED and every failure code are not ok.
        return this.equals(OK);
    }
}
