/*
 * Reads boolean flags once, at class load, from pap-profile.properties. Boolean.parseBoolean gives
 * false for a missing key and for any value other than a case-insensitive "true".
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.common.ResourceProperties;

public final class PapProfile {
    /**
     * This field must be declared above the flags, because static initializers run in textual
     * order and readFlag needs it to be set.
     */
    private static final ResourceProperties properties = new ResourceProperties("pap-profile.properties");

    public static final boolean production = readFlag("in.Production");
    public static final boolean multiThreadedHttpServer = readFlag("multiThreadedHttpServer");
    public static final boolean useAlva = readFlag("use.Alva");

    private PapProfile() {
    }

    public static boolean readFlag(String property) {
        return Boolean.parseBoolean(properties.getProperty(property));
    }
}
