/*
 * Checks whether a firmware image's flash param version load rule matches the version read from
 * the device. The check runs only when the image identifier reports isGluMain and
 * AperioFeature.FLASH_PARAM_VERSION is supported by the device's getRfifVersion value; otherwise
 * the image counts as compatible. isCompatible stores the device in a field that
 * checkFlashParamVersion then reads, so the shared INSTANCE keeps the last device between calls,
 * and the field must be set before the version check runs.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware2;

import com.assaabloy.stg.aperio.pap.domain.fwupgrade.FirmwareImage;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInfoFlashParamVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import java.util.Objects;

import noNamespace.FlashParamVersionDocument;

import org.tinylog.Logger;

public class FlashParamVersionChecker {
    public static final FlashParamVersionChecker INSTANCE = new FlashParamVersionChecker();

    /**
     * Assigned on each isCompatible call and read by checkFlashParamVersion through readParam. It
     * still holds the previous device until the next call.
     */
    private DeviceSession<?> device;

    public boolean isCompatible(DeviceSession<?> device, FirmwareImage firmwareImage) throws ServiceException {
        this.device = device;

        if (needsFlashParamCheck(device, firmwareImage)) {
            return checkFlashParamVersion(firmwareImage);
        } else {
            return true;
        }
    }

    private boolean checkFlashParamVersion(FirmwareImage firmwareImage) throws ServiceException {

        try {
            // readParam can throw UnknownCommandException, which is caught below and counted as
            // compatible. Any other ServiceException is passed on to the caller.
            Version deviceVersion = new ApCmdExtendedInfoFlashParamVersion(
                    readParam(device, ExtendedParamId.EXTENDED_INFO_FLASH_PARAM_VERSION));
            Logger.debug(() -> "Flash Param Version in lock:" + deviceVersion);
            // Images without a flash param version load rule are rejected
            boolean result = false;
            // If the device returns the parameter but the image has no load rules or no flash
            // param version rule, the result stays false and the image is refused.
            if (Objects.nonNull(firmwareImage.getImage().getLoadRules())
                    && Objects.nonNull(firmwareImage.getImage().getLoadRules().getFlashParamVersion())) {
                FlashParamVersionDocument.FlashParamVersion flashParamVersion = firmwareImage.getImage().getLoadRules().getFlashParamVersion();
                Logger.debug(() -> "Flash Param Version loadRule in Firmware:" + " major="
                        + flashParamVersion.getMajorVersion() + " minor="
                        + flashParamVersion.getMinorVersion() + " patch="
                        + flashParamVersion.getPatchVersion());
                // The image's three text fields are parsed into U16 values before isSame compares
                // them with the device version.
                result = deviceVersion.isSame(toApCmd(flashParamVersion));
            }

            return result;
        } catch (UnknownCommandException ex) {
            Logger.info(() -> "The parameter:" + ExtendedParamId.EXTENDED_INFO_FLASH_PARAM_VERSION + " is not supported by the device");
            // A device that rejects the parameter as an unknown command passes this check, so only
            // devices that actually report a version are compared.
            return true;
        }
    }

    private boolean needsFlashParamCheck(DeviceSession<?> device, FirmwareImage firmwareImage) {
        return firmwareImage.getIdentifier().isGluMain() && AperioFeature.FLASH_PARAM_VERSION
                .isSupportedBy(device.getDevice().getRfifVersion());
    }

    /**
     * Long.parseLong throws NumberFormatException for a field that is not a number.
     * checkFlashParamVersion catches only UnknownCommandException, so that error reaches the
     * caller of isCompatible.
     */
    private ApCmdExtendedInfoFlashParamVersion toApCmd(FlashParamVersionDocument.FlashParamVersion flashParamVersion) {
        return new ApCmdExtendedInfoFlashParamVersion(
                new ApCmdU16(Long.parseLong(flashParamVersion.getMajorVersion())),
                new ApCmdU16(Long.parseLong(flashParamVersion.getMinorVersion())),
                new ApCmdU16(Long.parseLong(flashParamVersion.getPatchVersion())));
    }

    /**
     * Protected so that a subclass can override how the parameter is read. Here it hands the
     * request straight to device.retrieve.
     */
    protected ReadAperioCommand readParam(DeviceSession<?> device, ParamId paramId) throws ServiceException {
        return device.retrieve(paramId);
    }

}
