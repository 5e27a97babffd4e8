/*
 * Wraps a ComPortNumber as a serial port value object. Equality, hashing, ordering, matching and
 * both name forms all delegate to the wrapped number. UNKNOWN wraps ComPortNumber.UNKNOWN.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.io.Serializable;
import java.util.Objects;

public class ComPort implements UnknownInterface, Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    /**
     * Built through of, like every other instance.
     */
    public static final ComPort UNKNOWN = of(ComPortNumber.UNKNOWN);

    private final ComPortNumber number;

    /**
     * Private, so instances come only from of.
     */
    private ComPort(ComPortNumber number) {
        this.number = number;
    }

    public static ComPort of(ComPortNumber number) {
        return new ComPort(number);
    }

    public boolean matches(ComPortNumber portNumber) {
        return this.number.matches(portNumber);
    }

    public ComPortNumber getNumber() {
        return number;
    }

    /**
     * Orders by numeric port number. UNKNOWN, holding -1, sorts before every parsed port.
     */
    public int compareToPort(ComPort o) {
        return this.number.compareToNumber(o.number);
    }

    @Override
    public boolean isUnknown() {
        // Compares by equals, so any port wrapping the unknown number counts as unknown, not only
        // this constant.
        return UNKNOWN.equals(this);
    }

    public String getName() {
        return this.number.toPortName();
    }

    public String getDisplayName() {
        return this.number.toDisplayName();
    }

    @Override
    public String toString() {
        // Example: port 3 prints as ComPort{ComPortNumber{3}}.
        return "ComPort{" +
                "" + number +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ComPort comPort = (ComPort) o;
        return Objects.equals(number, comPort.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(number);
    }



    // === IMPLEMENTS COMPARABLE ==================================================================

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a ComPort throws ClassCastException.
        return compareToPort((ComPort) o);
    }
}
