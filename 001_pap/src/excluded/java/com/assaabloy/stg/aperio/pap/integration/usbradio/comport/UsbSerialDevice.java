/*
 * Describes one detected USB serial device as a port, a device type and an id string, with fixed
 * instances for a device on COM88 and for an unknown device. Equality and hashing use all three
 * parts, while ordering uses only the type and then the port number. DeviceType also carries the
 * text pattern the registry scanner matches against FriendlyName values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.comport;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import java.io.Serializable;
import java.util.Objects;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

public class UsbSerialDevice implements UnknownInterface, Serializable, Comparable {
    /**
     * parseStrict on the literal "COM88" yields 88, and the id is the EMPTY DeviceId.
     */
    public static final UsbSerialDevice DEVICE_COM88 =
            UsbSerialDevice.of(ComPort.of(ComPortNumber.parseStrict("COM88")),
                               UsbSerialDevice.DeviceType.TRIBEE_1,
                               DeviceId.EMPTY);
    public static final UsbSerialDevice UNKNOWN =
            of(ComPort.UNKNOWN, DeviceType.DEFAULT, DeviceId.EMPTY);

    private static final long SERIAL_VERSION_UID = 1L;

    private final ComPort port;
    private final DeviceType type;
    private final DeviceId id;

    private UsbSerialDevice(ComPort port, DeviceType type, DeviceId id) {
        this.port = port;
        this.type = type;
        this.id = id;
    }

    public static UsbSerialDevice of(ComPort port, DeviceType type, DeviceId id) {
        return new UsbSerialDevice(port, type, id);
    }

    public boolean matchesPort(ComPortNumber number) {
        return port.matches(number);
    }

    public ComPortNumber getPortNumber() {
        return port.getNumber();
    }

    public ComPort getPort() {
        return port;
    }

    public DeviceId getId() {
        return id;
    }

    public boolean isTribee2Type() {
        return type.isTribee2();
    }

    public DeviceType getType() {
        return type;
    }

    @Override
    public boolean isUnknown() {
        // All three fields must equal UNKNOWN's, so an unknown port paired with another type or id
        // is not unknown here.
        return UNKNOWN.equals(this);
    }

    public String getComName() {
        return port.getName();
    }

    public String getDescription() {
        // The port display name, a space, then the type's display name, such as "Tribee 1".
        return port.getDisplayName() + " " + type.getDisplayName();
    }

    public int compareDevices(UsbSerialDevice other) {
        // Enum compareTo uses declaration order, so TRIBEE_2 sorts before TRIBEE_1, which sorts
        // before DEFAULT.
        var typeComparison = type.compareTo(other.type);

        if (typeComparison == 0) {
            // Ids are ignored, so two devices with the same type and port compare as 0 and a
            // TreeSet keeps only the first, even though equals tells them apart.
            return port.compareNumbers(other.port);
        } else {
            return typeComparison;
        }
    }

    @Override
    public String toString() {
        if (UNKNOWN.equals(this)) {
            return "Unknown";
        }
        return getDescription();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        var that = (UsbSerialDevice) o;
        return Objects.equals(port, that.port) &&
               type == that.type &&
               Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(port, type, id);
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a UsbSerialDevice.
        return compareDevices((UsbSerialDevice) o);
    }

    /**
     * Value wrapper for a device id string; equality and hashing use that string. EMPTY is
     * private, so it is reachable only inside the enclosing class.
     */
    public static class DeviceId {
        private static final DeviceId EMPTY = new DeviceId("");

        private final String value;

        public DeviceId(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "DeviceId{" +
                   "id='" + value + '\'' +
                   '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            var deviceId = (DeviceId) o;
            return Objects.equals(getValue(), deviceId.getValue());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getValue());
        }
    }

    /**
     * Lombok generates a constructor taking displayName and pattern in field order, and a getter
     * for pattern only. The order of the constants matters because compareDevices sorts by it.
     */
    @RequiredArgsConstructor
    public enum DeviceType {
        TRIBEE_2("Tribee 2", "(COM"),
        TRIBEE_1("Tribee 1", "TriBEE USB Serial Port"),
        DEFAULT("Default", "");

        private final String displayName;
        @Getter
        private final String pattern;

        public boolean isTribee1() {
            return this == TRIBEE_1;
        }

        public boolean isTribee2() {
            return this == TRIBEE_2;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
