/*
 * Builds dotted version strings from string, wire-type or long parts and splits such strings back
 * into ApCmdU8 values. Every format overload funnels into formatVersionInformation, which rejects
 * negative parts before joining them with SEPARATOR.
 */
package com.assaabloy.stg.aperio.pap.util;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.util.Arrays;
import java.util.stream.Stream;

import org.apache.commons.lang.Validate;

public final class VersionFormatter {
    public static final String SEPARATOR = ".";

    private VersionFormatter() {
    }

    public static String format(String majorVersion, String minorVersion, String buildNumber) {
        // Long.parseLong throws NumberFormatException for non-numeric or empty parts.
        return format(Long.parseLong(majorVersion), Long.parseLong(minorVersion), Long.parseLong(buildNumber));
    }

    public static String format(ApCmdU8 majorVersion, ApCmdU8 minorVersion, ApCmdU16 buildNumber) {
        return format(majorVersion.toLong(), minorVersion.toLong(), buildNumber.toLong());
    }

    public static String format(long majorVersion, long minorVersion, long buildNumber) {
        return formatVersionInformation(majorVersion, minorVersion, buildNumber);
    }

    /**
     * Example: (2, 5, 130) gives "2.5.130"; with no extra values only "2.5" is produced.
     */
    public static String formatVersionInformation(long majorVersion, long minorVersion, long... extraVersionInformation) {
        validatePositiveNumber(majorVersion, "Major version");
        validatePositiveNumber(minorVersion, "Minor version");

        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(majorVersion).append(SEPARATOR).append(minorVersion);

        for (long versionInfo : extraVersionInformation) {
            validatePositiveNumber(versionInfo, "Version Info");
            strBuilder.append(SEPARATOR).append(versionInfo);
        }
        return strBuilder.toString();
    }

    public static ApCmdU8[] unmarshalVersion(String versionInfo) {
        if (versionInfo.isEmpty()) {
            throw new IllegalArgumentException("Version information cannot be empty");
        }

        // "." is a regex metacharacter, so it is escaped; "1.2.3" yields three values, while an
        // empty segment such as in "1..2" makes parseLong fail.
        Stream<String> stream = Arrays.stream(versionInfo.split("\\" + SEPARATOR));
        return stream.map(version -> new ApCmdU8(Long.parseLong(version)))
                .toArray(ApCmdU8[]::new);
    }

    private static void validatePositiveNumber(long versionNumber, String versionNumberName) {
        // Zero passes despite the wording; Validate.isTrue throws IllegalArgumentException for
        // negatives.
        Validate.isTrue(versionNumber >= 0, versionNumberName + " must be positive. Was: " + versionNumber);
    }
}
