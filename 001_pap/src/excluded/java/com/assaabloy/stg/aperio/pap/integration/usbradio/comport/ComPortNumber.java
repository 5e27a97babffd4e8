/*
 * Parses and holds a serial port number taken from names such as "COM7", and renders it back as a
 * port name or a spaced display name. parse is lenient and falls back to UNKNOWN, while
 * parseStrict throws; UNKNOWN holds -1 and prints as the unknown marker.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.comport;

import com.assaabloy.stg.aperio.pap.common.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;

import java.io.Serializable;
import java.util.Objects;

import org.tinylog.Logger;

public class ComPortNumber implements Serializable, Comparable {
    public static final ComPortNumber UNKNOWN = new ComPortNumber(-1);
    private static final long SERIAL_VERSION_UID = 1L;
    private static final String PREFIX = "COM";

    private final int number;

    private ComPortNumber(int number) {
        this.number = number;
    }

    /**
     * Names equal to the unknown marker or "NULL" skip parsing. Any RuntimeException from
     * parseStrict, including the NullPointerException a null name causes, is logged and turned
     * into UNKNOWN.
     */
    public static ComPortNumber parse(String name) {
        if (!isUnknownName(name)) {
            try {
                return parseStrict(name);
            } catch (RuntimeException e) {
                Logger.warn(e, "Failed to parse com port name: \"" + name +
                               "\", returning ComPort.UNKNOWN.");
            }
        }

        return UNKNOWN;
    }

    public static ComPortNumber parseStrict(String name) {
        try {
            // Drops the first three characters without checking that they are "COM": "COM7" gives
            // 7, and so does "XYZ7". "CO" throws IndexOutOfBoundsException, which is wrapped
            // below, while "COMx" gives a NumberFormatException that is not caught here.
            int number = Integer.parseInt(name.substring(PREFIX.length()));
            Preconditions.requirePositive(number, () -> "Invalid com port number: " + number);
            return new ComPortNumber(number);

        } catch (IndexOutOfBoundsException e) {
            throw ErrorFactory.create("Unable to parse \"" + name + "\"", e);
        }
    }

    public boolean isSameAs(ComPortNumber comPortNumber) {
        return number == comPortNumber.number;
    }

    private static boolean isUnknownName(String name) {
        return FirmwareVersion.UNKNOWN_UPPER.equals(name) || "NULL".equals(name);
    }

    public boolean isUnknown() {
        return equals(UNKNOWN);
    }

    public String toPortName() {
        if (isUnknown()) {
            return FirmwareVersion.UNKNOWN_UPPER;
        }
        // For example, 7 gives "COM7" here, while toDisplayName gives "COM 7".
        return PREFIX + number;
    }

    public String toDisplayName() {
        if (isUnknown()) {
            return FirmwareVersion.UNKNOWN_UPPER;
        }
        return PREFIX + " " + number;
    }

    @Override
    public String toString() {
        if (isUnknown()) {
            return "ComPortNumber{Unknown}";
        }
        return "ComPortNumber{" + number + '}';
    }

    public int compareNumbers(ComPortNumber other) {
        // UNKNOWN's -1 sorts before every number that passed parsing.
        return Integer.compare(this.number, other.number);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        var that = (ComPortNumber) o;
        return number == that.number;
    }

    @Override
    public int hashCode() {
        return Objects.hash(number);
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a ComPortNumber.
        return compareNumbers((ComPortNumber) o);
    }
}
