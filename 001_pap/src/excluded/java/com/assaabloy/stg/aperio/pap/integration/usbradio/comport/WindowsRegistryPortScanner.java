/*
 * Finds the serial ports of TriBEE 1 and TriBEE 2 devices by walking the Windows registry through
 * a WindowsRegistry wrapper. Under each root it gathers "Device Parameters" keys and keeps those
 * that have a PortName and whose own or ancestor FriendlyName contains the type's pattern. It then
 * builds a device from the PortName and an id derived from the key path. TriBEE 2 ids also need
 * the ParentIdPrefix values found under the USB device key. Root key handles are closed once
 * collection ends.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.comport;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import static com.sun.jna.platform.win32.WinNT.KEY_READ;

import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.sun.jna.platform.win32.WinReg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.tinylog.Logger;

class WindowsRegistryPortScanner {
    private static final String SEPARATOR = "\\";
    private static final String DEVICE_PARAMETERS = "Device Parameters";
    private static final String PROPERTIES = "Properties";
    private static final String PORT_NAME = "PortName";
    private static final String FRIENDLY_NAME = "FriendlyName";

    private static final String FTDI_ROOT_KEY = "SYSTEM\\CurrentControlSet\\Enum\\FTDIBUS";
    /**
     * Splits an FTDI key name at each '+', as in "X+Y+Z1A".
     */
    private static final Pattern PLUS_PATTERN = Pattern.compile("\\+");
    private static final String FTDI_SUFFIX = "A";
    /**
     * lastPathSegment needs a separator at index 1 or later. secondaryId needs more than two '+'
     * parts and takes the third.
     */
    private static final int PATH_PARTS_MIN = 2;
    private static final int PARENT_PARTS_MIN = 2;

    private static final String USB_MI00_KEY =
            "SYSTEM\\CurrentControlSet\\Enum\\USB\\VID_2554&PID_0D01&MI_00";
    /**
     * The device key decides whether TriBEE 2 scanning runs and holds the ParentIdPrefix values,
     * while ports are searched under the MI_00 key.
     */
    private static final String USB_DEVICE_KEY =
            "SYSTEM\\CurrentControlSet\\Enum\\USB\\VID_2554&PID_0D01";
    private static final String SUFFIX_0000 = "&0000";
    private static final String PARENT_ID_PREFIX = "ParentIdPrefix";
    /**
     * Sentinel that parentPath returns when a path has no usable separator; parentMatches stops
     * when it sees it.
     */
    private static final String INVALID_PARENT_PATH = "Invalid Parent Path";
    private final WindowsRegistry registry;

    public WindowsRegistryPortScanner(WindowsRegistry registry) {
        this.registry = registry;
    }

    /**
     * For example, ".../X&0000/Device Parameters" gives the parent ".../X&0000", the segment
     * "X&0000", and then "X". A path without a separator makes parentPath return its sentinel,
     * whose segment is "", so the unknown text is returned.
     */
    private static String instanceKeyOf(String keyName) {
        var path = parentPath(keyName);
        var shortKey = lastPathSegment(path);

        if (!shortKey.isEmpty()) {
            return StringUtils.removeEnd(shortKey, SUFFIX_0000);
        }
        return CommonTranslatedMessages.UNKNOWN;
    }

    private static String ftdiKeyOf(String keyName) {
        var secondaryId = secondaryId(keyName);

        // For example, "X+Y+Z1A" gives "Z1A" and then "Z1"; with fewer than three parts, the
        // unknown text is used instead.
        return StringUtils.removeEnd(secondaryId, FTDI_SUFFIX);
    }

    private static Iterable<WinReg.HKEYByReference> findRootKeys(WindowsRegistry registry) {
        // Opens the root keys again only to return their handles for closing. The MI_00 key is
        // opened whenever the device key exists.
        Collection<WinReg.HKEYByReference> result = new HashSet<>();

        if (registry.keyExists(FTDI_ROOT_KEY)) {
            result.add(registry.openKey(FTDI_ROOT_KEY, KEY_READ));
        }

        if (registry.keyExists(USB_DEVICE_KEY)) {
            result.add(registry.openKey(USB_MI00_KEY, KEY_READ));
            result.add(registry.openKey(USB_DEVICE_KEY, KEY_READ));
        }

        return result;
    }

    private static String lastPathSegment(String path) {
        var k0 = path.lastIndexOf(SEPARATOR);
        // "A\B" gives "B"; a separator at index 0, or no separator, gives "" and logs at debug
        // level.
        if (k0 < PATH_PARTS_MIN - 1) {
            Logger.debug(() -> "Invalid path when searching for last key name in path: " +
                        SEPARATOR + path);
            return "";
        }
        return path.substring(k0 + 1);
    }

    private static String secondaryId(String lastKeyName) {
        var parts = PLUS_PATTERN.split(lastKeyName);

        if (parts.length > PATH_PARTS_MIN) {
            return parts[PATH_PARTS_MIN];
        }

        return CommonTranslatedMessages.UNKNOWN;
    }

    private static String parentPath(String path) {
        var k0 = path.lastIndexOf(SEPARATOR);
        // "A\B\C" gives "A\B"; with the separator at index 0 or missing, the sentinel is returned.
        if (k0 < PARENT_PARTS_MIN - 1) {
            Logger.debug(() -> "Invalid path when retrieving parent path: " + SEPARATOR + path);
            return INVALID_PARENT_PATH;
        }
        return path.substring(0, k0);
    }

    public Iterable<UsbSerialDevice> listPorts() {
        // commons-lang Validate.isTrue throws IllegalArgumentException on any other OS. The
        // package-private collectPorts skips this check.
        Validate.isTrue(SystemUtils.IS_OS_WINDOWS,
                                       "Device name query not supported for " + SystemUtils.OS_NAME);
        return collectPorts();
    }

    Iterable<UsbSerialDevice> collectPorts() {
        var result = collectDevices(registry);

        // Runs after collectDevices has returned, so the handles from findRootKeys are released
        // only once all reads are done.
        registry.closeKeys(findRootKeys(registry));

        return result;
    }

    private String findParentKey(String key,
                                 Iterable<String> parentKeys) {
        for (String parentKey : parentKeys) {
            // Returns the first parent key, in the set's iteration order, whose ParentIdPrefix
            // contains the instance key, ignoring case in the translator's locale. Keys without
            // the value are skipped, and if nothing matches an error from ErrorFactory is thrown.
            if (registry.valueExists(parentKey, PARENT_ID_PREFIX, KEY_READ)) {
                if (registry.readString(parentKey, PARENT_ID_PREFIX, KEY_READ)
                        .toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale())
                        .contains(key.toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale()))) {
                    return parentKey;
                }
            }
        }
        throw ErrorFactory.create("Missing keys: " + parentKeys + ", " + key);
    }

    private Collection<UsbSerialDevice> devicesFor(UsbSerialDevice.DeviceType deviceType,
                                                   String rootKey,
                                                   Iterable<String> parentKeys) {
        // Fresh result and visited sets are used on each call. Every Device Parameters key below
        // the root is found first, then filtered by PortName and the FriendlyName pattern.
        Iterable<String> deviceKeys = findKeys(DEVICE_PARAMETERS, rootKey, new HashSet<>(), new HashSet<>());

        deviceKeys = filterByFriendlyName(deviceKeys, deviceType.getPattern());

        return buildDevices(deviceType, deviceKeys, parentKeys);
    }

    private Set<UsbSerialDevice> buildDevices(UsbSerialDevice.DeviceType deviceType,
                                              Iterable<String> deviceKeys,
                                              Iterable<String> parentKeys) {
        // The TreeSet orders devices by compareDevices and drops a later key that maps to the same
        // type and port.
        var devices = new TreeSet<UsbSerialDevice>();

        for (String key : deviceKeys) {
            // parseStrict throws on a malformed PortName, so one bad entry aborts the whole scan
            // rather than being skipped.
            devices.add(UsbSerialDevice.of(
                    ComPort.of(ComPortNumber.parseStrict(registry.readString(key, PORT_NAME, KEY_READ))),
                    deviceType,
                    new UsbSerialDevice.DeviceId(deviceIdFor(deviceType, key, parentKeys))));
        }
        return devices;
    }

    // TriBEE 1 ids come from the FTDI key name, other ids from the parent key whose ParentIdPrefix matches.
    private String deviceIdFor(UsbSerialDevice.DeviceType deviceType,
                               String deviceKey,
                               Iterable<String> parentKeys) {
        // TriBEE 1 example: ".../FTDIBUS/X+Y+Z1A/0000/Device Parameters" climbs two parents to
        // "X+Y+Z1A", giving "Z1". Other types take the instance key, find the parent key whose
        // ParentIdPrefix contains it, and use that key's last segment.
        return deviceType.isTribee1()
                ? ftdiKeyOf(lastPathSegment(parentPath(parentPath(deviceKey))))
                : lastPathSegment(findParentKey(instanceKeyOf(deviceKey), parentKeys));
    }

    private Iterable<String> filterByFriendlyName(Iterable<String> keys,
                                                  String pattern) {
        Collection<String> result = new ArrayList<>();

        for (String key : keys) {
            // PortName must sit on the Device Parameters key itself, while FriendlyName may come
            // from that key or any ancestor.
            if (registry.valueExists(key, PORT_NAME, KEY_READ) &&
                parentMatches(key, FRIENDLY_NAME, pattern)) {
                result.add(key);
            }
        }
        return result;
    }

    private Iterable<UsbSerialDevice> collectDevices(WindowsRegistry registry) {
        // The TreeSet merges both sources in type order, so TRIBEE_2 devices come before TRIBEE_1
        // ones.
        Collection<UsbSerialDevice> result = new TreeSet<>();

        if (registry.keyExists(FTDI_ROOT_KEY)) {
            result.addAll(devicesFor(UsbSerialDevice.DeviceType.TRIBEE_1,
                                     FTDI_ROOT_KEY,
                                     Collections.emptyList()));
        }

        if (registry.keyExists(USB_DEVICE_KEY)) {
            result.addAll(devicesFor(UsbSerialDevice.DeviceType.TRIBEE_2,
                                     USB_MI00_KEY,
                                     collectSubkeys(PARENT_ID_PREFIX,
                                                    USB_DEVICE_KEY,
                                                    new HashSet<>(),
                                                    new HashSet<>())));
        }

        return result;
    }

    // Looks for the value on the key itself, then on each ancestor key in turn.
    private boolean parentMatches(String childKey,
                                  String keyName,
                                  String matchString) {
        // Stops at the nearest key holding the value: if that value lacks the pattern, higher
        // ancestors are not checked. The match is a case-insensitive substring test.
        if (registry.valueExists(childKey, keyName, KEY_READ)) {
            return registry.readString(childKey, keyName, KEY_READ)
                    .toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale())
                    .contains(matchString.toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale()));
        }

        var parentPath = parentPath(childKey);
        if (INVALID_PARENT_PATH.equals(parentPath)) {
            return false;
        }

        // The recursion ends at an ancestor that cannot be opened, or when no separator remains.
        return registry.canOpenKey(parentPath, KEY_READ) &&
               parentMatches(parentPath, keyName, matchString);
    }

    // Recursively collects every path below the root that has a sub key with the given name.
    private Collection<String> findKeys(String keyName,
                                        String rootKey,
                                        Set<String> result,
                                        Set<String> discovered) {
        if (discovered.contains(rootKey)) {
            return result;
        }

        discovered.add(rootKey);

        // A match is recorded when the named sub key can be opened, and the walk still continues
        // into every child.
        if (registry.canOpenKey(rootKey + SEPARATOR + keyName, KEY_READ)) {
            result.add(rootKey + SEPARATOR + keyName);
        }

        for (String childKey : childKeys(rootKey)) {
            findKeys(keyName,
                     rootKey + SEPARATOR + childKey,
                     result,
                     discovered);
        }

        return result;
    }

    // Recursively collects every key below the root holding a value with the given name.
    private Set<String> collectSubkeys(String keyName,
                                       String rootKey,
                                       Set<String> result,
                                       Set<String> discovered) {
        if (discovered.contains(rootKey)) {
            return result;
        }

        discovered.add(rootKey);

        if (registry.valueExists(rootKey, keyName, KEY_READ)) {
            result.add(rootKey);
        }

        for (String childKey : childKeys(rootKey)) {
            // Properties children are never entered, and childKeys also returns nothing below
            // Properties or Device Parameters keys.
            if (!childKey.equals(PROPERTIES)) {
                collectSubkeys(keyName, rootKey + SEPARATOR + childKey, result, discovered);
            }
        }

        return result;
    }

    // Properties and Device Parameters keys are not searched any deeper.
    private Collection<String> childKeys(String rootKey) {
        // Uses endsWith, so any key whose path ends in these words, not only exact segment names,
        // has no children searched.
        return rootKey.endsWith(PROPERTIES) || rootKey.endsWith(DEVICE_PARAMETERS)
                ? Collections.emptyList()
                : Arrays.asList(registry.getSubKeys(rootKey, KEY_READ));
    }
}
