/*
 * Builds a map from COM ports to USB device ids by reading the Windows registry subtree at
 * REGISTRY_ROOT_PATH. query() walks that subtree for every "Device Parameters" key. It keeps the
 * keys that have a PortName value and whose nearest ancestor holding a FriendlyName contains
 * DEVICE_NAME, ignoring case. From each kept key it reads the port and the id and stores them in
 * portDeviceMap. isUsingDevice needs query() to have run first, while getDeviceIdForComPort runs
 * it on first use. query() throws UnsupportedOperationException when os.name does not contain
 * "win".
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.connection;

import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.registry.RegStringValue;
import com.registry.RegistryKey;
import com.registry.RegistryValue;
import com.registry.ValueType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class for finding out which device is using which com port
 */
class WindowsDeviceUsage {
    // Some magic strings to filter out the devices we are interested in
    // looking in ftdibus.inf file

    private static final String DEVICE_PARAMETERS_KEY_NAME = "Device Parameters";
    private static final String PORT_NAME = "PortName";
    private static final String FRIENDLY_NAME = "FriendlyName";
    private static final String DEVICE_NAME = "TriBEE USB Serial Port";
    private static final String REGISTRY_ROOT_PATH = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Enum\\FTDIBUS";
    private static final Log LOGGER = LogFactory.getLog(WindowsDeviceUsage.class);
    /**
     * String.split takes a regex, where a bare "+" is a quantifier, so it is quoted to split on
     * the literal character.
     */
    private static final String DEVICE_NAME_DELIMITER = Pattern.quote("+");
    private static final String REGISTRY_DEVICE_NAME_EXTRA_CHARACTER = "A";

    /**
     * Null until query() runs; each query() replaces it. ComPort keys compare by port number, so
     * any equal ComPort finds an entry.
     */
    private Map<ComPort, String> portDeviceMap;

    /**
     * @param comPort to be tested
     * @return true if some device is using comPort
     */
    boolean isUsingDevice(ComPort comPort) {
        // Throws IllegalArgumentException if query() has not been called yet, rather than
        // answering false.
        Validate.notNull(portDeviceMap, "No portDeviceMap found");
        return portDeviceMap.containsKey(comPort);
    }

    /**
     * Queries the system to build map between COM ports and devices
     */
    void query() {
        if (!isWindows()) {
            throw new UnsupportedOperationException("Device name query not supported for " + System.getProperty("os.name"));
        }

        RegistryKey registryRoot = RegistryKey.parseKey(REGISTRY_ROOT_PATH);

        // The whole map is rebuilt on each call, so ports that have left the registry disappear.
        portDeviceMap = getComPortsContainingTriBeeAsDeviceName(registryRoot);
    }

    private Map<ComPort, String> getComPortsContainingTriBeeAsDeviceName(RegistryKey registryRoot) {
        LOGGER.trace("Searching in " + GlobalFunctions.addQuotationMarks(registryRoot.getPath()) + " after keys with name " + GlobalFunctions.addQuotationMarks(DEVICE_PARAMETERS_KEY_NAME));
        List<RegistryKey> keys = new ArrayList<>();

        findKeysWithName(registryRoot, DEVICE_PARAMETERS_KEY_NAME, keys);
        LOGGER.trace("Found " + keys.size() + " keys with name " + GlobalFunctions.addQuotationMarks(DEVICE_PARAMETERS_KEY_NAME));

        keys = filterKeysWithFriendlyName(keys, DEVICE_NAME, registryRoot);
        LOGGER.trace("Filtered out " + keys.size() + " that have deviceName: " + DEVICE_NAME);

        return populatePortDeviceMap(keys);
    }

    /**
     * A PortName that is not a string type becomes "", and fromName("") yields UNKNOWN, so that
     * key is dropped. If two keys name the same port, the later one's id overwrites the earlier
     * one.
     */
    private Map<ComPort, String> populatePortDeviceMap(Iterable<RegistryKey> keys) {
        Map<ComPort, String> map = new LinkedHashMap<>();
        for (RegistryKey key : keys) {
            RegistryValue registryValue = key.getValue(PORT_NAME);
            String comPortName = extractString(registryValue);
            String deviceId = getDeviceUniqueId(key);

            ComPort comPort = ComPort.fromName(comPortName);
            if (!comPort.isUnknown()) {
                map.put(comPort, deviceId);
            }
        }
        return map;
    }

    private String getDeviceUniqueId(RegistryKey key) {
        // The id lives in the name of the key two levels above the "Device Parameters" key, so the
        // parent chain must have at least that depth.
        RegistryKey parentKey = key.getParent().getParent();
        String parentKeyName = parentKey.getName();
        return extractDeviceIdFromKeyName(parentKeyName);
    }

    /**
     * A name such as "X+Y+12345A" splits into three parts, and parts[2] "12345A" becomes "12345".
     * With fewer than three parts the result is CommonTranslatedMessages.UNKNOWN, which also goes
     * through the suffix removal.
     */
    private String extractDeviceIdFromKeyName(String keyName) {
        String deviceUniqueId = CommonTranslatedMessages.UNKNOWN;

        String[] parts = keyName.split(DEVICE_NAME_DELIMITER);
        if (parts.length > 2) {
            deviceUniqueId = parts[2];
        }
        return removeTrailingCharacterFromDeviceName(deviceUniqueId);
    }

    private String removeTrailingCharacterFromDeviceName(String deviceNameId) {
        // removeEnd strips only one trailing "A", so "12AA" becomes "12A", and a string without it
        // is returned unchanged.
        return StringUtils.removeEnd(deviceNameId, REGISTRY_DEVICE_NAME_EXTRA_CHARACTER);
    }

    private boolean isWindows() {
        return System.getProperty("os.name").
                toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale()).
                contains("win");
    }

    private List<RegistryKey> filterKeysWithFriendlyName(Collection<RegistryKey> keys,
                                                         String friendlyName,
                                                         RegistryKey registryRoot) {
        // Both conditions must hold: the key itself needs a PortName, and the FriendlyName match
        // may be found on the key or on an ancestor.
        return keys.stream()
                .filter(
                        registryKey -> registryKey.valueExists(PORT_NAME)
                                && hasParentWithStringInValue(registryKey, FRIENDLY_NAME, friendlyName, registryRoot))
                .collect(Collectors.toList());
    }

    /**
     * Depth-first walk that adds the matching child before descending. It still recurses into that
     * child, so nested keys of the same name are collected too, parents before their descendants.
     */
    private static void findKeysWithName(RegistryKey key, String name, List<RegistryKey> keyList) {
        if (key.keyExists(name)) {
            RegistryKey subKey = key.getSubKey(name);
            keyList.add(subKey);
        }
        if (key.hasSubKeys()) {
            key.getSubKeys().forEach(registryKey ->
                    findKeysWithName(registryKey, name, keyList));
        }
    }

    /**
     * Only the nearest key that has valueName decides: a non-matching value there returns false
     * without looking further up. The walk stops before reaching registryRoot or when no parent
     * exists.
     */
    private boolean hasParentWithStringInValue(RegistryKey key,
                                               String valueName,
                                               String stringToSearchFor,
                                               RegistryKey registryRoot) {
        if (key.valueExists(valueName)) {
            RegistryValue value = key.getValue(valueName);
            String foundValue = extractString(value);

            // Both sides are lowercased with the translator's locale, so the match is a
            // case-insensitive substring test.
            return foundValue.toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale()).
                    contains(stringToSearchFor.toLowerCase(ResourceBundlePAP.TRANSLATOR.getLocale()));
        } else {
            RegistryKey parent = key.getParent();

            return null != parent && !registryRoot.equals(parent)
                    && hasParentWithStringInValue(parent, valueName, stringToSearchFor, registryRoot);
        }
    }

    /**
     * Only REG_SZ and REG_EXPAND_SZ are read, and any other value type yields "".
     */
    private static String extractString(RegistryValue registryValue) {
        if (registryValue.getValueType() == ValueType.REG_SZ
                || registryValue.getValueType() == ValueType.REG_EXPAND_SZ) {
            return ((RegStringValue) registryValue).getValue();
        } else {
            return "";
        }
    }

    /**
     * @param comPort for which we want the USB radio device, could be null
     * @return device id for comPort if found, else null
     */
    String getDeviceIdForComPort(ComPort comPort) {
        // Lazily fills the map on first use, so this can throw UnsupportedOperationException off
        // Windows.
        if (portDeviceMap == null) {
            query();
        }
        return portDeviceMap.get(comPort);
    }
}
