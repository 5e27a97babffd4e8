/*
 * Stand-in for the Windows registry library (com.registry), which no package registry serves and
 * which only works on Windows. It is a plain in-memory registry: keys are made on first use of
 * their path, and it holds no values, so the radio's auto-detect (the Windows path) finds no port
 * here. Only the members the program calls are present.
 */
package com.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegistryKey {

    private static final Map<String, RegistryKey> KEYS = new LinkedHashMap<>();

    private final String path;
    private final Map<String, RegistryKey> subKeys = new LinkedHashMap<>();
    private final Map<String, RegistryValue> values = new LinkedHashMap<>();

    private RegistryKey(String path) {
        this.path = path;
    }

    /**
     * @param path the key's full path, parts separated by backslashes
     */
    public static synchronized RegistryKey parseKey(String path) {
        return KEYS.computeIfAbsent(path, RegistryKey::new);
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('\\') + 1);
    }

    public RegistryKey getParent() {
        int separator = path.lastIndexOf('\\');
        return separator < 0 ? null : parseKey(path.substring(0, separator));
    }

    public boolean keyExists(String name) {
        return subKeys.containsKey(name);
    }

    public RegistryKey getSubKey(String name) {
        return subKeys.get(name);
    }

    public boolean hasSubKeys() {
        return !subKeys.isEmpty();
    }

    public List<RegistryKey> getSubKeys() {
        return Collections.unmodifiableList(new ArrayList<>(subKeys.values()));
    }

    public boolean valueExists(String name) {
        return values.containsKey(name);
    }

    public RegistryValue getValue(String name) {
        return values.get(name);
    }
}
