/*
 * Decides whether a connected USB radio stick needs new firmware and launches the external
 * programmer that writes it. forStick picks the enum variant whose device type matches the stick.
 * Each variant, when the enum is first used, scans its own firmware folder for exactly one file
 * with its extension and parses the target version out of that file name. isUpgradeRequired
 * compares the target version with the version read from the stick, with two configuration
 * overrides. startUpgrade then builds a variant-specific command line and starts the programmer as
 * a separate process.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.Configuration2;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice.DeviceType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.tinylog.Logger;

/**
 * Utility class for firmware upgrade process
 */
public class FirmwareUpgrade {

    private final SerialDevice stick;
    private final FirmwareVariant variant;
    private final FirmwareVersion version;
    /**
     * Makes the "always.upgrade.tribee.firmware" setting count only for the first
     * isUpgradeRequired call on this instance; every call clears it.
     */
    private boolean firstCheck = true;

    private FirmwareUpgrade(SerialDevice stick, FirmwareVariant variant, FirmwareVersion version) {
        super();
        this.stick = stick;
        this.variant = variant;
        this.version = version;
        Logger.debug(()->"USB radio firmware version for "+stick+" is " + version);
    }

    /**
     * Factory method
     */
    public static FirmwareUpgrade forStick(SerialDevice stick, FirmwareVersion version) {
        // The first variant whose stickType equals the stick's type wins; the stick's read
        // firmware version is kept only for comparison and display.
        for (final FirmwareVariant variant : FirmwareVariant.values()) {
            if (variant.stickType == stick.getType()) {
                return new FirmwareUpgrade(stick, variant, version);
            }
        }
        // Reached when no variant matches the stick's type.
        throw ErrorFactory.internalError("Type " + stick + " is missing in " + Arrays.toString(FirmwareVariant.values()));
    }

    private static Collection<String> findFirmwareFiles(String dirPath, String wantedEnd) {
        // Depth 1 visits the directory itself and its direct entries only, so subfolders are not
        // searched. The returned strings keep the dirPath prefix, so each is a relative path.
        // try-with-resources closes the directory stream.
        try (Stream<Path> walk = Files.walk(Paths.get(dirPath), 1)) {
            return walk.filter(p -> !Files.isDirectory(p))   // not a directory
                    .map(Path::toString)
                    .filter(f -> f.endsWith(wantedEnd))
                    .collect(Collectors.toList());
        } catch (final IOException e) {
            // A missing or unreadable firmware folder surfaces here, which makes the enum fail to
            // initialise.
            throw ErrorFactory.internalError("Unable to open path " + dirPath + ", with " + wantedEnd, e);
        }
    }

    public Version getCurrentVersion() {
        return version.getVersion();
    }

    public Version getTargetVersion() {
        return variant.firmwareVersion;
    }

    public SerialDevice getStick() {
        return stick;
    }

    public boolean isBootloaderMode() {
        // True for TriBee2 sticks; the worker uses this to pick which exit-code table to apply.
        return stick.isTribee2Type();
    }

    public boolean isUpgradeRequired() {
        // With this setting on, the first check returns true even when versions are equal.
        boolean alwaysUpgradeFirmware = Configuration2.getBoolean("always.upgrade.tribee.firmware") && firstCheck;
        // With this setting on, any difference counts, including a target older than the stick's
        // version, which permits a downgrade.
        boolean upgradeForced = Configuration2.getBoolean("upgrade.tribee.firmware.despite.older.version")
                && !getTargetVersion().isSameAs(getCurrentVersion());
        // Without either override, only a strictly newer target triggers an upgrade.
        boolean fwUpgrade = alwaysUpgradeFirmware || upgradeForced || getTargetVersion().isNewerThan(getCurrentVersion());

        firstCheck = false;

        return fwUpgrade;
    }

    /**
     * TriBee2 gets programmer, COM port name, the literal "d" and the firmware file. TriBee1 gets
     * programmer, the quoted stick id and the firmware file. Both paths are relative to the
     * working directory.
     */
    ProcessBuilder buildProcess() {
        switch (variant) {
            case TRIBEE_2:
                return new ProcessBuilder(variant.programmerPath, stick.getComName(), "d", variant.firmwareFile);
            case TRIBEE_1:
                return new ProcessBuilder(variant.programmerPath, TextUtils.quote((Object) stick.getId().getValue()),
                        variant.firmwareFile);
            // Needed so every path returns or throws; with the two current constants it runs only
            // if a constant is added without a case here.
            default:
                throw ErrorFactory.internalError("Type " + stick + " is missing in " + Arrays.toString(FirmwareVariant.values()));
        }
    }

    public Process startUpgrade() throws IOException {
        Logger.info(() -> "Starting USB radio firmware upgrade for " + stick + ", from " + getCurrentVersion() + " to " + getTargetVersion());
        // start() returns as soon as the process is launched; the caller waits for its exit code.
        // It throws IOException if the programmer cannot be launched.
        return buildProcess().start();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final FirmwareUpgrade that = (FirmwareUpgrade) obj;
        // firstCheck is left out, so two instances for the same stick, variant and read version
        // are equal whatever checks they have answered.
        return Objects.equals(getStick(), that.getStick()) &&
                variant == that.variant &&
                Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getStick(), variant, version);
    }

    private enum FirmwareVariant {
        TRIBEE_2(2, DeviceType.TRIBEE_2, ".bin", "tribee2_programmer.exe", "_"),
        TRIBEE_1(1, DeviceType.TRIBEE_1, ".s19", "Bootloader.exe", "-");

        private final DeviceType stickType;
        private final String firmwareFile;
        private final String programmerPath;
        private final Version firmwareVersion;

        /**
         * split is the character that separates the version from the rest of the file name; it is
         * used as a regex, but "_" and "-" are literal there.
         */
        FirmwareVariant(int tribeeVersion, DeviceType stickType, String fileEnd, String programmer, String split) {
            final Collection<String> firmwareFiles = findFirmwareFiles(firmwareDir(tribeeVersion), fileEnd);
            // Zero or several matching files make construction, and therefore every use of the
            // enum, fail.
            Validate.isTrue(firmwareFiles.size() == 1,
                    "Should only be one firmware file, but was " + firmwareFiles);
            this.stickType = stickType;
            programmerPath = firmwareDir(tribeeVersion) + programmer;
            firmwareFile = firmwareFiles.iterator().next();
            // Takes the second segment of the whole path. Example: ".../TriBee2/fw_1.2.3.bin"
            // split on "_" gives "1.2.3.bin". A name with a further separator yields a segment
            // without the extension, which the next check rejects.
            final String toTrim = firmwareFile.split(split)[1];
            Validate.isTrue(toTrim.endsWith(fileEnd),
                    "Missing expected end " + fileEnd + " in " + toTrim);
            // Continuing the example, removing ".bin" leaves "1.2.3" to parse.
            firmwareVersion = Version.parse(toTrim.replace(fileEnd, ""));
        }

        private static String firmwareDir(int tribeeVersion) {
            // Ends with a separator so a file name can be appended directly, e.g. misc/TriBee
            // Firmware/TriBee2/ plus the programmer name.
            return "misc" + File.separatorChar
                    + "TriBee Firmware" + File.separatorChar
                    + "TriBee" + tribeeVersion + File.separatorChar;
        }
    }
}
