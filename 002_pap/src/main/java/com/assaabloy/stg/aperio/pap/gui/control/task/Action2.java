/*
 * Functional interface for an action that takes no arguments and returns nothing.
 */
package com.assaabloy.stg.aperio.pap.gui.control.task;

@FunctionalInterface
public interface Action2
{
    void execute();
}
