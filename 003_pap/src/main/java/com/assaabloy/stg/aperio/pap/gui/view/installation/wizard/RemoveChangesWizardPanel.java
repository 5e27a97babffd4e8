/*
 * A remove-changes wizard panel that lays out its remove-changes and change buttons in one row.
 * The constructors are private, so each instance comes from a factory that builds the panel before
 * returning it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

public class RemoveChangesWizardPanel extends AbstractRemoveChangesWizardPanel {

    /**
     * Calling buildPanel here means callers never receive an unbuilt panel.
     */
    public static RemoveChangesWizardPanel createPanel(String textKey) {
        RemoveChangesWizardPanel panel = new RemoveChangesWizardPanel(textKey);
        panel.buildPanel();
        return panel;
    }

    /**
     * Like the one-argument factory, but rowToBreak is also passed to the superclass.
     */
    public static RemoveChangesWizardPanel createPanel(String textKey, int rowToBreak) {
        RemoveChangesWizardPanel panel = new RemoveChangesWizardPanel(textKey, rowToBreak);
        panel.buildPanel();
        return panel;
    }

    private RemoveChangesWizardPanel(String textKey) {
        super(textKey);
    }

    private RemoveChangesWizardPanel(String textKey, int rowToBreak) {
        super(textKey, rowToBreak);
    }

    /**
     * Both buttons are added with east placement: the remove-changes button first, then the change
     * button.
     */
    @Override
    protected JPanel createButtonsPanel() {
        final JPanel panel = new JPanel();
        final PanelBuilder builder = new PanelBuilder(panel);
        builder.add(getRemoveChangesButton()).east();
        builder.add(getChangeButton()).east();
        builder.finish();
        return panel;
    }
}
