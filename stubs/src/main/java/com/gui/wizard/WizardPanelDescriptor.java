/*
 * Stand-in for the wizard library's page descriptor (com.gui.wizard), which no package registry
 * serves. One page of a Wizard: its identifier, its component, the pages before and after it, and
 * the calls the wizard makes when the page is registered, shown and left. Only the members the
 * program uses are present.
 */
package com.gui.wizard;

import java.awt.Component;

public class WizardPanelDescriptor<W extends Wizard<?>> {

    /**
     * Returned by getNextPanelDescriptor when the page is the last one: Next becomes Finish.
     */
    public static final Object FINISH = new Object() {
        @Override
        public String toString() {
            return "FINISH";
        }
    };

    private Object identifier;
    private Component panelComponent;
    private W wizard;

    public final void setPanelDescriptorIdentifier(Object identifier) {
        this.identifier = identifier;
    }

    public final Object getPanelDescriptorIdentifier() {
        return identifier;
    }

    public final void setPanelComponent(Component panelComponent) {
        this.panelComponent = panelComponent;
    }

    public final Component getPanelComponent() {
        return panelComponent;
    }

    public final W getWizard() {
        return wizard;
    }

    final void setWizard(W wizard) {
        this.wizard = wizard;
    }

    /**
     * Called once, when the page is registered with the wizard.
     */
    public void init() {
    }

    /**
     * Identifier of the next page, or FINISH; null disables Next.
     */
    public Object getNextPanelDescriptor() {
        return null;
    }

    /**
     * Identifier of the previous page; null disables Back.
     */
    public Object getBackPanelDescriptor() {
        return null;
    }

    public void aboutToDisplayPanel() {
    }

    public void displayingPanel() {
    }

    public void aboutToHidePanel() {
    }
}
