/*
 * Decides whether a device's flash parameter version lets it take a firmware image.
 * checkFlashParam stores the session in a field and decides whether the check applies. When it
 * does, it reads the device's flash parameter version through the session and compares it with the
 * version in the image's load rules.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.common.exception.CommandException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedInfoFlashParamVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

import java.util.Objects;

import noNamespace.FlashParamVersionDocument;

import org.tinylog.Logger;

/**
 * Flash param rule according to the requirement added in fw load rules in afw xml.
 * 
 * The check is only done when the firmware type requires it and the device supports the flash param version.
 */
public class FlashParamChecker {

    public static final FlashParamChecker INSTANCE = new FlashParamChecker();

    /**
     * Session of the current call; checkFlashParam sets it and isFlashParamCompatible reads it.
     */
    private AbstractDeviceSession<?> deviceInterface;

    public boolean checkFlashParam(final AbstractDeviceSession<?> deviceInterface, final FirmwareImage firmware) {
        this.deviceInterface = deviceInterface;
        if (isFlashParamRequired(deviceInterface, firmware)) {
            return isFlashParamCompatible(firmware);
        } else {
            return true; // check not required for this firmware or device
        }
    }

    /**
     * Returns true unless deviceVersion.isNewerThan the file's version, so a device that reports a
     * version newer than the file's refuses the image.
     */
    private boolean isFlashParamCompatible(final FirmwareImage firmware) {
        try {
            final ApCmdExtendedInfoFlashParamVersion deviceVersion = new ApCmdExtendedInfoFlashParamVersion(
                    readParameter(deviceInterface, ExtendedParamId.EXTENDED_INFO_FLASH_PARAM_VERSION));
            Logger.debug(() -> "Flash Param Version in lock:" + deviceVersion);
            if (Objects.nonNull(firmware.getImage().getLoadRules())
                    && Objects.nonNull(firmware.getImage().getLoadRules().getFlashParamVersion())) {
                final FlashParamVersionDocument.FlashParamVersion flashParamVersion = firmware.getImage().getLoadRules().getFlashParamVersion();
                Logger.debug(() -> "Flash Param Version loadRule in Firmware: major=" + flashParamVersion.getMajorVersion()
                        + " minor=" + flashParamVersion.getMinorVersion() + " patch=" + flashParamVersion.getPatchVersion());
                return !deviceVersion.isNewerThan(toFlashParamVersion(flashParamVersion));
            } else {
                // Once the check applies, an image lacking load rules or a flash param version is
                // refused.
                return false; // flash param not present in firmware,hence not compatible
            }
        } catch (CommandException e) {
            Logger.info(() -> "The parameter:" + ExtendedParamId.EXTENDED_INFO_FLASH_PARAM_VERSION + " is not supported by the device");
            return true;
        }
    }

    private boolean isFlashParamRequired(final AbstractDeviceSession<?> deviceInterface, final FirmwareImage firmware) {
        return firmware.getMcuIdentifier().requiresFlashParamCheck()
                && FirmwareFeature.FLASH_PARAM_VERSION
                        .isSupported(deviceInterface.getDevice().getSessionConfig());
    }

    private ApCmdExtendedInfoFlashParamVersion toFlashParamVersion(final FlashParamVersionDocument.FlashParamVersion flashParamVersion) {
        // Each part is parsed as a decimal long into a 16-bit value; non-numeric text throws
        // NumberFormatException, which the CommandException handler does not catch.
        return new ApCmdExtendedInfoFlashParamVersion(new ApCmdU16(Long.parseLong(flashParamVersion.getMajorVersion())),
                new ApCmdU16(Long.parseLong(flashParamVersion.getMinorVersion())), new ApCmdU16(Long.parseLong(flashParamVersion.getPatchVersion())));
    }

    /**
     * Protected, so a subclass can supply the read in another way.
     */
    protected ReadAperioCommand readParameter(final AbstractDeviceSession<?> deviceInterface,
            final ParamIdType paramIdType) {
        return deviceInterface.readParam(paramIdType);
    }

}
