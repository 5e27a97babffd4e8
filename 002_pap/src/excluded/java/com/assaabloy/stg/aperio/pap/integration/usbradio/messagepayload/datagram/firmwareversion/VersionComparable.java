/*
 * Adds readable version comparisons on top of compareTo; each default method only tests the sign
 * of compareTo against the other version.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

public interface VersionComparable<V> extends VersionPredicate, Comparable<V> {

    default boolean equalsVersion(V otherVersion) {
        return compareTo(otherVersion) == 0;
    }

    default boolean isNewerThan(V otherVersion) {
        return compareTo(otherVersion) > 0;
    }

    default boolean isOlderThan(V otherVersion) {
        return compareTo(otherVersion) < 0;
    }

}
