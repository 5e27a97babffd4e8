package com.assaabloy.stg.aperio.pap.gui.util.component.combo;

import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.WindowLayout;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Combo box implementation with some extra settings compared to {@link JComboBox}.
 *
 * Allows the user to set values that shouldn't be user-selectable.
 *
 */
public class ComboPanel<E extends Serializable> extends JPanel
{
    private final JComboBox<E> comboBox;
    private final E defaultItem;
    private final Set<E> items;

    private Collection<E> unavailableItems = new HashSet<>();

    private transient SelectionListener<E> selectionListener = e -> {};

    /**
     * Constructor that requires a non null-array. Default selected item will be the first item in the array.
     *
     * @param items
     *            The items for the combo box
     * @throws NullPointerException
     *             if items is null.
     */
    public ComboPanel(final E[] items)
    {
        // An empty array throws ArrayIndexOutOfBoundsException here.
        this(items, items[0]);
    }

    /**
     * Constructor that requires a non null-array and lets you define the default item (the one selected when first
     * shown and when the user clicks 'reset').
     *
     * @param items
     *            The items for the combo box
     * @param defaultItem
     *            Default item (needs to be one of the items in items).
     * @throws NullPointerException
     *             if items is null.
     */
    public ComboPanel(final E[] items, final E defaultItem)
    {
        validateArguments(items, defaultItem);
        // Items that appear twice become one entry in the set, while the combo box keeps every
        // entry.
        this.items = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(items)));
        // Cloned so later changes to the caller's array do not affect the combo box.
        comboBox = new JComboBox<>(items.clone());
        this.defaultItem = defaultItem;
        // The listener is added before the default is selected, so its first selection event goes
        // through the unavailable-item check with an empty set.
        comboBox.addItemListener(new ItemChangeListener());
        selectDefault(defaultItem);
        buildLayout();
    }

    private void validateArguments(final E[] items, final E defaultItem)
    {
        Validate.notNull(items, "Null items are not allowed");
        // A null default passes only if the array itself contains null.
        Validate.isTrue(Arrays.asList(items).contains(defaultItem),
                "The default item must be an item that is in the provided item list.");
    }

    /**
     * @param element
     *            The element to check.
     * @throws NullPointerException
     *             unless e is non-null
     */
    private void checkNotNull(final E element)
    {
        Validate.notNull(element, "Null items are not allowed, as getSelectedItem() isn't allowed to return null.");
    }

    /**
     * @param item Defines the selected item on the combo box.
     */
    private void selectDefault(final E item)
    {
        comboBox.setSelectedItem(item);
        comboBox.setEditable(false);
    }

    private void buildLayout()
    {
        final PanelBuilder builder = new PanelBuilder(this);
        builder.add(comboBox).growx();
        builder.finish();
    }

    /**
     * @param e
     *            The element to select as active. Needs to be one of the added elements, but unlike JComboBox, not 'null' is allowed.
     * @throws NullPointerException
     *             unless e is non-null
     */
    public void setSelected(final E e)
    {
        checkNotNull(e);
        comboBox.setSelectedItem(e);
    }

    /**
     * @return The selected item (the item the user clicked on)
     * @throws IllegalStateException
     *             if the selected item is null, which should only be the case when there are no items to choose from.
     */
    public final E getSelected()
    {
        // getItemAt returns null for index -1, meaning nothing is selected.
        final E e = comboBox.getItemAt(comboBox.getSelectedIndex());
        if (e == null)
        {
            throw new IllegalStateException(
                    "The selected item is null. This should never happen, as null items are not allowed as input.");
        }
        return e;
    }

    /**
     * Sets which items the user can't choose from.
     *
     * @param unavailable
     *            Items the user shouldn't be able to select.
     *
     * @throws NullPointerException
     *             if unavailable is null
     */
    public void setUnavailableItems(final Set<E> unavailable)
    {
        Validate.notNull(unavailable, "Unavailable item set cannot be null");

        // Only the exact full set is refused; a superset of the items still passes.
        Validate.isTrue(!items.equals(unavailable), "Unable to set all items to unavailable");

        // Copied so later changes to the caller's set do not affect which items are blocked.
        unavailableItems = new HashSet<>(unavailable);

        // Moves the selection away from a newly blocked item to the first available one; HashSet
        // order decides which item that is.
        if (unavailable.contains(getSelected()))
        {
            items.stream()
                 .filter(item -> !unavailable.contains(item))
                 .findFirst()
                 .ifPresent(this::setSelected);
        }
    }

    /**
     * The purpose of selection listeners is to try to make the user aware that the selected item was unavailable.
     *
     * @param listener
     *            will be called whenever a user tries to select an item that isn't available.
     */
    public void setSelectionListener(final SelectionListener<E> listener)
    {
        // A null listener makes the next unavailable selection throw NullPointerException.
        selectionListener = listener;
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
     * Adds a listener which interprets changes in selected item in the JComboBox.
     *
     * @param listener
     *            The listener to add.
     */
    public final void addSelectionListener(final ActionListener listener)
    {
        comboBox.addActionListener(listener);
    }

    /**
     * @return The name of the combo box.
     */
    final String getComboName()
    {
        return comboBox.getName();
    }

    /**
     * Resets the selected item to its default item.
     */
    public final void reset()
    {
        // Clears the blocked items before restoring the default, so the item listener lets it through.
        unavailableItems.clear();
        comboBox.setSelectedItem(defaultItem);
    }

    /**
     * Set enabled state (enabled = user can change the selected item, disabled = selected item can't be changed by user).
     * Note that this doesn't take unavailable items into consideration.
     *
     * @param b
     *            new enabled state.
     */
    @Override
    public final void setEnabled(final boolean b)
    {
        // Applies to the inner combo box only; the panel's own enabled state is left unchanged.
        comboBox.setEnabled(b);
    }

    /**
     * Hides the popup of the combo box, if showing. Convenience method for doing <code>comboBox.setPopupVisible(false)</code>.
     */
    private void hidePopup()
    {
        comboBox.setPopupVisible(false);
    }

    @FunctionalInterface
    public interface SelectionListener<E extends Serializable>
    {
        /**
         * The action to run when the user selected an unavailable item.
         *
         * @param e
         *            The element that the user tried to select.
         */
        void action(E e);
    }

    /**
     * Reverts any selection of an unavailable item to the item selected just before it.
     */
    private class ItemChangeListener implements ItemListener
    {
        private E previousItem;

        @Override
        public void itemStateChanged(final ItemEvent event)
        {
            // A selection change fires a deselect for the old item and then a select for the new
            // one; the deselect records the previous item.
            if (WindowLayout.isSelectedEvent(event))
            {
                final E item = (E)event.getItem();
                if (unavailableItems.contains(item))
                {
                    // Reset to previous item
                    setSelected(previousItem);
                    // At this point, the popup will be active if the user clicked it. To prevent that, we must manually
                    // hide the combo box popup.
                    hidePopup();
                    // Run selection action
                    selectionListener.action(item);
                }
            }
            else
            {
                // Only deselect events reach here, so this is always the item being replaced.
                previousItem = (E)event.getItem();
            }
        }
    }
}
