package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

/**
 * A single abstract method, so a lambda can serve as a Version.
 */
@FunctionalInterface
public interface Version {

    /**
     * Compare with provided version.
     *
     * @param version Version for compare.
     * @return true if provided version is equal to local version else false.
     */
    boolean isSame(final Version version);
}
