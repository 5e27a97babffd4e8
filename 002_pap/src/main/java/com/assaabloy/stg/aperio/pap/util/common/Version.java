/*
 * Parses, compares and formats version numbers made of major, minor and build parts plus optional
 * trailing text. parse strips a leading REV or V marker, splits on dots, reads the leading digits
 * of each part and turns the first non-numeric remainder, with all later parts, into a Suffix;
 * text it cannot read yields the shared UNKNOWN instance. Ordering uses only the three numbers,
 * while equals and hashCode also include the suffix.
 */
package com.assaabloy.stg.aperio.pap.util.common;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.common.UiConstants;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import java.util.Arrays;
import java.util.Objects;

import org.tinylog.Logger;

public class Version implements Comparable {

    /**
     * Built through the raw constructor because create rejects -1 values; declared before ZERO so
     * it is already set if parse falls back while ZERO is being initialised.
     */
    public static final Version UNKNOWN = new Version(-1, -1, -1L, Suffix.EMPTY);

    public static final Version ZERO = parse("0.0.0");

    public static final String SEPARATOR = ".";

    private static final int MAX_PARTS = 4;
    private static final int DEFAULT_PART = 0;

    private final int major;
    private final int minor;
    private final long buildNumber;
    private final Suffix moreInfo;

    private Version(int major, int minor, long buildNumber, Suffix moreInfo) {
        this.major = major;
        this.minor = minor;
        this.buildNumber = buildNumber;
        this.moreInfo = moreInfo;
    }

    /**
     * Rejects negatives with an IllegalArgumentException from Validate; the suffix is not checked.
     */
    private static Version create(int major, int minor, long buildNumber, Suffix moreInfo) {
        Validate.isTrue(major > -1, "Major version value must be positive: " + major);
        Validate.isTrue(minor > -1, "Minor version must be positive: " + minor);
        Validate.isTrue(buildNumber > -1, "Build number must be positive: " + buildNumber);
        return new Version(major, minor, buildNumber, moreInfo);
    }

    /**
     * Skips create's checks and always has an empty suffix.
     */
    public static Version fromApCmd(ApCmdU8 apMajor, ApCmdU8 apMinor, ApCmdU16 apBuild) {
        return new Version(apMajor.toInt(), apMinor.toInt(), apBuild.getValue(), Suffix.EMPTY);
    }

    public static Version fromParts(String major, String minor, String buildNumber) {
        try {
            return create(Integer.parseInt(major), Integer.parseInt(minor), Long.parseLong(buildNumber), Suffix.EMPTY);
        } catch (NumberFormatException e) {
            // A non-numeric part, e.g. "1", "x", "3", is logged and gives UNKNOWN instead of
            // throwing; negative numbers still throw from create.
            Logger.error(e, "Unable to parse " + major + ", " + minor + " or " + buildNumber + ". Converts to " + UNKNOWN);
            return UNKNOWN;
        }
    }

    public static Version parse(String text) {
        try {
            // Null or the upper-case unknown marker skips parsing and returns UNKNOWN.
            if (Objects.isNull(text) || UiConstants.UNKNOWN_UPPER.equals(text)) {
                // fall through
            } else {
                ParsedVersion version = tokenize(text);
                // A first part without leading digits gives UNKNOWN; fewer than three numbers,
                // e.g. "1.2", leave build at -1, so create throws and the catch below returns
                // UNKNOWN.
                if (version.numbers[0] != -1) {
                    return create(version.numbers[0], version.numbers[1], version.numbers[2], version.suffix);
                }
            }
        } catch (RuntimeException e) {
            Logger.error(() -> "Received exception when parsing \"" + text + "\", " + e);
        }

        return UNKNOWN;
    }

    private static ParsedVersion tokenize(String text) {
        // Example "2.1.0 beta": parts "2", "1", "0 beta"; the third gives 0 and leaves " beta", so
        // the loop stops with a SPACE suffix "beta" and numbers 2, 1, 0, -1.
        String[] stringParts = text.split("\\" + SEPARATOR);
        // Only the first part loses its marker, so "V1.2.3" and "rev1.2.3" both read as 1.2.3.
        stringParts[0] = stripPrefixes(stringParts[0]);
        int[] numbers = new int[MAX_PARTS];
        // Unfilled slots stay -1, which parse and create treat as missing.
        Arrays.fill(numbers, -1);
        Suffix suffix = Suffix.EMPTY;
        for (int i = 0; i < stringParts.length; i++) {
            numbers[i] = parsePart(stringParts[i]);
            if (!stripNumber(stringParts[i], numbers[i]).isEmpty()) {
                // The remainder of the current part plus every later part, rejoined with dots,
                // becomes the suffix, e.g. "1.2.3-rc.4" gives suffix "-rc.4".
                suffix = toSuffix(stripNumber(stringParts[i], numbers[i]) + joinFrom(stringParts, i));
                break;
            }
        }

        return new ParsedVersion(numbers, suffix);
    }

    private static int parsePart(String input) {
        try {
            // Turns every non-digit into a dot and parses the first piece, so "12ab" gives 12;
            // text with no leading digit, such as "ab12" or "abc", yields -1 through either caught
            // exception.
            return Integer.parseInt(input.replaceAll("\\D", ".").split("\\" + SEPARATOR)[DEFAULT_PART]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    /**
     * Starts after index i and prefixes each part with the separator, so the result is empty when
     * i is the last part.
     */
    private static String joinFrom(String[] stringParts, int i) {
        StringBuilder builder = new StringBuilder();
        for (int j = i + 1; j < stringParts.length; j++) {
            builder.append(SEPARATOR).append(stringParts[j]);
        }
        return builder.toString();
    }

    private static String stripNumber(String input, int number) {
        // Removes the leading digit run that the number was parsed from, so "07" gives 7 and
        // leaves no suffix.
        return number < 0 ? input : input.replaceFirst("^\\d+", "");
    }

    private static String stripPrefixes(String input) {
        String result = input;

        for (Marker marker : Marker.values()) {
            result = stripMarker(marker, result);
        }

        return result;
    }

    private static String stripMarker(Marker marker, String input) {
        return input.toUpperCase().indexOf(marker.name()) > -1
                ? input.substring(marker.name().length())
                : input;
    }

    /**
     * A leading space marks a suffix that is trimmed and later rendered by Suffix.toString with a
     * space; any other text is kept as is.
     */
    private static Suffix toSuffix(String text) {
        if (text.startsWith(" ")) {
            return new Suffix(text.trim(), SuffixType.SPACE);
        }
        return new Suffix(text, SuffixType.OTHER);
    }

    /**
     * Identity check, so only the UNKNOWN constant counts; parse and fromParts return that
     * instance on failure.
     */
    public boolean isUnknown() {
        return this == UNKNOWN;
    }

    /**
     * Omits any -1 number and appends the suffix text, so "1.2.3-rc.4" formats back unchanged.
     */
    public String format() {
        if (isUnknown()) {
            return UiConstants.UNKNOWN_UPPER;
        }
        StringBuilder result = new StringBuilder();
        for (long value : new long[]{major, minor, buildNumber}) {
            if (!(value == -1L)) {
                if (result.length() != 0) {
                    result.append(SEPARATOR);
                }
                result.append(value);
            }
        }
        return result.toString() + moreInfo;
    }

    /**
     * Check whether two versions have the same major, minor and build number
     * @param other Version
     * @return equality
     */
    public boolean isSameAs(Version other) {
        return compareVersions(other) == 0;
    }


    /**
     * Check which version is newer, comparing major, minor and build number (moreInfo is ignored)
     * @param other Version
     * @return True if this version is newer than other version
     */
    public boolean isNewerThan(Version other) {
        return compareVersions(other) > 0;
    }

    /**
     * Compares major, then minor, then build, ignoring the suffix, so "1.2.3" and "1.2.3-rc"
     * compare as 0 though equals is false.
     */
    public int compareVersions(Version other) {
        if (major == other.major) {
            if (minor == other.minor) {
                return Long.compare(buildNumber, other.buildNumber);
            } else {
                return Integer.compare(minor, other.minor);
            }
        } else {
            return Integer.compare(major, other.major);
        }
    }

    @Override
    public String toString() {
        return format();
    }

    String describe() {
        return "Version{" +
                "major=" + major +
                ", minor=" + minor +
                ", buildNumber=" + buildNumber +
                ", moreInfo=" + moreInfo +
                '}';
    }

    public ApCmdU8 majorAsU8() {
        return new ApCmdU8(major);
    }

    public ApCmdU8 minorAsU8() {
        return new ApCmdU8(minor);
    }

    public ApCmdU16 buildAsU16() {
        return new ApCmdU16(getBuildNumber());
    }

    public long getBuildNumber() {
        return buildNumber;
    }

    public ApCmdU8 buildAsU8() {
        return new ApCmdU8(buildNumber);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        Version version = (Version) other;
        return major == version.major && minor == version.minor && buildNumber == version.buildNumber && Objects.equals(moreInfo, version.moreInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(major, minor, buildNumber, moreInfo);
    }

    /**
     * A non-Version argument fails with ClassCastException from the cast.
     */
    @Override
    public int compareTo(Object o) {
        return compareVersions((Version) o);
    }

    private static class ParsedVersion {
        final int[] numbers;
        final Suffix suffix;

        private ParsedVersion(int[] numbers, Suffix suffix) {
            this.numbers = numbers;
            this.suffix = suffix;
        }
    }

    private static class Suffix {
        private static final Suffix EMPTY = new Suffix("", SuffixType.NONE);
        private final String text;
        private final SuffixType kind;

        private Suffix(String text, SuffixType kind) {
            this.text = text;
            this.kind = kind;
        }

        @Override
        public String toString() {
            if (kind == SuffixType.SPACE) {
                return new StgStringBuilder().addSpace().addParentheses(text).toString();
            }
            return text;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other == null || getClass() != other.getClass()) return false;
            Suffix suffix = (Suffix) other;
            return kind == suffix.kind && Objects.equals(text, suffix.text);
        }

        @Override
        public int hashCode() {
            return Objects.hash(text, kind);
        }
    }

    private enum Marker {
        REV, V
    }

    private enum SuffixType {
        SPACE, OTHER, NONE
    }

}
