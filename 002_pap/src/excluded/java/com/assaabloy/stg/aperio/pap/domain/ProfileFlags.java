/*
 * Reads boolean switches from pap-profile.properties and exposes two of them as constants fixed at
 * class load.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.common.ResourceProperties;

public final class ProfileFlags {

    /**
     * Must stay declared before the flag constants, because they read it during static
     * initialisation.
     */
    private static final ResourceProperties PROFILE_PROPERTIES = new ResourceProperties("pap-profile.properties");

    public static final boolean PRODUCTION = readFlag("in.Production");
    public static final boolean ALVA = readFlag("use.Alva");


    private ProfileFlags() {
    }


    /**
     * parseBoolean returns true only for "true" in any letter case, so null or any other value
     * gives false.
     */
    public static boolean readFlag(String flag) {
        return Boolean.parseBoolean(PROFILE_PROPERTIES.getProperty(flag));
    }
}
