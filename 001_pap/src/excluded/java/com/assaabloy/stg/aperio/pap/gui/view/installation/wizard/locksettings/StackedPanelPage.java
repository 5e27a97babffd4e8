/*
 * A wizard page that stacks the given panels vertically under a banner with a translated title and
 * description. Construction goes through create(), which stores the inputs and then builds the
 * layout right away.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locksettings;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.AbstractWizardPanel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

public final class StackedPanelPage extends AbstractWizardPanel {

    private final Iterable<JPanel> panels;
    private final String titleKey;
    private final String descriptionKey;
    private final Object[] args;

    private StackedPanelPage(Iterable<JPanel> panels, String titleKey, String descriptionKey, Object... args) {
        this.panels = panels;
        this.titleKey = titleKey;
        this.descriptionKey = descriptionKey;
        // The varargs array is cloned, so later writes by the caller to its own array do not
        // change the banner arguments.
        this.args = args.clone();
    }

    /**
     * The constructor is private, so every page is built by create(). build() therefore runs only
     * after all fields are set.
     */
    public static StackedPanelPage create(Iterable<JPanel> panels, String titleKey, String descriptionKey, Object... args) {
        StackedPanelPage page = new StackedPanelPage(panels, titleKey, descriptionKey, args);
        page.build();
        return page;
    }

    @Override
    public void build() {
        addBannerAndPanel(createPanel(panels), titleKey, descriptionKey, args);
    }

    private static JPanel createPanel(Iterable<JPanel> panels) {
        JPanel panel = new JPanel();
        PanelBuilder b = new PanelBuilder(panel);
        // Each sub-panel fills the full width and starts its own row, in the iteration order of
        // the given panels.
        panels.forEach((subPanel) -> {
            b.add(subPanel).growx();
            b.newLine();
        });
        b.finish();
        return panel;
    }
}
