/*
 * Stand-in for the Windows registry library (com.registry): the types of registry values. See
 * RegistryKey.
 */
package com.registry;

public enum ValueType {
    REG_SZ,
    REG_EXPAND_SZ
}
