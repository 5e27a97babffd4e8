/*
 * Wraps a PanelBuilder bound to one container and translates label and title keys before adding
 * them, so callers pass translation keys instead of text. Most helpers add a component and then
 * end the row with newLine. add, addLabel, addMargin and fillX leave the row open for more
 * components. finish is passed straight to the wrapped builder once all rows are added.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Internal translation of PanelBuilder to make sure the product can translate multiple languages.
 */
public class PapPanelBuilder {
    private final PanelBuilder builder;

    public PapPanelBuilder(JComponent container) {
        this.builder = new PanelBuilder(container);
    }

    /**
     * An empty label followed by a line break gives one blank row.
     */
    public void addVerticalSpacing(){
        builder.addLabel("");
        newLine();
    }

    /**
     * The translated label and the field share one row, and the field stretches horizontally
     * before the row ends.
     */
    public void addField(String translationKey, JComponent field, Object... translationArgs) {
        addLabel(translationKey, translationArgs);
        addField(field);
    }

    public void addField(JComponent field) {
        add(field).growx();
        newLine();
    }

    public void addTitledBorderPanel(String translationKey, JComponent component) {
        // Passes an empty description key to the three-argument form.
        addTitledBorderPanel(translationKey, "", component);
    }

    public void addTitledBorderPanel(String translationKey, String descriptionTranslationKey, JComponent component) {
        add(BorderPanelFactory.createTitledBorderPanel(translationKey, descriptionTranslationKey, component)).growx();
        newLine();
    }

    public PanelBuilder.Info addLabel(String translationKey, Object... translationArgs) {
        return builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate(translationKey, translationArgs));
    }

    public PanelBuilder.Info add(JComponent component) {
        return builder.add(component);
    }

    public void addMargin() {
        builder.addMargin();
    }

    public void newLine() {
        builder.newLine();
    }

    /**
     * An empty panel that grows both ways takes up the leftover space and pushes the earlier rows
     * together; the row is then ended.
     */
    public void fill() {
        builder.add(new JPanel()).growboth();
        builder.newLine();
    }

    /**
     * Unlike fill, this grows only horizontally and leaves the row open.
     */
    public void fillX() {
        builder.add(new JPanel()).growx();
    }

    public void finish() {
        builder.finish();
    }
}
