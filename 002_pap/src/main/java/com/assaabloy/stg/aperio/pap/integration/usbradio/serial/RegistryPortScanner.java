/*
 * Finds USB serial devices of two kinds in the Windows registry. Below each kind's root path it
 * walks the subkeys recursively to gather Device Parameters keys. It keeps the keys that hold a
 * PortName and whose key or any ancestor has a FriendlyName containing the kind's driver name.
 * Each kept key becomes a SerialDevice with a port number and a device id. The id is cut from the
 * path for the first kind, and for the second kind it comes from matching ParentIdPrefix values
 * gathered under the USB device path.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import org.apache.commons.lang.Validate;

import static com.sun.jna.platform.win32.WinNT.KEY_READ;

import org.apache.commons.lang3.StringUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Exceptions;
import com.sun.jna.platform.win32.WinReg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SystemUtils;
import org.tinylog.Logger;

/**
 * Knows how to fetch serial devices from the windows registry,
 * and uses a given friendly name as a search criteria
 */
class RegistryPortScanner {

    private static final String SEPARATOR = "\\";
    private static final String DEVICE_PARAMETERS = "Device Parameters";
    private static final String PROPERTIES = "Properties";
    private static final String PORT_NAME = "PortName";
    private static final String FRIENDLY_NAME = "FriendlyName";
    private static final String FTDI_BUS_PATH = "SYSTEM\\CurrentControlSet\\Enum\\FTDIBUS";
    /**
     * Quoted so that split treats '+' literally instead of as a regex quantifier.
     */
    private static final String PLUS_PATTERN = Pattern.quote("+");
    private static final String FTDI_SUFFIX = "A";
    private static final int FIRST_SEGMENT_INDEX = 2;
    private static final int SECOND_SEGMENT_INDEX = 2;
    /**
     * Shares its VID and PID with USB_DEVICE_PATH. Port keys are searched under this interface
     * path, and ParentIdPrefix values under the device path.
     */
    private static final String FTDI_USB_INTERFACE_PATH = "SYSTEM\\CurrentControlSet\\Enum\\USB\\VID_2554&PID_0D01&MI_00";
    private static final String USB_DEVICE_PATH = "SYSTEM\\CurrentControlSet\\Enum\\USB\\VID_2554&PID_0D01";
    /**
     * A key name ending in this suffix has it stripped before the name is compared with
     * ParentIdPrefix values.
     */
    private static final String ZERO_SUFFIX = "&0000";
    private static final String PARENT_ID_PREFIX = "ParentIdPrefix";

    private final RegistryAccess registry;

    public RegistryPortScanner(RegistryAccess registry) {
        this.registry = registry;
    }

    /**
     * Retrieves the last key part of the parent of a given path and also trims
     * any zero values from the tail end of the name
     *
     * @param path The string path within the registry
     * @return the instance id, or an empty value if none was found
     */
    private static String getInstanceId(String path) {
        String parentPath = parentPath(path);
        String lastKey = lastKeyName(parentPath);
        if (!lastKey.isEmpty()) {
            // For a path such as A\B\X&0000\Device Parameters the parent key name is X&0000, which
            // becomes X.
            return StringUtils.removeEnd(lastKey, ZERO_SUFFIX);
        }
        return StringUtils.EMPTY;
    }

    /**
     * Retrieves the id segment from a given path and
     * then removes a trailing "A" from it
     *
     * @param path The string path within the registry
     * @return The truncated id segment value
     */
    private static String getBaseId(String path) {
        String parentIdSegment = getParentIdSegment(path);
        return StringUtils.removeEnd(parentIdSegment, FTDI_SUFFIX);
    }

    /**
     * Opens the registry root keys that exist on the system,
     * for tribee 1 and for tribee 2 devices
     *
     * @param registry The used registry
     * @return An Iterable list of handlers to open keys
     */
    private static Iterable<WinReg.HKEYByReference> openRootKeys(RegistryAccess registry) throws ServiceException {
        // Scanning does not use these handles; they are opened only so that scanDevices can close
        // them again.
        Collection<WinReg.HKEYByReference> roots = new HashSet<>();
        if (registry.keyExists(FTDI_BUS_PATH)) {
            roots.add(registry.openKey(FTDI_BUS_PATH, KEY_READ));
        }
        if (registry.keyExists(USB_DEVICE_PATH)) {
            // The interface key is opened only when the device key exists.
            roots.add(registry.openKey(FTDI_USB_INTERFACE_PATH, KEY_READ));
            roots.add(registry.openKey(USB_DEVICE_PATH, KEY_READ));
        }
        // Reached only when neither root path exists.
        if (roots.isEmpty()){
            throw new ServiceException("Missing registry root path in registry", "service-exception.missing-root-path-in-register");
        }
        return roots;
    }

    private static String lastKeyName(String path) {
        int lastBackSlashIndex = path.lastIndexOf(SEPARATOR);
        // This branch only logs. With no backslash the index is -1 and the whole path is returned
        // unchanged.
        if (lastBackSlashIndex < 1) {
            Logger.debug(()->"Invalid path when searching for last key name in path: " + SEPARATOR + path);
        }
        return path.substring(lastBackSlashIndex + 1);
    }

    private static String getParentIdSegment(String path) {
        // For x+y+zA the split gives three segments and the third, zA, is returned. With two or
        // fewer segments the result is empty.
        String[] segments = path.split(PLUS_PATTERN);
        if (segments.length > SECOND_SEGMENT_INDEX) {
            return segments[FIRST_SEGMENT_INDEX];
        }
        return StringUtils.EMPTY;
    }

    private static String parentPath(String path) {
        int lastBackSlashIndex = path.lastIndexOf(SEPARATOR);
        // This branch only logs. With no backslash, substring(0, -1) then throws
        // StringIndexOutOfBoundsException, so callers must pass a path that contains a separator.
        if (lastBackSlashIndex < 1) {
            Logger.debug(()->"Invalid path when retrieving parent path: " + SEPARATOR + path);
        }
        return path.substring(0, lastBackSlashIndex);
    }

    public Iterable<SerialDevice> getDevices() throws ServiceException {
        // On systems other than Windows this throws IllegalArgumentException before any registry
        // access.
        Validate.isTrue(SystemUtils.IS_OS_WINDOWS, "Device name query not supported for " + SystemUtils.OS_NAME);

        return scanDevices();
    }

    Iterable<SerialDevice> scanDevices() throws ServiceException {
        // Collection checks that each root exists and skips missing ones. The root-key step
        // afterwards still raises ServiceException when both roots are missing, even though
        // nothing was found.
        Iterable<SerialDevice> devices = collectAllDevices(registry);
        registry.closeKeys(openRootKeys(registry));
        return devices;
    }

    private String findParentKey(String instanceId, Iterable<String> options) {
        for (String option : options) {
            // Both strings are lower-cased with the application locale and compared by
            // containment, and the first option in iteration order wins. An empty instance id
            // therefore matches the first option that has the value.
            if (registry.valueExists(option, PARENT_ID_PREFIX, KEY_READ)) {
                if (registry.getStringValue(option, PARENT_ID_PREFIX, KEY_READ).toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale()).contains(instanceId.toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale()))) {
                    return option;
                }
            }
        }
        // Nothing here catches this, so one unmatched instance id ends the whole scan.
        throw Exceptions.illegalArgument("Missing keys: " + options + ", " + instanceId);
    }

    private Collection<SerialDevice> collectDevices(SerialDevice.DeviceType type, String prefix, Iterable<String> instanceOptions) {
        Collection<String> portNameOptions = new ArrayList<>();
        // Each level of collectKeys copies the shared result list and then appends its children's
        // lists, so the returned list can hold the same path more than once.
        portNameOptions = collectKeys(DEVICE_PARAMETERS, prefix, portNameOptions);

        return buildDevices(type, filterByFriendlyName(portNameOptions, type.getDriverName()), instanceOptions);
    }

    private Set<SerialDevice> buildDevices(SerialDevice.DeviceType type, Iterable<String> paths, Iterable<String> instanceOptions) {
        Set<SerialDevice> devices = new TreeSet<>();
        for (String path : paths) {
            // PortName is parsed strictly into a port number and combined with the type and the
            // id. The TreeSet keeps the devices sorted and collapses those that compare equal,
            // which removes repeats coming from the key walk.
            devices.add(SerialDevice.of(ComPort.of(ComPortNumber.parseStrict(registry.getStringValue(path, PORT_NAME, KEY_READ))), type, new SerialDevice.DeviceId(getDeviceId(type, path, instanceOptions))));
        }
        return devices;
    }

    private String getDeviceId(SerialDevice.DeviceType type, String path, Iterable<String> instanceOptions) {
        if (type.isTribee1()){
            // For the first kind, FTDIBUS\x+y+zA\0000\Device Parameters climbs two parents to
            // x+y+zA, whose third segment zA loses its trailing A to give z.
            return getBaseId(lastKeyName(parentPath(parentPath(path))));
        } else {
            // For the second kind, the trimmed instance id selects a device key under the USB
            // device path, and that key's last name becomes the id.
            return lastKeyName(findParentKey(getInstanceId(path), instanceOptions));
        }
    }

    private Iterable<String> filterByFriendlyName(Iterable<String> paths, String friendlyName) {
        Collection<String> filtered = new ArrayList<>();
        for (String path : paths) {
            // Keys without a PortName value are skipped, and the friendly name may sit on the key
            // itself or on any ancestor.
            if (registry.valueExists(path, PORT_NAME, KEY_READ)) {
                if (!matchesKey(path, FRIENDLY_NAME, friendlyName)) {
                    continue;
                }
                filtered.add(path);
            }
        }
        return filtered;
    }

    private Iterable<SerialDevice> collectAllDevices(RegistryAccess registry) {
        Collection<SerialDevice> devices = new TreeSet<>();
        if (registry.keyExists(FTDI_BUS_PATH)) {
            devices.addAll(collectDevices(SerialDevice.DeviceType.TRIBEE_1, FTDI_BUS_PATH, Collections.emptyList()));
        }
        if (registry.keyExists(USB_DEVICE_PATH)) {
            // ParentIdPrefix keys are gathered first so that device ids of the second kind can be
            // resolved while building devices.
            Collection<String> instanceIdOptions = collectPortKeys(PARENT_ID_PREFIX, USB_DEVICE_PATH, new ArrayList<>());
            devices.addAll(collectDevices(SerialDevice.DeviceType.TRIBEE_2, FTDI_USB_INTERFACE_PATH, instanceIdOptions));
        }
        return devices;
    }

    /**
     * Matching is case-insensitive containment, so a FriendlyName of Abc Serial (COM3) matches a
     * driver name of abc serial. If this key has no such value, the search climbs to the parent
     * key as long as the parent can be opened for reading.
     */
    private boolean matchesKey(String path, String key, String expectedValue) {
        if (registry.valueExists(path, key, KEY_READ)) {
            return registry.getStringValue(path, key, KEY_READ).toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale()).contains(expectedValue.toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale()));
        }
        // The climb ends with false when the path has no separator at index 1 or later.
        if (path.lastIndexOf(SEPARATOR) < 1) {
            return false;
        }
        String subPath = parentPath(path);
        return registry.keyExistsWithAccess(subPath, KEY_READ) && matchesKey(subPath, key, expectedValue);
    }

    private Collection<String> collectKeys(String keyName, String root, Collection<String> result) {
        if (registry.keyExistsWithAccess(root + SEPARATOR + keyName, KEY_READ)) {
            result.add(root + SEPARATOR + keyName);
        }
        Collection<String> combined = new ArrayList<>(result);
        for (String subKey : subKeys(root)) {
            combined.addAll(collectKeys(keyName, root + SEPARATOR + subKey, result));
        }
        return combined;
    }

    private Collection<String> collectPortKeys(String keyName, String root, Collection<String> result) {
        // This records keys that hold the value themselves, unlike collectKeys, which looks for a
        // named subkey. The result can contain repeats for the same reason as in collectKeys.
        if (registry.valueExists(root, keyName, KEY_READ)) {
            result.add(root);
        }
        Collection<String> combined = new ArrayList<>(result);
        for (String subKey : subKeys(root)) {
            // Branches named Properties are never entered.
            if (!subKey.equals(PROPERTIES)) {
                combined.addAll(collectPortKeys(keyName, root + SEPARATOR + subKey, result));
            }
        }
        return combined;
    }

    private Collection<String> subKeys(String path) {
        // Recursion stops at Properties and Device Parameters keys, whose subkeys are never
        // listed.
        if (path.endsWith(PROPERTIES) || path.endsWith(DEVICE_PARAMETERS)) {
            return Collections.emptyList();
        }
        return Arrays.asList(registry.listSubkeys(path, KEY_READ));
    }

}
