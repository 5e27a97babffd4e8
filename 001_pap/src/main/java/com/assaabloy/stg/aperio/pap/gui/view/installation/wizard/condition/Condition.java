/*
 * One boolean check per condition; as a functional interface it also accepts lambdas.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.condition;

@FunctionalInterface
public interface Condition {
    boolean isSatisfied();
}
