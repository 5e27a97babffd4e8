/*
 * Wraps a port number as a serialisable, comparable value. Name, display name, matching and
 * ordering all delegate to that number, and UNKNOWN marks a port that could not be identified.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.comport;

import com.assaabloy.stg.aperio.pap.integration.usbradio.serial.ComPortNumber;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import java.io.Serializable;
import java.util.Objects;

public class ComPort implements UnknownInterface, Serializable, Comparable {

    private static final long SERIAL_VERSION_UID = 1L;

    /**
     * Equality is by number, so any ComPort built from the unknown number counts as UNKNOWN.
     */
    public static final ComPort UNKNOWN = ComPort.of(ComPortNumber.UNKNOWN);

    private final ComPortNumber number;

    private ComPort(ComPortNumber number) {
        this.number = number;
    }

    public static ComPort of(ComPortNumber number) {
        return new ComPort(number);
    }

    public boolean matches(ComPortNumber number) {
        return this.number.isSameAs(number);
    }

    public ComPortNumber getNumber() {
        return number;
    }

    public int compareNumbers(ComPort other) {
        return number.compareNumbers(other.number);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    public String getName() {
        return number.toPortName();
    }

    public String getDisplayName() {
        return number.toDisplayName();
    }

    @Override
    public String toString() {
        return "ComPort{" + number + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        var comPort = (ComPort) o;
        // Ports with equal numbers are equal, which matches hashCode hashing that same single
        // field.
        return Objects.equals(number, comPort.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(number);
    }

    @Override
    public int compareTo(Object o) {
        // This is a raw Comparable, so passing anything other than a ComPort throws
        // ClassCastException. The order is that of compareNumbers on the wrapped numbers.
        return compareNumbers((ComPort) o);
    }
}
