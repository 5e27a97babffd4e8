/*
 * Immutable three-number version (major, minor, build) with an optional text suffix. It is parsed
 * from strings such as "v1.2.3-beta", built from numbers or device command values, and converted
 * back to those values. Parsing never throws: bad input yields the shared UNKNOWN instance, whose
 * parts are all -1 and which is recognised by identity. Ordering compares only the three numbers,
 * while equals and hashCode also include the suffix, so two versions can compare as 0 and still be
 * unequal.
 */
package com.assaabloy.stg.aperio.pap.version;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireCondition;
import static com.assaabloy.stg.aperio.pap.common.UiConstants.UNKNOWN_UPPER;
import static java.util.Objects.nonNull;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.commons.util.StgStringBuilder;

import java.util.Arrays;
import java.util.Objects;

import org.tinylog.Logger;

public class Version implements Comparable {

    /**
     * Built directly with -1 parts so create's checks are bypassed; because isKnown tests
     * identity, Version.of(-1, -1, -1) equals this instance yet still counts as known.
     */
    public static final Version UNKNOWN = new Version(-1, -1, -1, Suffix.EMPTY_SUFFIX);

    /**
     * Declared after UNKNOWN because parse returns UNKNOWN on failure, and static fields
     * initialise in order.
     */
    public static final Version ZERO = parse("0.0.0");

    public static final String SEPARATOR = ".";

    private static final int PART_COUNT = 4;

    private static final int MAJOR_INDEX = 0;

    private static final int MINOR_INDEX = 1;

    private static final int BUILD_INDEX = 2;

    private final int major;
    private final int minor;
    private final long buildNumber;
    private final Suffix suffix;

    private Version(int major, int minor, long buildNumber, Suffix suffix) {
        this.major = major;
        this.minor = minor;
        this.buildNumber = buildNumber;
        this.suffix = suffix;
    }

    /**
     * The only factory that rejects negative parts; of() and the private constructor do not check.
     */
    private static Version create(int major, int minor, long buildNumber, Suffix suffixInfo) {
        requireCondition(major > -1, () -> "Major version value must be positive: " + major);
        requireCondition(minor > -1, () -> "Minor version must be positive: " + minor);
        requireCondition(buildNumber > -1, () -> "Build number must be positive: " + buildNumber);

        return new Version(major, minor, buildNumber, suffixInfo);
    }

    public static Version fromApCmd(ApCmdU8 major, ApCmdU8 minor, ApCmdU16 buildNumber) {
        return of(major.getValue(), minor.getValue(), buildNumber.getValue());
    }

    /**
     * No range check here, so negative parts are kept; format later omits any part equal to -1.
     */
    public static Version of(int major, int minor, long buildNumber) {
        return new Version(major, minor, buildNumber, Suffix.EMPTY_SUFFIX);
    }

    /**
     * Only non-numeric text is caught and mapped to UNKNOWN; a negative number parses fine and
     * then fails create's check, which is not handled here.
     */
    public static Version fromStrings(String major, String minor, String buildNumber) {
        try {
            return create(Integer.parseInt(major), Integer.parseInt(minor), Long.parseLong(buildNumber),
                    Suffix.EMPTY_SUFFIX);
        } catch (NumberFormatException e) {
            Logger.error(e, "Unable to parse " + major + ", " + minor + " or " + buildNumber + ". Converts to "
                    + UNKNOWN);
            return UNKNOWN;
        }
    }

    /**
     * Null input and the UNKNOWN_UPPER text both yield UNKNOWN, so format and parse round-trip the
     * unknown version.
     */
    public static Version parse(String version) {
        try {
            if (nonNull(version)) {

                if (UNKNOWN_UPPER.equals(version)) {
                    return UNKNOWN;
                }

                final VersionParts versionParts = splitParts(version);

                // A missing major means no usable version. Fewer than three numbers, as in "1.2",
                // leaves -1 in the missing slots, and create then rejects it.
                if (versionParts.parts[MAJOR_INDEX] != -1L) {
                    return create(
                            (int) versionParts.parts[MAJOR_INDEX],
                            (int) versionParts.parts[MINOR_INDEX],
                            versionParts.parts[BUILD_INDEX],
                            versionParts.suffix);
                }
            }
        } catch (RuntimeException e) {
            // Catches failures from splitting and number parsing, such as the array overrun for
            // too many parts.
            Logger.error(() -> "Received exception when parsing \"" + version + "\", " + e);
        }
        return UNKNOWN;
    }

    /**
     * Trace of "v1.2.3-beta.4": the split gives [v1, 2, 3-beta, 4], and the prefix strip turns v1
     * into 1. Parts 1 and 2 leave no text. For "3-beta", parseNumber gives 3 and the leftover is
     * "-beta", so the suffix becomes "-beta" plus ".4", of kind OTHER, and the loop stops. The
     * result formats back as 1.2.3-beta.4.
     */
    private static VersionParts splitParts(String version) {

        final String[] split = version.split("\\" + SEPARATOR);

        // Prefixes are stripped only from the first part.
        split[MAJOR_INDEX] = stripPrefixes(split[MAJOR_INDEX]);

        long[] parts = new long[PART_COUNT];
        // -1 marks a slot for which no number was found.
        Arrays.fill(parts, -1L);
        Suffix suffixInfo = Suffix.EMPTY_SUFFIX;

        for (int i = 0; i < split.length; i++) {
            parts[i] = parseNumber(split[i]);

            // When parseNumber returned -1 (the part has no leading digit, as in "x"), the whole
            // part is left over and becomes the start of the suffix.
            final String leftOver = removeNumber(split[i], parts[i]);

            if (!leftOver.isEmpty()) {
                suffixInfo = toSuffix(removeNumber(split[i], parts[i]) + joinFrom(split, i));
                break;
            }
        }
        return new VersionParts(parts, suffixInfo);
    }

    /**
     * Non-digits become dots and the first dot-separated piece is parsed. "12ab" becomes "12.."
     * and gives 12; "ab" becomes ".." and splits to an empty array, giving -1 via the index error;
     * "a1" becomes ".1", whose empty first piece gives -1. A number too large for a long also
     * gives -1.
     */
    static long parseNumber(String part) {
        try {
            return Long.parseLong(part.replaceAll("\\D", ".").split("\\" + SEPARATOR)[0]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    /**
     * Re-joins the parts after start, each preceded by a dot; for example, [3-b, 4] with start 0
     * gives ".4".
     */
    private static String joinFrom(String[] texts, int start) {
        StringBuilder result = new StringBuilder();
        for (int i = start + 1; i < texts.length; i++) {
            result.append(SEPARATOR).append(texts[i]);
        }
        return result.toString();
    }

    private static String removeNumber(String text, long number) {
        // Removes the leading digit run that the number was parsed from, so "07" leaves no suffix.
        return number < 0 ? text : text.replaceFirst("^\\d+", "");
    }

    private static String stripPrefixes(String majorText) {

        String majorNumberText = majorText;
        for (Prefix prefix : Prefix.values()) {
            majorNumberText = stripPrefix(prefix, majorNumberText);
        }
        return majorNumberText;
    }

    /**
     * The prefix is searched for anywhere in the upper-cased text, but its length is always cut
     * from the front. For example, "rev2" loses REV and becomes "2", and "v3" loses V and becomes
     * "3".
     */
    private static String stripPrefix(Prefix prefix, String versionPart) {

        if (versionPart.toUpperCase().indexOf(prefix.name()) > -1) {
            return versionPart.substring(prefix.name().length());
        } else {
            return versionPart;
        }
    }

    /**
     * A leading space gives kind SPACE with trimmed text; anything else is kept verbatim as OTHER.
     */
    private static Suffix toSuffix(String suffix) {
        if (suffix.startsWith(" ")) {
            return new Suffix(suffix.trim(), SuffixKind.SPACE);
        } else {
            return new Suffix(suffix, SuffixKind.OTHER);
        }
    }

    /**
     * Identity test, so only the shared UNKNOWN instance counts as unknown.
     */
    public boolean isKnown() {
        return this != UNKNOWN;
    }

    /**
     * Parts equal to -1 are skipped, so Version.of(1, -1, 5) formats as "1.5"; the suffix is
     * appended through its own toString.
     */
    public String format() {
        if (isKnown()) {
            StringBuilder result = new StringBuilder();

            for (long number : new long[] { major, minor, buildNumber }) {
                if (number != -1) {
                    if (result.length() != 0) {
                        result.append(SEPARATOR);
                    }

                    result.append(number);
                }
            }
            return result.toString() + suffix;
        }

        return UNKNOWN_UPPER;
    }

    public boolean isSameAs(Version other) {
        return compareVersions(other) == 0;
    }

    public boolean isNewerThan(Version other) {
        return compareVersions(other) > 0;
    }

    public boolean isOlderThan(Version other) {
        return compareVersions(other) < 0;
    }

    /**
     * Compares major, then minor, then build, ignoring the suffix, so "1.2.3-beta" and "1.2.3" are
     * the same here but not equal. UNKNOWN, with -1 parts, sorts below every version with
     * non-negative parts.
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

    String toDebugString() {
        return "Version{" +
                "major=" + major +
                ", minor=" + minor +
                ", buildNumber=" + buildNumber +
                ", moreInfo=" + suffix +
                '}';
    }

    public ApCmdU8 toApCmdMajor() {
        return new ApCmdU8(major);
    }

    public ApCmdU8 toApCmdMinor() {
        return new ApCmdU8(minor);
    }

    public ApCmdU16 toApCmdBuildU16() {
        return new ApCmdU16(getBuildNumber());
    }

    public long getBuildNumber() {
        return buildNumber;
    }

    public ApCmdU8 toApCmdBuildU8() {
        return new ApCmdU8(buildNumber);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Version version = (Version) o;
        return major == version.major &&
                minor == version.minor &&
                buildNumber == version.buildNumber &&
                Objects.equals(suffix, version.suffix);
    }

    @Override
    public int hashCode() {
        return Objects.hash(major, minor, buildNumber, suffix);
    }

    @Override
    public int compareTo(Object o) {
        return compareVersions((Version) o);
    }

    /**
     * Carries the parsed numbers and the suffix out of splitParts.
     */
    private static class VersionParts {
        final long[] parts;
        final Suffix suffix;

        private VersionParts(long[] parts, Suffix suffix) {
            this.parts = parts;
            this.suffix = suffix;
        }
    }


    /**
     * Text after the numeric parts; equality uses both the text and the kind.
     */
    private static class Suffix {
        private final static Suffix EMPTY_SUFFIX = new Suffix("", SuffixKind.NONE);
        private final String text;
        private final SuffixKind kind;

        private Suffix(String text, SuffixKind kind) {
            this.text = text;
            this.kind = kind;
        }

        @Override
        public String toString() {
            // A SPACE suffix is rendered with a leading space and parentheses through addSpace and
            // addParentheses; OTHER text is returned unchanged, and the NONE suffix is empty.
            if (kind == SuffixKind.SPACE) {
                return new StgStringBuilder().addSpace().addParentheses(text).toString();
            }

            return text;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Suffix other = (Suffix) o;
            return Objects.equals(text, other.text) && kind == other.kind;
        }

        @Override
        public int hashCode() {
            return Objects.hash(text, kind);
        }
    }

    private enum SuffixKind {SPACE, OTHER, NONE}

    private enum Prefix {REV, V}
}
