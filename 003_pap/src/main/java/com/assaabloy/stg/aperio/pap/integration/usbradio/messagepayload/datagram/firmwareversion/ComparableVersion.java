package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

/**
 * Interface for versions that can be compared.
 *
 * @param <VERSIONTYPE> The implementing version class.
 */
public interface ComparableVersion<VERSIONTYPE> extends Version, Comparable<VERSIONTYPE> {

    /**
     * @param version Compare with local version.
     * @return True if provided version is equal to local version else false.
     */
    default boolean isSameVersion(final VERSIONTYPE version) {
        // Equality here follows compareTo, not equals, so two distinct objects with the same
        // version count as the same.
        return compareTo(version) == 0;
    }

    /**
     * @param version Compare with local version.
     * @return True if local version is higher than provided version else false.
     */
    default boolean isHigherVersion(final VERSIONTYPE version) {
        // True when this version is the greater one, for example 3.1 compared with 3.0.
        return compareTo(version) > 0;
    }

    /**
     * @param version Compare with local version.
     * @return True if local version is lower than provided version else false.
     */
    default boolean isLowerVersion(final VERSIONTYPE version) {
        return compareTo(version) < 0;
    }
}
