/*
 * Raw Map whose entries are kept in an EnumMap keyed by ConfigKey, so iteration follows enum
 * declaration order. The typed getValue and setValue do the work, and the raw get, put and remove
 * simply delegate to them. Keys that are not ConfigKey fail the cast in put and throw
 * ClassCastException, and the EnumMap rejects a null key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.upgrade.config;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

// Configuration values by key; missing keys read as an empty string.
public class ConfigMap implements Map {

    private static final String EMPTY = "";

    private final Map<ConfigKey, String> values;

    public ConfigMap() {
        values = new EnumMap<>(ConfigKey.class);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return values.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return values.containsValue(value);
    }

    public String getValue(Object key) {
        // Returns the empty string only when the key has no entry; a key explicitly mapped to null
        // still returns null.
        return values.getOrDefault(key, EMPTY);
    }

    public String setValue(ConfigKey key, String value) {
        return values.put(key, value);
    }

    public String removeValue(Object key) {
        return values.remove(key);
    }

    @Override
    public void putAll(Map m) {
        // The argument is a raw map, so entries whose keys are not ConfigKey fail inside the
        // EnumMap rather than here.
        values.putAll(m);
    }

    @Override
    public void clear() {
        values.clear();
    }

    @Override
    public Set<ConfigKey> keySet() {
        return values.keySet();
    }

    @Override
    public Collection<String> values() {
        return values.values();
    }

    @Override
    public Set<Map.Entry<ConfigKey, String>> entrySet() {
        return values.entrySet();
    }

    @Override
    public Object remove(Object key) {
        return removeValue(key);
    }

    @Override
    public Object put(Object key, Object value) {
        // Both casts happen before storing, so a wrong key or value type throws ClassCastException
        // and the map stays unchanged.
        return setValue((ConfigKey) key, (String) value);
    }

    @Override
    public Object get(Object key) {
        return getValue(key);
    }
}
