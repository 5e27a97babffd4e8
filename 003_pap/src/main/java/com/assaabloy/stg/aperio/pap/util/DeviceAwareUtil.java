/*
 * Decides whether the device-aware behaviour applies, from the user setting and, for offline
 * locks, a profile flag too.
 */
package com.assaabloy.stg.aperio.pap.util;

import com.assaabloy.stg.aperio.pap.domain.PapProfileProperties;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.control.PreferencesController;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;

public class DeviceAwareUtil {

    private DeviceAwareUtil() {
    }

    public static boolean isDeviceAwareEnabled() {
        // Goes through the preferences controller on each call instead of caching the setting.
        return PreferencesController
                .getInstance()
                .loadUserSettings()
                .isDeviceAwareEnabled();
    }

    public static boolean shouldUseDeviceAware(Device<?> device) {
        // Offline locks need both the user setting and the profile flag; every other device needs
        // only the user setting.
        if (DeviceHelper.isOfflineLock(device)) {
            return isDeviceAwareEnabled() && PapProfileProperties.USE_DEVICE_AWARE_FOR_OFFLINE_LOCK;
        }

        return isDeviceAwareEnabled();
    }

}
