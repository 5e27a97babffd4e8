/*
 * Lays out form rows on a given panel through PanelBuilder. Most add methods place their widget
 * and then end the row, while addLabel, addComponent, addHorizontalSpacer and addMargin leave the
 * row open so more cells can follow. Label texts are translated from resource keys, and finish is
 * called once all rows are in.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The FormBuilder wraps the PanelBuilder and captures the standard padding and
 * sizing annotations for various kinds of widgets in UI forms.
 */
public class FormBuilder {

    private final PanelBuilder builder;

    public FormBuilder(JComponent topPanel) {
        builder = new PanelBuilder(topPanel);
    }

    public void addSpacer() {
        // An empty label on its own row gives vertical space.
        builder.addLabel("");
        newLine();
    }

    public void addLabelAndField(String text, JComponent widget, Object... args) {
        // Label and field share one row; addField then ends it.
        addLabel(text, args);
        addField(widget);
    }

    public void addField(JComponent panel) {
        addComponent(panel).growx();
        newLine();
    }

    public void addTitledField(String message, JComponent panel) {
        addComponent(PanelFactory.titledPanel(message, panel)).growx();
        newLine();
    }

    public void addTitledFieldWithNote(String message, String footer, JComponent panel) {
        addComponent(PanelFactory.titledPanelWithFooter(message, footer, panel)).growx();
        newLine();
    }

    public PanelBuilder.Info addLabel(String text, Object... args) {
        return builder.addLabel(ResourceBundlePAP.TRANSLATOR.translate(text, args));
    }

    public PanelBuilder.Info addComponent(JComponent panel) {
        return builder.add(panel);
    }

    public void addMargin() {
        builder.addMargin();
    }

    public void newLine() {
        builder.newLine();
    }

    public void addGrowingSpacer() {
        // An empty panel growing both ways takes up the leftover space in the form.
        builder.add(new JPanel()).growboth();
        builder.newLine();
    }

    public void addHorizontalSpacer() {
        builder.add(new JPanel()).growx();
    }

    public void finish() {
        builder.finish();
    }
}
