/*
 * Shows a wizard page whose Swing panels are stacked in one column. The title key, description key
 * and message arguments are passed to showPanel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.lock;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.WizardPageBase;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JPanel;

public final class WizardPanelPage extends WizardPageBase
{
    private final Iterable<JPanel> panels;
    private final String titleKey;
    private final String descriptionKey;
    private final Object[] messageArgs;

    private WizardPanelPage(
        Iterable<JPanel> panels, String titleKey, String descriptionKey,
        Object ... messageArgs)
    {
        this.panels = panels;
        this.titleKey = titleKey;
        this.descriptionKey = descriptionKey;
        // The varargs array is cloned, so later changes to the caller's array do not alter the
        // arguments show uses. The panels Iterable is kept as given.
        this.messageArgs = messageArgs.clone();
    }

    /**
     * The constructor is private, so this is the only way to make a page. create calls show()
     * before returning, so the returned page is already displayed.
     */
    public static WizardPanelPage create(Iterable<JPanel> panels,
        String titleKey, String descriptionKey, Object ... messageArgs)
    {
        WizardPanelPage page = new WizardPanelPage(panels, titleKey, descriptionKey, messageArgs);
        page.show();
        return page;
    }

    /**
     * Rebuilds the combined panel from the stored panels on every call, so the Iterable must
     * support being iterated more than once.
     */
    @Override
    public void show()
    {
        showPanel(buildPanel(panels), titleKey, descriptionKey, messageArgs);
    }

    // Stacks the given panels vertically, each stretched to full width
    private static JPanel buildPanel(Iterable<JPanel> panels)
    {
        JPanel panel = new JPanel();
        PanelBuilder pb = new PanelBuilder(panel);
        panels.forEach(p ->
        {
            pb.add(p).growx();
            pb.newLine();
        });
        pb.finish();
        return panel;
    }
}
