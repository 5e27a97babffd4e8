package com.assaabloy.stg.aperio.pap.gui.util.component.combobox;

import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.commons.lang.Validate;

/**
 * A combo-box wrapper that can not be edited by the end-user. The wrapper saves it's own backup of the
 * items so that they're not modifiable.
 */
abstract class ImmutableComboBox<E extends Serializable> extends JPanel {

    private final JComboBox<E> comboBox;
    private final E defaultItem;

    /**
     * This will add {@code allAlternatives} to the combo-box and make it immutable.
     *
     * @param allAlternatives All items that will be added to the combo-box. Can not be null or contain null.
     * @param defaultItem     The default item that will be selected as {@link #getSelectedItem()}. Must be null (unselected) or present in {@code allAlternatives}.
     */
    ImmutableComboBox(E[] allAlternatives, E defaultItem) {
        validateItems(allAlternatives, defaultItem);
        // The clone keeps later writes to the caller's array from changing the listed items.
        comboBox = new JComboBox<>(allAlternatives.clone());
        this.defaultItem = defaultItem;
        configureComboBox(defaultItem);
        buildPanel();
    }

    private void validateItems(E[] allAlternatives, E defaultItem) {
        // The list is validated before the combo-box is built, so a bad argument never produces a
        // half-configured component.
        Validate.noNullElements(allAlternatives, "Null items are not allowed");
        // Containment uses equals(), so a default that is equal to a listed item passes even when
        // it is a different instance.
        Validate.isTrue(defaultItem == null || Arrays.asList(allAlternatives).contains(defaultItem),"The default item must be either null or an item that is in the provided item list.");
    }

    private void configureComboBox(E defaultItem) {
        // JComboBox selects the first item when it is given an array; this call overrides that
        // choice, and a null default clears the selection.
        comboBox.setSelectedItem(defaultItem);
        comboBox.setEditable(false);
    }

    private void buildPanel() {
        PanelBuilder panelBuilder = new PanelBuilder(this);
        panelBuilder.add(comboBox).growx();
        panelBuilder.finish();
    }

    /**
     * Sets the selected item of the combobox.
     *
     * @param item The item that should be selected. Must be one of the items that was added when this
     * component was instantiated.
     */
    public void setSelectedItem(E item) {
        // JComboBox ignores an item that is not in its list, so a foreign item leaves the current
        // selection as it was.
        comboBox.setSelectedItem(item);
    }

    /**
     * Gets the selected item of the combo-box.
     *
     * @return The selected item, or {@code null} if none is selected
     */
    public E getSelectedItem() {
        // Reading by index rather than through JComboBox.getSelectedItem returns only listed
        // items; an index of -1 gives null.
        return comboBox.getItemAt(comboBox.getSelectedIndex());
    }

    /**
     * Resets the selection to what it was when this object was instantiated.
     */
    public final void reset() {
        // For a null default this clears the selection instead of picking the first item.
        comboBox.setSelectedItem(defaultItem);
    }

    /**
     * Sets the visible number of rows in the pop up-menu.
     * @param rowCount - The number of rows displayed (don't have to scroll).
     */
    public final void setMaximumRowCount(int rowCount) {
        comboBox.setMaximumRowCount(rowCount);
    }

    /**
     * Sets the component name of the combo-box.
     * @param name - The name of the combo-box. Null empties the name.
     */
    public final void setComboBoxName(String name) {
        comboBox.setName(name);
    }

    /**
     * Get the name of the combo-box.
     * @return The name or {@code null} or an empty {@link String}
     */
    final String getComboBoxName() {
        return comboBox.getName();
    }

    /** Deprecated. Use {@link #setComboBoxName(String)}. */
    @Override
    @Deprecated()
    public final void setName(String name) {
        // The panel name and the inner combo-box name are separate values; this one does not
        // rename the combo-box.
        super.setName(name);
    }

    /** Deprecated. Use {@link #getComboBoxName()}. */
    @Override
    @Deprecated
    public final String getName() {
        return super.getName();
    }

    /**
     * Use this to enable/disable all parts of this component. No use calling {@code setEnabled(boolean)}
     * on any of the internal components that adds up to this component.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        // Only the inner combo-box is toggled; the enabled state of the panel itself does not
        // change.
        comboBox.setEnabled(enabled);
    }

    /**
     * Adds an action listener to the ComboBox.
     * 
     * @param actionListener
     *            the ActionListener that is to be notified
     */
    public final void addActionListener(ActionListener actionListener) {
        comboBox.addActionListener(actionListener);

    }

}
