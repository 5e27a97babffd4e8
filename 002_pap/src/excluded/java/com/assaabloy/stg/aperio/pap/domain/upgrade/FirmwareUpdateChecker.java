/*
 * Decides whether an update in a given file format and set of MCU firmware types applies to a
 * device. It accepts the update when the device itself supports it or, if it has one, its
 * sub-device does.
 */
package com.assaabloy.stg.aperio.pap.domain.upgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;

import java.util.Collection;

public final class FirmwareUpdateChecker {

    private FirmwareUpdateChecker() {
    }

    /** Is the update supported by the device or by its sub-device? */
    public static boolean isSupported(Device device, FileExtension format, Collection<McuFirmwareType> types) {
        // Because && binds tighter than ||, the sub-device is checked only when the device rejects
        // the update and hasSubDevice() is true.
        return device.supports(format, types)
                || device.hasSubDevice() && device
                        .getSubDevice()
                        .supports(format, types);
    }

}
