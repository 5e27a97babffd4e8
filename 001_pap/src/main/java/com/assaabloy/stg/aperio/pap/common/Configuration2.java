/*
 * Looks up configuration values, letting entries in a local configuration.properties override the
 * bundled defaults. Both sources are loaded once, when the class initialises.
 */
package com.assaabloy.stg.aperio.pap.common;

public class Configuration2 {

    private static final ResourceProperties defaults = new ResourceProperties(
            "default.configuration.properties");

    private static final PropertiesFile overrides = new PropertiesFile("configuration.properties");

    public static String getProperty(String name) {
        return overrides.getValue(name, defaults.getProperty(name));
    }

    /**
     * Any value other than "true", ignoring case, gives false.
     */
    public static boolean getBoolean(String name) {
        return Boolean.parseBoolean(getProperty(name));
    }

}
