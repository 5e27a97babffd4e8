package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;
import com.assaabloy.stg.commons.swing.common.PanelBuilder.Info;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Facilitates building a form of labels and fields on top of a {@link PanelBuilder}.
 */
public class FormBuilder {

    private final PanelBuilder builder;

    public FormBuilder(JComponent panel) {
        builder = new PanelBuilder(panel);
    }

    /**
     * Adds a blank line.
     */
    public void addBlankLine() {
        // An empty label takes up a row cell so the line gets height.
        builder.addLabel("");
        newLine();
    }

    /**
     * Adds a label field pair in a row together.
     * @param labelKey the label text translation key.
     * @param field the field component.
     * @param args the arguments to go inside the label.
     */
    public void addLabeledField(String labelKey, JComponent field, Object... args) {
        addLabel(labelKey, args);
        // The label and the field share one row; addRow ends the line after the field.
        addRow(field);
    }

    /**
     * Adds a row containing the field.
     * @param field a field component.
     */
    public void addRow(JComponent field) {
        Info info = add(field);
        info.growx();
        newLine();
    }

    /**
     * Adds a row containing the field inside a titled {@link JComponent}.
     * @param titleKey a titled label translation key.
     * @param field a field component.
     */
    public void addTitledRow(String titleKey, JComponent field) {
        Info info = add(TitledPanels.titledPanel(titleKey, field));
        info.growx();
        newLine();
    }
    
    /**
     * Adds a row containing the field inside a titled {@link JComponent} with a warning below the field.
     * @param titleKey a titled label translation key.
     * @param note the warning translation key.
     * @param field a field component.
     */
    public void addTitledRowWithNote(String titleKey, String note, JComponent field) {
        // Despite the parameter name, the text is shown as a warning below the field, not as a
        // note above it.
        Info info = add(TitledPanels.titledPanelWithWarning(titleKey, note, field));
        info.growx();
        newLine();
    }

    /**
     * @see PanelBuilder#addLabel(String)
     */
    public Info addLabel(String key, Object... args) {
        // The label text is translated with the arguments filled in.
        return builder.addLabel(Messages.INSTANCE.translate(key, args));
    }

    /**
     * @see PanelBuilder#add(JComponent)
     */
    public Info add(JComponent component) {
        return builder.add(component);
    }

    /**
     * @see PanelBuilder#addMargin()
     */
    public void addMargin() {
        builder.addMargin();
    }

    /**
     * @see PanelBuilder#newLine()
     */
    public void newLine() {
        builder.newLine();
    }
    
    public void addFillRow() {
       // An empty panel that grows both ways absorbs extra space, pushing the rows above it to the
       // top.
       Info info = builder.add(new JPanel());
       info.growboth();
       newLine();
    }
    
    /**
     * Unlike addFillRow, this does not end the line, so more cells can follow on the same row.
     */
    public void addFillX() {
        Info info = builder.add(new JPanel());
        info.growx();
     }

    /**
     * @see PanelBuilder#finish()
     */
    public void finish() {
        builder.finish();
    }
}
