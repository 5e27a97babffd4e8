package com.assaabloy.stg.aperio.pap.gui.util.component.combo;


import org.apache.commons.lang.Validate;
import java.io.Serializable;

/**
 * Combo box where null items are not allowed as input nor will getSelected ever return null.
 *
 */
public class NonNullComboBox<E extends Serializable> extends ComboBoxBase<E>
{
    /**
     * Constructor that requires a non null-array. Default selected item will be the first item in the array.
     *
     * @param items
     *            The items for the combo box
     * @throws NullPointerException
     *             if items is null or the default item is null.
     */
    public NonNullComboBox(final E[] items)
    {
        // An empty array throws ArrayIndexOutOfBoundsException here.
        this(items, items[0]);
    }

    /**
     * Constructor that requires a non null-array and lets you define the default item (the one selected when first shown and when
     * the user clicks 'reset').
     *
     * @param items
     *            The items for the combo box
     * @param defaultItem
     *            Default item (needs to be one of the items in items).
     * @throws NullPointerException
     *             if items is null or the default item is null.
     */
    public NonNullComboBox(final E[] items, final E defaultItem)
    {
        super(items, defaultItem);
        // Checked after super, because an explicit constructor call must come first; the base
        // class accepts a null default.
        checkNotNull(defaultItem);
    }

    /**
     * @param e
     *            The element to check.
     * @throws NullPointerException
     *             unless e is non-null
     */
    private void checkNotNull(final E e)
    {
        Validate.notNull(e, "Null items are not allowed, as getSelectedItem() isn't allowed to return null.");
    }

    /**
     * @param e
     *            The element to select as active. Needs to be one of the added elements, but unlike JComboBox, not 'null' is allowed.
     * @throws NullPointerException
     *             unless e is non-null
     */
    @Override
    public final void setSelected(final E e)
    {
        // Rejects null before the base class, which would clear the selection.
        checkNotNull(e);
        super.setSelected(e);
    }

    /**
     * @return The selected item (the item the user clicked on)
     */
    @Override
    public final E getSelected()
    {
        final E e = super.getSelected();
        if (e == null)
        {
            // Still possible if the box is empty or the selection is cleared another way.
            throw new IllegalStateException(
                    "The selected item is null. This should never happen, as null items are not allowed as input.");
        }
        return e;
    }
}
