/*
 * Converts the version stored with a firmware item into the protocol-level Version that the device
 * reports, so post-upgrade checks compare values of the same type. forDevice picks the encoding by
 * product type: SIO for secure elements, bootloader for PSB-and-main-application images, and plain
 * firmware for the rest. extendedForDevice produces the extended SIO assembly form. Each builder
 * returns a fixed placeholder constant when the item's version is not known.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FirmwareItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdExtendedSioAssemblyVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import org.tinylog.Logger;

public final class FirmwareVersionFactory {
    
    /**
     * Private constructor; every member is static.
     */
    private FirmwareVersionFactory() {

    }

    public static Version forDevice(FirmwareItem item) {

        // Secure element is tested before PSB-and-main-application, so a type answering true to
        // both gets the SIO encoding.
        if (item.getProductType().isSecureElement()) {
            return sioForImage(item.getFirmwareInfo());
        } else if (item.getProductType().isPsbAndMainApplication()) {
            return bootloaderForImage(item.getFirmwareInfo());
        } else {
            return forImage(item.getFirmwareInfo());
        }
    }

    public static Version extendedForDevice(FirmwareItem item) {
        com.assaabloy.stg.aperio.pap.version.Version version = item.getFirmwareInfo();
        if (version.isKnown()) {
            // The extended form uses the 8-bit build conversion, unlike forImage and
            // bootloaderForImage, which use the 16-bit one.
            return new ApCmdExtendedSioAssemblyVersion(version.toApCmdMajor(),
                    version.toApCmdMinor(), version.toApCmdBuildU8());
        } else {
            
            return ApCmdExtendedSioAssemblyVersion.UNSUPPORTED_INSTANCE;
        }
    }

    public static Version forImage(com.assaabloy.stg.aperio.pap.version.Version version) {

        if (version.isKnown()) {
            // Only major, minor and the 16-bit build come from the image; the leading 16-bit field
            // and the trailing 8-bit field are set to UNKNOWN.
            return new FirmwareVersion(
                    ApCmdU16.UNKNOWN,
                    version.toApCmdMajor(),
                    version.toApCmdMinor(),
                    version.toApCmdBuildU16(),
                    ApCmdU8.UNKNOWN);
        } else {
            return FirmwareVersion.EMPTY;
        }
    }

    private static Version bootloaderForImage(com.assaabloy.stg.aperio.pap.version.Version version) {
        
        if (version.isKnown()) {
            // If the bootloader version constructor rejects the values with
            // IllegalArgumentException, the error is logged and the method falls through to
            // DEFAULT_VERSION, the same result as an unknown version.
            try {
                return new ApCmdBootloaderVersion(version.toApCmdMajor(), version.toApCmdMinor(),
                        version.toApCmdBuildU16());
            } catch (IllegalArgumentException ex) {
                        Logger.error(ex, "Unable to create ApCmdBoot loader Version from image " + version);
            }
        }
        return ApCmdBootloaderVersion.DEFAULT_VERSION;
    }

    private static Version sioForImage(com.assaabloy.stg.aperio.pap.version.Version version) {

        if (version.isKnown()) {
            // The build number goes through the SIO-specific conversion toApCmdSioBuild.
            return new ApCmdSioVersion(version.toApCmdMajor(),
                    version.toApCmdMinor(),
                    version.toApCmdSioBuild());
        }
        return ApCmdSioVersion.DEFAULT;
    }

}
