/*
 * Converts between port names such as "COM12" and a positive port number, with -1 reserved for
 * UNKNOWN. parse is lenient: on bad input it logs and returns UNKNOWN. parseStrict throws instead.
 * toPortName gives the form "COM12", and toDisplayName gives the form "COM 12".
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;

import java.io.Serializable;
import java.util.Objects;

import org.tinylog.Logger;

public class ComPortNumber implements Serializable, Comparable {

    /**
     * parseStrict accepts only numbers above zero, so -1 can never be produced by parsing a name.
     */
    public static final ComPortNumber UNKNOWN = new ComPortNumber(-1);

    private static final long serialVersionUID = 1L;
    private static final String COM_PREFIX = "COM";

    private final int number;

    private ComPortNumber(int number) {
        this.number = number;
    }

    /**
     * Parse {@code string} to {@link ComPortNumber}.
     *
     * @param string the port name to parse.
     * @return {@link ComPortNumber} representation of {@code string} or {@link ComPortNumber#UNKNOWN} if parsing failed.
     */
    public static ComPortNumber parse(String string) {
        // The UNKNOWN text and "NULL" return UNKNOWN directly, with no warning logged.
        if (!isUnknownName(string)) {
            try {
                // Every RuntimeException is caught and logged. A null string ends here too,
                // through the NullPointerException from substring.
                return parseStrict(string);
            } catch (RuntimeException e) {
                Logger.warn(e, "Failed to parse com port name: \"" + string + "\", returning ComPort.UNKNOWN.");
            }
        }

        return ComPortNumber.UNKNOWN;
    }

    /**
     * Parse {@code portString} to {@link ComPortNumber}, throwing if it cannot be parsed.
     *
     * @param portString the port name to parse.
     * @see ComPortNumber#parse(String)
     */
    public static ComPortNumber parseStrict(String portString) {
        try {
            // Drops the first three characters without checking what they are. "COM12" gives 12,
            // and "COM" leaves an empty string, which throws NumberFormatException.
            int portNumber = Integer.parseInt(portString.substring(COM_PREFIX.length()));
            // Rejects zero and negatives with IllegalArgumentException. "COM0" and "COM-3" both
            // fail here.
            Validate.isTrue(portNumber > 0, "Invalid com port number: " + portNumber);
            return new ComPortNumber(portNumber);
        } catch (IndexOutOfBoundsException e) {
            throw Exceptions.wrapWithMessage("Unable to parse \"" + portString + "\"", e);
        }
    }

    public boolean matches(ComPortNumber o) {
        // Compares the raw ints, giving the same result as equals for two numbers.
        return this.number == o.number;
    }

    private static boolean isUnknownName(String string) {
        return UiConstants.UNKNOWN.equals(string) || "NULL".equals(string);
    }

    public boolean isUnknown() {
        return this.equals(UNKNOWN);
    }

    public String toPortName() {
        if (isUnknown()) {
            return UiConstants.UNKNOWN;
        } else {
            // Example: 7 gives "COM7".
            return COM_PREFIX + this.number;
        }
    }

    public String toDisplayName() {
        if (isUnknown()) {
            return UiConstants.UNKNOWN;
        } else {
            // Example: 7 gives "COM 7", with a space, for display only.
            return "COM " + number;
        }
    }

    @Override
    public String toString() {
        if (isUnknown()) {
            return "ComPortNumber{Unknown}";
        } else {
            return "ComPortNumber{" + number + "}";
        }
    }



    // === IMPLEMENTS COMPARABLE ==================================================================

    public int compareToNumber(ComPortNumber o) {
        // Plain integer order, so UNKNOWN (-1) comes first.
        return Integer.compare(this.number, o.number);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ComPortNumber that = (ComPortNumber) o;
        return this.number == that.number;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.number);
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a ComPortNumber throws ClassCastException.
        return compareToNumber((ComPortNumber) o);
    }

}
