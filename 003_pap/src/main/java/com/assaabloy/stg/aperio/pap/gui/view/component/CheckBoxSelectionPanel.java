/*
 * Shows one checkbox per item in a vertical list and maps the checked boxes back to items.
 * Construction creates a checkbox for each item, keeps it in a map keyed by the item, and lays the
 * boxes out in list order. The longer constructor then applies an initial selection and
 * highlighting through per-item functions. Subclasses attach listeners with
 * bindListenerToCheckBoxItems, reapply selections with setSelectedMask and limit choices with
 * enableAllCheckBoxes, which keeps checked boxes enabled.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public abstract class CheckBoxSelectionPanel<CheckBoxItem extends BaseEnum & Serializable> extends JPanel {

    /**
     * A TreeMap without a comparator orders and finds keys by their natural ordering. Items must
     * therefore be mutually comparable, and items that compare equal share one entry and one
     * checkbox.
     */
    private final TreeMap<BaseEnum, PanelCheckBox> panelCheckBoxesMap = new TreeMap<>();
    /**
     * Zero vertical gap keeps the rows of checkboxes tight.
     */
    private static final int SPACING_SIZE = 0;
    /**
     * Foreground colour marking the items chosen by the highlight function.
     */
    private static final Color DARK_BLUE = new Color(0, 64, 128);

    private JPanel checkBoxesPanel;

    /**
     * The item order here drives the layout and the order of getSelectedItems.
     */
    private final transient List<CheckBoxItem> checkBoxItems;

    protected CheckBoxSelectionPanel(final List<CheckBoxItem> checkBoxItems,
            Function<CheckBoxItem, Boolean> itemSelectionFunction, Function<CheckBoxItem, Boolean> highlightSelectionFunction,
            String checkBoxPrefix) {

        super();

        this.checkBoxItems = Collections.unmodifiableList(checkBoxItems);
        // The checkboxes must exist before setSelectedMask and highlightPanel look them up in the
        // map, so buildPanel runs first.
        buildPanel(checkBoxItems, checkBoxPrefix);
        setSelectedMask(itemSelectionFunction);
        highlightPanel(highlightSelectionFunction);
    }

    protected CheckBoxSelectionPanel(final List<CheckBoxItem> checkBoxItems, String checkBoxPrefix) {

        super();

        this.checkBoxItems = Collections.unmodifiableList(checkBoxItems);
        // No selection or highlight function is applied here, so every box starts unchecked in the
        // default colour.
        buildPanel(checkBoxItems, checkBoxPrefix);
    }

    private void buildPanel(final List<CheckBoxItem> checkBoxItems, String checkBoxPrefix) {

        // Create the items
        checkBoxItems.forEach(checkBoxItem -> {
            PanelCheckBox checkBox = new PanelCheckBox(checkBoxItem.toString());
            // The name joins the prefix, the item code and a suffix; for example the prefix
            // "Channel_" and code 5 give "Channel_5_Checkbox".
            checkBox.setName(checkBoxPrefix + checkBoxItem.getCode() + "_Checkbox");
            panelCheckBoxesMap.put(checkBoxItem, checkBox);
        });

        // Add it all to a panel
        PanelBuilder builder = new PanelBuilder(this);
        builder.add(getPanel(checkBoxItems));
        builder.finish();
    }

    /**
     * The supplier is called once per checkbox, so a supplier that creates a new listener gives
     * each box its own instance.
     */
    protected final void bindListenerToCheckBoxItems(Supplier<ActionListener> listenerSupplier) {

        panelCheckBoxesMap.values().stream()
        .forEach(checkBox -> checkBox.addActionListener(listenerSupplier.get()));
    }

    /**
     * Sets every box to the function's answer for its item, checking or unchecking it. A null
     * Boolean from the function throws a NullPointerException at booleanValue.
     */
    protected final void setSelectedMask(Function<CheckBoxItem, Boolean> itemSelectionFunction) {

        checkBoxItems.forEach(checkBoxItem -> panelCheckBoxesMap.get(checkBoxItem)
                .setSelected(itemSelectionFunction.apply(checkBoxItem).booleanValue()));
    }

    /**
     * Walks the item list rather than the map, so the result keeps list order, not the map's key
     * order.
     */
    public List<CheckBoxItem> getSelectedItems() {

        return checkBoxItems.stream()
                .filter(item -> panelCheckBoxesMap.get(item).isSelected())
                .collect(Collectors.toList());
    }

    /**
     * Only the highlighted items get a new colour; the others keep whatever foreground they had.
     */
    private void highlightPanel(Function<CheckBoxItem, Boolean> itemHighlightFunction) {

        checkBoxItems.stream()
        .filter(checkBoxItem -> itemHighlightFunction.apply(checkBoxItem).booleanValue())
        .forEach(item -> panelCheckBoxesMap.get(item).setForeground(DARK_BLUE));
    }

    /**
     * Applies updateEnabled to each box, so a request to disable still leaves the checked boxes
     * enabled.
     */
    protected void enableAllCheckBoxes(boolean doEnabled) {

        checkBoxItems.forEach(checkBoxItem -> panelCheckBoxesMap.get(checkBoxItem).updateEnabled(doEnabled));
    }

    private static final class PanelCheckBox extends JCheckBox {

        PanelCheckBox(String text) {

            // The three leading spaces indent the label away from the box.
            super("   " + text);
        }

        void updateEnabled(boolean doEnabled) {

            boolean doEnabledLocal = doEnabled;

            // Selected boxes always stay enabled so they can be deselected
            if (isSelected()) {
                doEnabledLocal = true;
            }

            // setEnabled is called only when the state actually changes.
            if (isEnabled() != doEnabledLocal) {
                setEnabled(doEnabledLocal);
            }
        }
    }

    /**
     * The panel is built once; later calls return the cached panel and ignore the items argument.
     */
    private JPanel getPanel(List<? extends BaseEnum> items) {

        if (checkBoxesPanel == null) {
            checkBoxesPanel = new JPanel();

            PanelBuilder builder = new PanelBuilder(checkBoxesPanel);
            builder.setVspacing(SPACING_SIZE);

            items.forEach(item -> {
                builder.add(panelCheckBoxesMap.get(item));
                builder.newLine();
            });

            builder.finish();
        }

        return checkBoxesPanel;
    }
}
