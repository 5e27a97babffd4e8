/*
 * Single-method contract answering whether one wizard panel should currently be displayed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.displaycondition;

@FunctionalInterface
public interface WizardPanelDisplayCondition {
    boolean shouldWizardPanelBeVisible();
}
