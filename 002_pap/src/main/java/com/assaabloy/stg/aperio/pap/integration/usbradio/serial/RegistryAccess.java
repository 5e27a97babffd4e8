/*
 * Abstracts registry reads. Callers can check whether keys and values exist, open keys, list
 * subkeys, read string values and close keys they opened. Each int mask is an access mask passed
 * through with the call.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.sun.jna.platform.win32.WinReg;

public interface RegistryAccess {

    boolean keyExists(String key);

    boolean keyExistsWithAccess(String key, int mask);

    WinReg.HKEYByReference openKey(String key, int mask);

    String[] listSubkeys(String key, int mask);

    boolean valueExists(String key, String value, int mask);

    String getStringValue(String key, String value, int mask);

    void closeKeys(Iterable<WinReg.HKEYByReference> keys);
}
