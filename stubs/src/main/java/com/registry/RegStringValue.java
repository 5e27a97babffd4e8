/*
 * Stand-in for the Windows registry library (com.registry): a string value of a registry key. See
 * RegistryKey.
 */
package com.registry;

public class RegStringValue extends RegistryValue {

    private final ValueType valueType;
    private final String value;

    public RegStringValue(ValueType valueType, String value) {
        this.valueType = valueType;
        this.value = value;
    }

    @Override
    public ValueType getValueType() {
        return valueType;
    }

    public String getValue() {
        return value;
    }
}
