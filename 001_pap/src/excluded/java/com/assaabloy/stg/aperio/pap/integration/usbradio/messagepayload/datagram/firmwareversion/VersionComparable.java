/*
 * Adds readable comparison helpers on top of compareTo, so isEqualTo, isGreaterThan and isLessThan
 * all follow the type's natural ordering.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

public interface VersionComparable<V> extends FirmwareVersion2,
                                              Comparable<V>
{
    default boolean isEqualTo(V version2)
    {
        return compareTo(version2) == 0;
    }

    default boolean isGreaterThan(V version2)
    {
        return compareTo(version2) > 0;
    }

    default boolean isLessThan(V version2)
    {
        return compareTo(version2) < 0;
    }

}
