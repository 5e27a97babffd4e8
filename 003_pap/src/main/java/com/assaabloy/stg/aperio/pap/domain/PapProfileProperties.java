package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.util.PropertyLoader;

/**
 * Profile properties for PAP.
 */
public final class PapProfileProperties {
    /**
     * These values are read once when the class loads. A missing property parses as false.
     */
    private static final PropertyLoader PROPERTY_LOADER = new PropertyLoader("/pap-profile.properties");

    /**
     * Read use device aware for offline lock from pap-profile.properties.
     */
    @SuppressWarnings({"ConstantConditions", "BooleanMethodIsAlwaysInverted"})
    public static final boolean USE_DEVICE_AWARE_FOR_OFFLINE_LOCK =
        Boolean.parseBoolean(PROPERTY_LOADER.loadProperty("use.DeviceAwareForOfflineLock"));

    /**
     * Read use channel 26 from pap-profile.properties
     */
    public static final boolean USE_CHANNEL_26 = Boolean.parseBoolean(PROPERTY_LOADER.loadProperty("use.Channel26"));

    /**
     * Should not be instantiated, purpose is to provide constants.
     */
    private PapProfileProperties() {
    }
}
