/*
 * Lets any check written as a lambda or method reference report whether it holds.
 */
package com.assaabloy.stg.aperio.pap.common;

@FunctionalInterface
public interface Condition {
    boolean isSatisfied();
}
