package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.ExtendedDeviceType;

import java.util.List;

/**
 * Companion for checking if lock and comhub is supported for firmware upgrade
 */
public final class FirmwareSupportChecker {
    private FirmwareSupportChecker() {
    }

    /**
     * Checks if the device's product is supported for FW upgrade. Locks are checked by their
     * extended device type, other devices by their PCB id.
     * Throws ApplicationException if not supported.
     *
     * @param device   Target
     * @param supportedProductsCodes list of supported products
     */
    public static void checkProductSupported(DeviceInfo device, List<String> supportedProductsCodes) {
        // Locks are matched by extended device type and every other device by PCB id. The check
        // throws instead of returning false.
        if (device instanceof Lock) {
            checkExtendedProductSupported(device, supportedProductsCodes);
        } else {
            checkSupportedProduct(device, supportedProductsCodes);
        }
    }

    /**
     * Verify if this products supports FW upgrade
     *
     * @param lock                    Lock data
     * @param supportedHardwareCodes Supported products
     */
    private static void checkSupportedProduct(
            DeviceInfo lock,
            List<String> supportedHardwareCodes) {
        // A non-lock device is assumed to be a comhub here.
        ApCmdPcbId pcbId = ((ComHub) lock).getPcbId();
        // Substring match: a supported code passes if it appears anywhere in the PCB id's text. An
        // empty list always throws.
        if (supportedHardwareCodes.stream().anyMatch(pcbId.toString()::contains)) {
            return;
        }
        // Passes the message key and the rejected id with the supported list, so the message can
        // show both.
        throw new ApplicationException(
                "Unsupported product " + pcbId,
                "service-exception.firmware.upgrade.unsupported-product",
                pcbId,
                supportedHardwareCodes);
    }

    /**
     * Extended check about supported products
     */
    private static void checkExtendedProductSupported(DeviceInfo lock, List<String> supportedDeviceTypes) {
        ExtendedDeviceType lockDeviceType = resolveProductType(lock);
        // Substring match on the extended type's text. An empty supported list always throws.
        if (supportedDeviceTypes.stream().anyMatch(lockDeviceType.toString()::contains)) {
            return;
        }
        throw new ApplicationException(
                "Unsupported product " + lockDeviceType,
                "service-exception.firmware.upgrade.unsupported-product",
                lockDeviceType,
                supportedDeviceTypes);
    }

    /**
     * Extended device type of an online or offline lock
     */
    private static ExtendedDeviceType resolveProductType(DeviceInfo deviceInfo) {
        // Any lock that is not online is treated as offline.
        return deviceInfo instanceof OnlineLock ?
                ((OnlineLock) deviceInfo).getExtendedDeviceType() :
                ((OfflineLock) deviceInfo).getExtendedDeviceType();
    }
}
