/*
 * Turns version numbers, taken either from a firmware image file or from a device's image info,
 * into the protocol version predicate that fits the MCU type. Both sources go through the private
 * VersionSource adapters and readVersion, which turns an IllegalArgumentException into
 * Version.UNKNOWN, so an unreadable version gives an unknown predicate instead of an error. The
 * MCU type then selects the SIO, bootloader or plain firmware form, tested in that order. The
 * extended resolvers always build an extended SIO assembly predicate, whatever the MCU type. The
 * class holds no state and cannot be instantiated.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.domain.firmware.FirmwareImage;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FwImageInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdExtendedSioAssemblyVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdSioVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;
import com.assaabloy.stg.aperio.pap.util.common.Version;

import org.tinylog.Logger;

public final class FirmwareVersionResolver {
    private FirmwareVersionResolver() {
    }

    /**
     * SIO is tested before bootloader, so a type that answers true to both gets the SIO form; a
     * type that is neither falls through to ApCmdFirmwareVersion.
     */
    public static VersionPredicate resolveVersion(FwImageInfo view) {
        Version version = readVersion(new DeviceVersionSource(view));
        if (view.getMcuIdentifier().isSio()) {
            return toSioVersion(version);
        }
        if (view.getMcuIdentifier().isBootloader()) {
            return toBootloaderVersion(version);
        }
        return toFirmwareVersion(version);
    }

    /**
     * Same dispatch as the device-info overload, but the version is read from the image's own
     * header fields.
     */
    public static VersionPredicate resolveVersion(FirmwareImage image) {
        Version version = readVersion(new ImageVersionSource(image));
        if (image.getMcuIdentifier().isSio()) {
            return toSioVersion(version);
        }
        if (image.getMcuIdentifier().isBootloader()) {
            return toBootloaderVersion(version);
        }
        return toFirmwareVersion(version);
    }

    /**
     * Only IllegalArgumentException is caught, so any other exception from the source propagates
     * to the caller.
     */
    private static Version readVersion(VersionSource versionSource) {
        try {
            return versionSource.read();
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Unable to read out FW version from image: " + versionSource);
            return Version.UNKNOWN;
        }
    }

    /**
     * Reads the extended SIO assembly version from the given image.
     */
    public static VersionPredicate resolveBootloaderVersion(FirmwareImage image) {
        return resolveExtendedVersion(new ImageVersionSource(image));
    }

    /**
     * Device-side counterpart of the image overload; both share resolveExtendedVersion.
     */
    public static VersionPredicate resolveBootloaderVersion(FwImageInfo view) {
        return resolveExtendedVersion(new DeviceVersionSource(view));
    }

    /**
     * An unknown version maps to the UNKNOWN constant; otherwise major, minor and build each go
     * through their U8 accessors.
     */
    private static VersionPredicate resolveExtendedVersion(VersionSource source) {
        Version version = readVersion(source);
        if (version.isUnknown()) {
            return ApCmdExtendedSioAssemblyVersion.UNKNOWN;
        }
        return new ApCmdExtendedSioAssemblyVersion(version.majorAsU8(), version.minorAsU8(), version.buildAsU8());
    }

    /**
     * The leading U16 and trailing U8 fields, which a Version does not carry, are filled with
     * their UNKNOWN values, and build uses buildAsU16 rather than the U8 form used for extended
     * versions.
     */
    public static VersionPredicate toFirmwareVersion(Version version) {
        if (version.isUnknown()) {
            return ApCmdFirmwareVersion.UNKNOWN;
        }
        return new ApCmdFirmwareVersion(ApCmdU16.UNKNOWN, version.majorAsU8(), version.minorAsU8(), version.buildAsU16(), ApCmdU8.UNKNOWN);
    }

    private static VersionPredicate toBootloaderVersion(Version version) {
        if (version.isUnknown()) {
            return ApCmdBootloaderVersion.UNKNOWN;
        }
        // If the constructor rejects the values, the error is logged and ApCmdSioVersion.EMPTY is
        // returned, the same value toSioVersion gives for an unknown version.
        try {
            return new ApCmdBootloaderVersion(version.majorAsU8(), version.minorAsU8(), version.buildAsU16());
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Unable to create ApCmdBoot loader Version from image " + version);
            return ApCmdSioVersion.EMPTY;
        }
    }

    /**
     * An unknown version gives EMPTY; otherwise the build number is passed unconverted from
     * getBuildNumber.
     */
    private static VersionPredicate toSioVersion(Version version) {
        if (version.isUnknown()) {
            return ApCmdSioVersion.EMPTY;
        }
        return new ApCmdSioVersion(version.majorAsU8(), version.minorAsU8(), version.getBuildNumber());
    }

    private interface VersionSource {
        Version read();
    }

    private static class ImageVersionSource implements VersionSource {
        private final FirmwareImage image;

        private ImageVersionSource(FirmwareImage image) {
            this.image = image;
        }

        @Override
        public Version read() {
            // Any IllegalArgumentException thrown while building the Version here is turned into
            // Version.UNKNOWN by readVersion.
            return Version.create(
                    image.getImage().getMajorVersion(),
                    image.getImage().getMinorVersion(),
                    image.getImage().getBuildNumber()
            );
        }
    }

    private static class DeviceVersionSource implements VersionSource {
        private final FwImageInfo view;

        private DeviceVersionSource(FwImageInfo view) {
            this.view = view;
        }

        @Override
        public Version read() {
            // The device view already holds a parsed Version, so it is returned as is.
            return view.getVersion();
        }
    }
}
