package com.assaabloy.stg.aperio.pap;

/**
 * Versions of this build: the program, the format of its stored configurations, and the USB radio
 * firmware it ships with (the radio is upgraded when it runs another one and the file is there).
 */
public final class ApplicationVersion {

    /**
     * DebugVersionBuilder prints all three of these constants into the trace log package.
     */
    public static final String PAP_VERSION = "1.0";

    /**
     * Increment when the stored XML format changes and give the upgrade scripts a step for it.
     */
    public static final String PAP_CONFIGURATION_VERSION = "1";

    public static final String PAP_USB_FIRMWARE_VERSION = "1.0.0";

    private ApplicationVersion() {
    }
}
