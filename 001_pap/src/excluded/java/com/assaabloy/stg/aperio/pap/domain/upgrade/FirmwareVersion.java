/*
 * Holds a major.minor AFW format version with value equality, ordering and string parsing. UNKNOWN
 * is -1.-1 and is what parse returns for null, empty or malformed input, after logging an error.
 * isSupported accepts UNKNOWN, the 1.1 to 1.5 constants and any 2.x whose minor is 0 to 255.
 * fromFirmware parses by the first dot and throws ServiceException on non-numeric parts instead.
 */
package com.assaabloy.stg.aperio.pap.domain.upgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersioned;

import java.util.regex.Pattern;

import noNamespace.AperioFirmwareDocument.AperioFirmware;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.tinylog.Logger;

/**
 * Describes firmware version and provides utilities for parsing version string.
 */
public class FirmwareVersion implements FirmwareVersioned {

    public static final FirmwareVersion VERSION_1_1 = new FirmwareVersion(1, 1);
    public static final FirmwareVersion VERSION_1_2 = new FirmwareVersion(1, 2);
    public static final FirmwareVersion VERSION_1_3 = new FirmwareVersion(1, 3);
    public static final FirmwareVersion VERSION_1_4 = new FirmwareVersion(1, 4);
    public static final FirmwareVersion VERSION_1_5 = new FirmwareVersion(1, 5);
    public static final FirmwareVersion UNKNOWN = new FirmwareVersion();

    public static final int FORMAT_VERSION = 2;

    private final Integer major;
    private final Integer minor;

    public FirmwareVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    private FirmwareVersion() {
        this.major = -1;
        this.minor = -1;
    }

    /**
     * Worked cases: "1.2" gives 1.2. "1.2.3" splits into three parts and gives UNKNOWN. "1."
     * splits into one part, since the trailing empty string is dropped, and gives UNKNOWN. "a.b"
     * fails parseInt and gives UNKNOWN. "-1.-1" parses to a value equal to UNKNOWN.
     */
    public static FirmwareVersion parse(String versionString) {
        if (versionString == null || versionString.isEmpty()) {
            Logger.error(() -> "Null or empty version string provided. Returning UNKNOWN version.");
            return UNKNOWN;
        }

        String[] versionParts = versionString.split(Pattern.quote("."));
        if (versionParts.length != 2) {
            Logger.error(() -> "Invalid version format: " + versionString + ". Expected format: 'major" + "." + "minor'. Returning UNKNOWN version.");
            return UNKNOWN;
        }

        try {
            int major = Integer.parseInt(versionParts[0]);
            int minor = Integer.parseInt(versionParts[1]);
            return new FirmwareVersion(major, minor);
        } catch (NumberFormatException e) {
            Logger.error("Invalid version format: " + versionString + ". Returning UNKNOWN version.", e);
            return UNKNOWN;
        }
    }

    public static boolean isSupported(FirmwareVersion firmwareVersion) {
        if (firmwareVersion.equals(UNKNOWN) ||
                firmwareVersion.equals(VERSION_1_1) ||
                firmwareVersion.equals(VERSION_1_2) || firmwareVersion.equals(VERSION_1_3) ||
                firmwareVersion.equals(VERSION_1_4) || firmwareVersion.equals(VERSION_1_5)) {
            return true;
        } else if (firmwareVersion.getMajor() == 2 && 0 <= firmwareVersion.getMinor() && firmwareVersion.getMinor() <= 255) {
            return true;
        }
        return false;
    }

    /**
     * Major is compared first and minor only on a tie. For example, 1.5 against 2.0 is negative,
     * and UNKNOWN sorts below any non-negative version.
     */
    public int compareVersion(FirmwareVersion another) {
        if (!this.major.equals(another.major)) {
            return this.major.compareTo(another.major);
        }

        return this.minor.compareTo(another.minor);
    }

    @Override
    public boolean matches(Version version) {
        return EqualsBuilder.reflectionEquals(this, version);
    }

    @Override
    public String toString() {
        return major + "." + minor;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // Classes must match exactly, so an instance of a subclass is never equal to a
        // FirmwareVersion.
        if (o == null || getClass() != o.getClass()) return false;

        FirmwareVersion that = (FirmwareVersion) o;

        return new EqualsBuilder()
                .append(major, that.major)
                .append(minor, that.minor)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, so equal versions hash alike.
        return new HashCodeBuilder(17, 37)
                .append(major)
                .append(minor)
                .toHashCode();
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /**
     * This parser splits at the first dot. For example, "2.10" gives 2.10, while "1.2.3" leaves
     * "2.3" as the minor and raises ServiceException naming the path. A null version yields
     * UNKNOWN without logging.
     */
    public static FirmwareVersion fromFirmware(final AperioFirmware binary, String path) {

        String version = binary.getVersion();
        if (version != null) {

            int pos = version.indexOf('.');
            int major, minor;

            try {
                major = Integer.parseInt(version.substring(0, pos));
                minor = Integer.parseInt(version.substring(pos + 1));
            } catch (final NumberFormatException ex) {
                throw new ServiceException("Unable to parse AFW file version " + version + " from file " + path);
            }

            return new FirmwareVersion(major, minor);
        }

        return UNKNOWN;
    }

    @Override
    public int compareTo(Object another) {

        // The argument is cast, so any object other than a FirmwareVersion raises
        // ClassCastException.
        return this.compareVersion((FirmwareVersion) another);
    }
}
