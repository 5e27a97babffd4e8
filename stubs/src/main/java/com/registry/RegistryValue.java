/*
 * Stand-in for the Windows registry library (com.registry): a value of a registry key. See
 * RegistryKey.
 */
package com.registry;

public abstract class RegistryValue {

    public abstract ValueType getValueType();
}
