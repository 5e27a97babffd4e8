package com.assaabloy.stg.aperio.pap.gui.util.component.combo;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Base class for combo boxes. Encourages that desired behavior should be added
 * by the subclass.
 *
 * @see NonNullComboBox
 */
abstract class ComboBoxBase<E extends Serializable> extends JPanel
{
    private final JComboBox<E> comboBox;
    private final E defaultItem;

    /**
     * The default item may be null; NonNullComboBox adds its own check after this constructor.
     */
    ComboBoxBase(final E[] items, final E defaultItem)
    {
        checkArguments(items, defaultItem);
        // Cloned so later changes to the caller's array do not affect the combo box.
        comboBox = new JComboBox<>(items.clone());
        this.defaultItem = defaultItem;
        initSelection(defaultItem);
        buildLayout();
    }

    private void checkArguments(final E[] items, final E defaultItem)
    {
        Validate.notNull(items, "Null items are not allowed");
        // A null default is allowed, which leaves the combo box with no selection at first.
        Validate.isTrue(Objects.isNull(defaultItem) || Arrays.asList(items).contains(defaultItem),
                "The default item must be either null or an item that is in the provided item list.");
    }

    private void initSelection(final E item)
    {
        comboBox.setSelectedItem(item);
        // Not editable, so only listed items can be chosen and no typed values are accepted.
        comboBox.setEditable(false);
    }

    private void buildLayout()
    {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.add(comboBox).growx();
        builder.finish();
    }

    /**
     * Selects the provided item as active item.
     *
     * @param item
     *            The element to select as active. Needs to be one of the added
     *            elements.
     */
    public void setSelected(final E item)
    {
        comboBox.setSelectedItem(item);
    }

    /**
     * @return The selected item (the item the user clicked on)
     */
    public E getSelected()
    {
        // Returns null when nothing is selected, for example with an empty item list or a null
        // default.
        return comboBox.getItemAt(comboBox.getSelectedIndex());
    }

    /**
     * Resets the selected item to its default item.
     */
    public final void resetToDefault()
    {
        // With a null default this clears the selection.
        comboBox.setSelectedItem(defaultItem);
    }

    /**
     * Sets the maximum number of rows this combo box will show.
     *
     * @param rows The maximum numbers of rows to show
     */
    public final void setMaxRows(final int rows)
    {
        comboBox.setMaximumRowCount(rows);
    }

    /**
     * Sets the name of the combo box.
     *
     * @param name
     *            The name of the combo box.
     */
    public final void setComboName(final String name)
    {
        comboBox.setName(name);
    }

    /**
     * @return The name of the combo box.
     */
    final String getComboName()
    {
        return comboBox.getName();
    }

    /**
     * Sets the name of the panel, not of the combo box.
     *
     * Use setComboName instead.
     *
     * @see java.awt.Component#setName(String)
     */
    @Deprecated
    @Override
    public final void setName(final String name)
    {
        // Final so subclasses cannot send the panel name to the combo box by mistake; use
        // setComboName.
        super.setName(name);
    }

    /**
     * Returns the name of the panel, not of the combo box.
     *
     * Use getComboName instead.
     *
     * @see java.awt.Component#getName()
     */
    @Deprecated
    @Override
    public final String getName()
    {
        return super.getName();
    }

    /**
     * Set enabled state (enabled = user can change the selected item, disabled
     * = selected item can't be changed by user).
     *
     * @param b
     *            new enabled state.
     */
    @Override
    public final void setEnabled(final boolean b)
    {
        comboBox.setEnabled(b);
    }

    /**
     * Adds a listener which interprets changes in selected item in the JComboBox.
     *
     * @param listener
     *            The listener to add.
     */
    public final void addSelectionListener(final ActionListener listener)
    {
        comboBox.addActionListener(listener);
    }
}
