/*
 * Represents a COM port by its positive number, parsed from names like "COM4", with the shared
 * UNKNOWN instance standing for any name that cannot be parsed. Equality and hashing go through
 * the port number, so instances work as map keys and set members.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.connection;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.io.Serializable;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Models a COM port. List available COM ports with {@link UsbRadioDeviceFinder}.
 */
public class ComPort implements UnknownInterface, Serializable {

    private static final Log LOGGER = LogFactory.getLog(ComPort.class);

    private static final String NAME_WITHOUT_NUMBER = "COM";
    private static final String UNKNOWN_TEXT = "UNKNOWN";

    /**
     * Always positive for ports made by fromName, while UNKNOWN uses 0.
     */
    private final int comPortNumber;

    private ComPort(int comPortNumber) {
        this.comPortNumber = comPortNumber;
    }

    /**
     * Produces a ComPort object from the given string
     * @param comPortName of format COM%d, e.g COM4
     * @return ComPort object or {@link #UNKNOWN}
     */
    public static ComPort fromName(String comPortName) {
        if (!isUnknown(comPortName)) {
            try {
                // The three-letter prefix is skipped without checking it, so "COM4" gives 4.
                // "COM0" fails validation, "COMx" throws NumberFormatException and "CO" throws
                // StringIndexOutOfBoundsException; each is caught and logged, and UNKNOWN is
                // returned.
                int comPortNumber = Integer.parseInt(comPortName.substring(NAME_WITHOUT_NUMBER.length()));
                Validate.isTrue(comPortNumber > 0, "Invalid com port number: " + comPortNumber);
                return new ComPort(comPortNumber);
            } catch (IndexOutOfBoundsException | IllegalArgumentException ex) {
                LOGGER.warn("Failed to parse com port name: \"" + comPortName + "\", returning ComPort.UNKNOWN.", ex);
            }
        }
        return UNKNOWN;
    }


    public String getName() {
        return NAME_WITHOUT_NUMBER + comPortNumber;
    }

    public String getShortDescription() {
        return NAME_WITHOUT_NUMBER + " " + comPortNumber;
    }

    @Override
    public String toString() {
        return GlobalFunctions.capitalize(ResourceBundlePAP.TRANSLATOR.translate("com.port")) + " " + comPortNumber;
    }

    @Override
    public boolean equals(Object o) {
        // Reflection compares the only instance field, comPortNumber, because static fields are
        // excluded.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean isUnknown() {
        // Compares against the shared UNKNOWN instance, whose number 0 no parsed port can have.
        return UNKNOWN.equals(this);
    }

    /**
     * The anonymous subclass overrides the three name methods so that UNKNOWN shows the text
     * UNKNOWN instead of "COM0".
     */
    public static final ComPort UNKNOWN = new ComPort(0) {
        @Override
        public String toString() {
            return UNKNOWN_TEXT;
        }

        @Override
        public String getShortDescription() {
            return UNKNOWN_TEXT;
        }

        @Override
        public String getName() {
            return UNKNOWN_TEXT;
        }
    };

    /**
     * The literal names "UNKNOWN" and "NULL" map straight to UNKNOWN without an attempt at
     * parsing.
     */
    private static boolean isUnknown(String comPortName) {
        return UNKNOWN_TEXT.equals(comPortName) || "NULL".equals(comPortName);
    }
}
