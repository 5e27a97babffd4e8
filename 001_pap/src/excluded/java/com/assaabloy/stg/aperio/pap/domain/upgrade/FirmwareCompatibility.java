package com.assaabloy.stg.aperio.pap.domain.upgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import java.util.Collection;

/**
 * Firmware compatibility.
 */
public final class FirmwareCompatibility {

    private FirmwareCompatibility() {
    }

    /**
     * Checks whether the firmware update is allowed on the device or on its connection device.
     *
     * @param deviceInfo    - {@link DeviceInfo} instance
     * @param fileType      - firmware file type
     * @param expectedTypes - firmware types
     * @return {@code true} if allowed; or {@code false} otherwise
     */
    public static boolean isUpdateAllowed(final DeviceInfo deviceInfo,
                                         final FileExtension fileType,
                                         Collection<ApCmdFwMcuIdentifier> expectedTypes) {

        // The connection device is consulted only when a pending update exists. Because of
        // short-circuiting, getConnectionDevice is not called when hasPendingUpdate is false,
        // which matters for devices that throw from it.
        return deviceInfo.checkFirmware(fileType, expectedTypes) ||
                deviceInfo.hasPendingUpdate() && deviceInfo.getConnectionDevice().checkFirmware(fileType, expectedTypes);
    }
}
