/*
 * Identifies a serial device by its port, a driver type and an id. Equality and hashing use all
 * three. Ordering uses only type, then port number. UNKNOWN pairs the unknown port with the
 * DEFAULT type and an empty id, and TRIBEE_COM88 is a fixed Tribee 1 entry on port 88.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;

import java.io.Serializable;
import java.util.Objects;

public class SerialDevice implements UnknownInterface, Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    /**
     * parseStrict runs during class initialization, and "COM88" yields port number 88.
     */
    public static final SerialDevice TRIBEE_COM88 = SerialDevice.of(ComPort.of(ComPortNumber.parseStrict("COM88")), DeviceType.TRIBEE_1, DeviceId.EMPTY);

    /**
     * isUnknown and toString both compare against this exact combination.
     */
    public static final SerialDevice UNKNOWN = SerialDevice.of(ComPort.UNKNOWN, DeviceType.DEFAULT, DeviceId.EMPTY);

    /**
     * All three fields are fixed at construction.
     */
    private final ComPort port;
    private final DeviceType type;
    private final DeviceId id;

    private SerialDevice(ComPort port, DeviceType type, DeviceId id) {
        this.port = port;
        this.type = type;
        this.id = id;
    }

    public static SerialDevice of(ComPort port, DeviceType type, DeviceId id) {
        return new SerialDevice(port, type, id);
    }

    public boolean matchesPort(ComPortNumber portNumber) {
        return this.port.matches(portNumber);
    }

    public ComPortNumber getPortNumber() {
        return this.port.getNumber();
    }

    public ComPort getPort() {
        return this.port;
    }

    public DeviceId getId() {
        return this.id;
    }

    public boolean isTribee2() {
        return this.type.isTribee2();
    }

    public DeviceType getType() {
        return this.type;
    }

    @Override
    public boolean isUnknown() {
        // True only if port, type and id all equal those of UNKNOWN. An unknown port with another
        // type does not count.
        return UNKNOWN.equals(this);
    }

    public String getPortName() {
        return this.port.getName();
    }

    public String getDisplayName() {
        // Example: port 5 with TRIBEE_1 gives "COM 5 (Tribee 1)".
        return this.port.getDisplayName() + " (" + type.getDisplayName() + ")";
    }

    public int compareDevice(SerialDevice o) {
        // Enum order follows declaration: TRIBEE_2, then TRIBEE_1, then DEFAULT. Ties are broken
        // by port number.
        int result = this.type.compareTo(o.type);

        if (result == 0) {
            // The id is not compared, so two devices that differ only in id compare as 0.
            result = this.port.compareToPort(o.port);
        }

        return result;
    }

    @Override
    public String toString() {
        // The unknown device prints as "Unknown"; every other device prints its display name.
        if (UNKNOWN.equals(this)) {
            return "Unknown";
        } else {
            return getDisplayName();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SerialDevice that = (SerialDevice) o;
        // The type is an enum, so == is enough for it.
        return Objects.equals(port, that.port) &&
                type == that.type &&
                Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(port, type, id);
    }



    // === IMPLEMENTS COMPARABLE ==================================================================

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a SerialDevice throws ClassCastException.
        return compareDevice((SerialDevice) o);
    }


    // === NESTED TYPES ===========================================================================

    public static class DeviceId {

        /**
         * Shared empty id, used by both constants above.
         */
        private final static DeviceId EMPTY = new DeviceId("");

        private final String value;

        public DeviceId(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return "DeviceId{" +
                    "id='" + value + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            DeviceId deviceId = (DeviceId) o;
            return Objects.equals(getValue(), deviceId.getValue());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getValue());
        }
    }

    /**
     * Declaration order fixes the sort order used by compareDevice, so reordering the constants
     * changes how devices sort.
     */
    public enum DeviceType {
        TRIBEE_2("Tribee 2", "(COM"),
        TRIBEE_1("Tribee 1", "TriBEE USB Serial Port"),
        DEFAULT("Default", "");

        private final String displayName;
        private final String driverName;

        DeviceType(String displayName, String driverName) {
            this.displayName = displayName;
            this.driverName = driverName;
        }

        public String getDriverName() {
            return this.driverName;
        }

        public boolean isTribee1() {
            return this == TRIBEE_1;
        }

        public boolean isTribee2() {
            return this == TRIBEE_2;
        }

        public String getDisplayName() {
            return this.displayName;
        }
    }

}
