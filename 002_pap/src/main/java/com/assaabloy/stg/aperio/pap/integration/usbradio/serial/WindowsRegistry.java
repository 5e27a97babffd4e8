/*
 * Implements RegistryAccess with JNA's Advapi32Util. Every key path is resolved under
 * HKEY_LOCAL_MACHINE. Keys opened through openKey are handed back to closeKeys to release their
 * handles.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

public class WindowsRegistry implements RegistryAccess {

    /**
     * Root for every lookup in this class; the key arguments are subpaths below it.
     */
    private static final WinReg.HKEY ROOT_KEY = WinReg.HKEY_LOCAL_MACHINE;

    @Override
    public boolean keyExists(String key) {
        return Advapi32Util.registryKeyExists(ROOT_KEY, key);
    }

    @Override
    public boolean keyExistsWithAccess(String key, int mask) {
        return Advapi32Util.registryKeyExists(ROOT_KEY, key, mask);
    }

    @Override
    public WinReg.HKEYByReference openKey(String key, int mask) {
        // Returns an open key handle, which must later be passed to closeKeys.
        return Advapi32Util.registryGetKey(ROOT_KEY, key, mask);
    }

    @Override
    public String[] listSubkeys(String key, int mask) {
        return Advapi32Util.registryGetKeys(ROOT_KEY, key, mask);
    }

    @Override
    public boolean valueExists(String key, String value, int mask) {
        return Advapi32Util.registryValueExists(ROOT_KEY, key, value, mask);
    }

    @Override
    public String getStringValue(String key, String value, int mask) {
        return Advapi32Util.registryGetStringValue(ROOT_KEY, key, value, mask);
    }

    @Override
    public void closeKeys(Iterable<WinReg.HKEYByReference> keys) {
        // Closes each handle in iteration order; an empty iterable closes nothing.
        for (WinReg.HKEYByReference key : keys) {
            Advapi32Util.registryCloseKey(key.getValue());
        }
    }
}
