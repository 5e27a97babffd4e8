package com.assaabloy.stg.aperio.pap.gui.util.component.combobox;

import java.io.Serializable;

import org.apache.commons.lang.Validate;

/**
 * This is a {@code JComboxBox<T>} wrapper which always will have a non-{@code null} value as the selected item.
 * Null items are not allowed to be added to the component, as {@link #getSelectedItem} never should return {@code null}.
 * The first added item will be marked as the default item.
 * <p>
 * See {@link ImmutableComboBox} for more documentation.
 */

public class ComboBoxWithDefaultItem<E extends Serializable> extends ImmutableComboBox<E> {

    /**
     * @param allAlternatives The items that can be selected by the end-user. The first item will be the
     * {@link #getSelectedItem()} on start. The {@link #reset()} will reset to that item. Can't be null or
     * contain null.
     */
    public ComboBoxWithDefaultItem(E[] allAlternatives) {
        // An empty array fails here with ArrayIndexOutOfBoundsException before any validation
        // runs; a null array fails with NullPointerException.
        this(allAlternatives, allAlternatives[0]);
    }

    /**
     * @param allAlternatives The items that can be selected by the end-user. Can't be null or contain null.
     * @param defaultItem The starting-value and value that {@link #reset()} will reset to. Can't be null since
     * null can't be selected.
     */
    public ComboBoxWithDefaultItem(E[] allAlternatives, E defaultItem) {
        // The superclass has already selected defaultItem by the time this check runs, so a null
        // default is only rejected after the inner combo-box exists.
        super(allAlternatives, defaultItem);
        validateItem(defaultItem);
    }

    private void validateItem(E item) {
        Validate.notNull(item, "Null items are not allowed, as getSelectedItem() isn't allowed to return null.");
    }

    @Override
    public final void setSelectedItem(E item) {
        // Validating before delegating keeps a null from ever reaching the combo-box, which is
        // what getSelectedItem relies on.
        validateItem(item);
        super.setSelectedItem(item);
    }

    /**
     * Note: The selected item should never return {@code null}.
     */
    @Override
    public final E getSelectedItem() {
        E selectedItem = super.getSelectedItem();
        // This can still be reached, because the superclass setSelectedItem ignores an item not in
        // the list and an index of -1 yields null.
        if(selectedItem == null){
            throw new IllegalStateException("The selected item is null. This should never happen, as null items are not allowed as input.");
        }
        return selectedItem;
    }

}
