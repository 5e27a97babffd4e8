/*
 * Decides whether a connected USB radio needs new firmware and starts the external programmer that
 * writes it. The of method picks the TriBeeVersion constant that matches the radio's type. Each
 * constant is read from its generation's firmware folder, which must hold exactly one firmware
 * file whose name carries the bundled version, plus the programmer executable. shouldUpgrade
 * compares that bundled version with the version the radio reported, and startUpgrade starts the
 * programmer process. firstCheck is the only mutable state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.main;

import com.assaabloy.stg.aperio.pap.common.EacAddressingModeFormatter;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.common.SystemProperties;
import com.assaabloy.stg.aperio.pap.util.common.Version;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.SerialDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareVersion;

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

public class FirmwareUpgrade {

    private final SerialDevice radio;

    private final TriBeeVersion version;

    private final ApCmdFirmwareVersion firmwareVersion;

    private boolean firstCheck = true;

    private FirmwareUpgrade(SerialDevice radio, TriBeeVersion version, ApCmdFirmwareVersion firmwareVersion) {
        this.radio = radio;
        this.version = version;
        this.firmwareVersion = firmwareVersion;
        Logger.debug(() -> "USB radio firmware version for " + radio + " is " + firmwareVersion);
    }

    /**
     * The first call to values() initializes the enum, which scans every firmware folder, so a bad
     * folder fails here. A radio type with no matching constant is rejected with an
     * illegal-argument exception.
     */
    public static FirmwareUpgrade of(SerialDevice radio, ApCmdFirmwareVersion firmwareVersion) {
        for (TriBeeVersion candidate : TriBeeVersion.values()) {
            if (candidate.radioType == radio.getType()) {
                return new FirmwareUpgrade(radio, candidate, firmwareVersion);
            }
        }
        throw Exceptions.illegalArgument("Type " + radio + " is missing in " + Arrays.toString(TriBeeVersion.values()));
    }

    /**
     * Walks to depth 1, so it lists only plain files directly in the folder whose path ends with
     * the extension, and the returned paths keep the folder prefix. An unreadable folder is
     * rethrown wrapped, with the folder and extension in the message.
     */
    private static Collection<String> findFirmwareFiles(String versionFolder, String fileExtension) {
        try (Stream<Path> paths = Files.walk(Paths.get(versionFolder), 1)) {
            return paths.filter(path -> !Files.isDirectory(path))
                .map(Path::toString)
                .filter(s -> s.endsWith(fileExtension))
                .collect(Collectors.toList());
        } catch (IOException e) {
            throw Exceptions.wrapWithMessage("Unable to open path " + versionFolder + ", with " + fileExtension, e);
        }
    }

    public Version getLatestVersion() {
        return firmwareVersion.getVersion();
    }

    public Version getTargetFirmware() {
        return version.version;
    }

    public SerialDevice getRadio() {
        return radio;
    }

    public boolean isVersionKnown() {
        return radio.isTribee2();
    }

    // The "always" override only applies to the first check
    public boolean shouldUpgrade() {
        // Because && binds tighter than ||, any of three cases upgrades: the always flag on the
        // first call, the despite-older flag with any version difference, or a bundled version
        // newer than the radio's. Example with both flags off: a radio at 1.4 with 1.5 bundled
        // upgrades, while a radio at 1.6 with 1.5 bundled does not.
        boolean result = SystemProperties.getBoolean("always.upgrade.tribee.firmware") && firstCheck
            || SystemProperties.getBoolean("upgrade.tribee.firmware.despite.older.version") && !getTargetFirmware().isSameAs(getLatestVersion())
            || getTargetFirmware().isNewerThan(getLatestVersion());
        // Cleared on every call, so any recheck after an upgrade ignores the always flag.
        firstCheck = false;
        return result;
    }

    /**
     * The TriBee 2 programmer gets the port name, d (the value of BootloaderCommand.START_DFU) and
     * the firmware path. The TriBee 1 bootloader gets the radio id formatted as text and the
     * firmware path.
     */
    ProcessBuilder buildProcess() {
        switch (version) {
            case TRIBEE_2:
                return new ProcessBuilder(version.programmerName, radio.getPortName(), "d", version.fileName);
            case TRIBEE_1:
                return new ProcessBuilder(version.programmerName, EacAddressingModeFormatter.toText((Object) radio.getId().getValue()), version.fileName);
            default:
                throw Exceptions.illegalArgument("Type " + radio + " is missing in " + Arrays.toString(TriBeeVersion.values()));
        }
    }

    public Process startUpgrade() throws IOException {
        Logger.info(() -> "Starting USB radio firmware upgrade for " + radio + ", from " + getLatestVersion() + " to " + getTargetFirmware());
        return buildProcess().start();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FirmwareUpgrade that = (FirmwareUpgrade) o;
        // firstCheck is left out here, as it is in hashCode.
        return Objects.equals(getRadio(), that.getRadio()) &&
            version == that.version &&
            Objects.equals(firmwareVersion, that.firmwareVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getRadio(), version, firmwareVersion);
    }

    private enum TriBeeVersion {
        TRIBEE_2(2, SerialDevice.DeviceType.TRIBEE_2, ".bin", "tribee2_programmer.exe", "_"),
        TRIBEE_1(1, SerialDevice.DeviceType.TRIBEE_1, ".s19", "Bootloader.exe", "-");

        private final SerialDevice.DeviceType radioType;

        private final String fileName;

        private final String programmerName;

        private final Version version;

        TriBeeVersion(int version, SerialDevice.DeviceType radioType, String fileExtension, String programmerName, String separator) {
            Collection<String> files = findFirmwareFiles(versionFolder(version), fileExtension);
            // Zero or several matching files fail enum initialization, so the bundled version can
            // never be ambiguous.
            Preconditions.checkState(files.size() == 1, () -> "Should only be one firmware file, but was " + files);
            this.radioType = radioType;
            this.programmerName = versionFolder(version) + programmerName;
            this.fileName = files.iterator()
                .next();
            // The firmware version follows the separator in the file name
            String uncleanVersion = fileName
                .split(separator)[1];
            Preconditions.checkState(uncleanVersion.endsWith(fileExtension), () -> "Missing expected end " + fileExtension + " in " + uncleanVersion);
            // Strips the extension, so 1.2.3.bin is parsed as 1.2.3.
            this.version = Version.parse(uncleanVersion.replace(fileExtension, ""));
        }

        private static String versionFolder(int version) {
            return "misc" + File.separatorChar + "TriBee Firmware" + File.separatorChar + "TriBee" + version + File.separatorChar;
        }
    }
}
