/*
 * Runs the port scanner against an in-memory registry holding FTDI-driver device keys and USB
 * interface keys. It checks that these become serial devices with a port name, a stick generation
 * and a device id, and that a registry lacking every stick root key makes the scan throw. The fake
 * builds its key set and string values from full key paths and answers subkey listings from that
 * sorted set, so the scanner walks it as it would the real registry.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.sun.jna.platform.win32.WinReg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class RegistryPortScannerTest {

    private static final String FTDI = "SYSTEM\\CurrentControlSet\\Enum\\FTDIBUS";
    private static final String USB_DEVICE = "SYSTEM\\CurrentControlSet\\Enum\\USB\\VID_2554&PID_0D01";
    private static final String USB_INTERFACE = "SYSTEM\\CurrentControlSet\\Enum\\USB\\VID_2554&PID_0D01&MI_00";

    @Test
    void findsTheComPortsOfBothStickGenerationsWithTheirDeviceIds() throws ServiceException {
        FakeRegistry registry = new FakeRegistry();
        // A TriBEE 1 stick behind the FTDI driver, and an FTDI port of some other device
        registry.value(FTDI + "\\VID_0403+PID_6001+A1B2C3DA\\0000", "FriendlyName", "TriBEE USB Serial Port (COM5)");
        registry.value(FTDI + "\\VID_0403+PID_6001+A1B2C3DA\\0000\\Device Parameters", "PortName", "COM5");
        // An FTDI port whose friendly name does not mention TriBEE; the expected result has no
        // COM9 entry.
        registry.value(FTDI + "\\VID_0403+PID_6001+XYZA\\0000", "FriendlyName", "USB Serial Port (COM9)");
        registry.value(FTDI + "\\VID_0403+PID_6001+XYZA\\0000\\Device Parameters", "PortName", "COM9");
        // A TriBEE 2 stick: its serial number is the device key whose ParentIdPrefix names the interface instance
        registry.value(USB_DEVICE + "\\SN0042", "ParentIdPrefix", "7&1a2b3c&0");
        registry.value(USB_INTERFACE + "\\7&1a2b3c&0&0000", "FriendlyName", "USB Serial Device (COM7)");
        registry.value(USB_INTERFACE + "\\7&1a2b3c&0&0000\\Device Parameters", "PortName", "COM7");

        List<String> found = new ArrayList<>();
        for (SerialDevice device : new RegistryPortScanner(registry).scanDevices()) {
            found.add(device.getPortName() + " " + device.getType() + " " + device.getId().getValue());
        }

        // List equality also checks order: the TriBEE 2 stick comes first. The TriBEE 1 id is the
        // instance serial A1B2C3DA without its last character.
        assertEquals(List.of("COM7 TRIBEE_2 SN0042", "COM5 TRIBEE_1 A1B2C3D"), found);
    }

    @Test
    void aRegistryWithoutAnyStickRootIsRefused() {
        // An empty registry has none of the root keys, so the scan throws instead of returning an
        // empty list.
        assertThrows(ServiceException.class, () -> new RegistryPortScanner(new FakeRegistry()).scanDevices());
    }

    /** Keys and string values in memory, paths as the scanner writes them. */
    private static final class FakeRegistry implements RegistryAccess {
        /**
         * Kept sorted so listSubkeys can jump to a key's descendants with tailSet and stop at the
         * first key outside them.
         */
        private final TreeSet<String> keys = new TreeSet<>();
        /**
         * Keyed by key path plus "|" plus value name; valueExists and getStringValue use the same
         * composite key.
         */
        private final Map<String, String> values = new HashMap<>();

        void value(String key, String name, String value) {
            // Adds the key and each ancestor, stopping before the first segment. For "SYSTEM\A\B"
            // it adds "SYSTEM\A\B" and "SYSTEM\A", but not "SYSTEM".
            for (String k = key; k.contains("\\"); k = k.substring(0, k.lastIndexOf('\\'))) {
                keys.add(k);
            }
            values.put(key + "|" + name, value);
        }

        @Override
        public boolean keyExists(String key) {
            return keys.contains(key);
        }

        /**
         * The access mask is ignored, so every stored key counts as accessible.
         */
        @Override
        public boolean keyExistsWithAccess(String key, int mask) {
            return keys.contains(key);
        }

        @Override
        public WinReg.HKEYByReference openKey(String key, int mask) {
            // A fresh empty handle; nothing is opened, which is why closeKeys has nothing to
            // release.
            return new WinReg.HKEYByReference();
        }

        @Override
        public String[] listSubkeys(String key, int mask) {
            List<String> children = new ArrayList<>();
            // Every descendant shares the prefix key plus backslash, so in sorted order they are
            // contiguous; the loop breaks at the first key without that prefix.
            for (String k : keys.tailSet(key + "\\", false)) {
                if (!k.startsWith(key + "\\")) {
                    break;
                }
                String rest = k.substring(key.length() + 1);
                // Only direct children are listed. Listing FTDI yields the two VID_0403 instance
                // names, not their "0000" or "Device Parameters" subkeys.
                if (!rest.contains("\\")) {
                    children.add(rest);
                }
            }
            return children.toArray(new String[0]);
        }

        @Override
        public boolean valueExists(String key, String value, int mask) {
            return values.containsKey(key + "|" + value);
        }

        @Override
        public String getStringValue(String key, String value, int mask) {
            // Returns null for a value that was never stored.
            return values.get(key + "|" + value);
        }

        @Override
        public void closeKeys(Iterable<WinReg.HKEYByReference> keys) {
        }
    }
}
