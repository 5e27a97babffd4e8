/*
 * A functional interface with one isUnknown check, usable as a lambda.
 */
package com.assaabloy.stg.aperio.pap.util;

@FunctionalInterface
public interface UnknownInterface {
    boolean isUnknown();
}
