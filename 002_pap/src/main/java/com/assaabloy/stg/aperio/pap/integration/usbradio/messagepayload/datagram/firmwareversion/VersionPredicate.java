/*
 * A single-method interface that tests for a match against another VersionPredicate; lambdas can
 * implement it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

@FunctionalInterface
public interface VersionPredicate {
    boolean matches(VersionPredicate other);
}
