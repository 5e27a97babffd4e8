/*
 * Base panel that shows one check box per item of a fixed list, stacked vertically in list order,
 * and maps the selection state back to those items. Boxes are created once in the constructor and
 * kept in a map keyed by item, and every other method looks boxes up there by item. Subclasses
 * attach listeners, set the selection from a predicate, and enable or disable the unselected boxes
 * as a group.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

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

/**
 * The class supply with base for implementation of listing check boxes for classes implementing BaseEnum.
 *
 * @param <T> associated BaseEnum
 */
public abstract class CheckBoxListPanel<T extends BaseEnum & Serializable> extends JPanel {
    /**
     * A sorted collection of check boxes, associated with concrete values.
     */
    private final TreeMap<BaseEnum, CheckBox> checkBoxes = new TreeMap<>();
    private static final int DEFAULT_INDEX = 0;
    /**
     * Foreground color for items that the highlight predicate matches.
     */
    private static final Color HIGHLIGHT_COLOR = new Color(0, 64, 128);
    private JPanel checkBoxPanel;
    private final List<T> items;

    /**
     * Selection is applied before highlighting, and each predicate is called once per item.
     */
    protected CheckBoxListPanel(final List<T> list,
                                final Function<T, Boolean> selected,
                                final Function<T, Boolean> highlighted,
                                final String namePrefix) {
        // Read-only view of the caller's list; it fixes the order used by getSelectedItems and the
        // other per-item loops.
        items = Collections.unmodifiableList(list);
        buildCheckBoxes(list, namePrefix);
        setSelectedItems(selected);
        highlightMatching(highlighted);
    }

    /**
     * Leaves every box unselected and unhighlighted.
     */
    protected CheckBoxListPanel(final List<T> list,
                                final String namePrefix) {
        items = Collections.unmodifiableList(list);
        buildCheckBoxes(list, namePrefix);
    }

    private void buildCheckBoxes(final List<T> list, final String namePrefix) {
        for (final BaseEnum item : list) {
            final CheckBox box = new CheckBox(item.toString());
            // The component name is the prefix, the code and a suffix: prefix Channel_ and code 5
            // give Channel_5_Checkbox.
            box.setName(namePrefix + item.getCode() + "_Checkbox");
            // An item that appears twice in the list replaces its first box in the map, so both
            // entries resolve to the later box.
            checkBoxes.put(item, box);
        }
        final PanelBuilder p = new PanelBuilder(this);
        p.add(createBoxPanel(list));
        p.finish();
    }

    protected final void addActionListeners(final Supplier<ActionListener> supplier) {
        // Goes through the boxes in map key order and calls the supplier once per box.
        checkBoxes.values().stream().forEach(c -> c.addActionListener(supplier.get()));
    }

    protected final void setSelectedItems(final Function<T, Boolean> selected) {
        for (BaseEnum m : items) {
            // Overwrites the state of every box, so items the predicate rejects are cleared.
            checkBoxes.get(m).setSelected(selected.apply((T) m));
        }
    }

    /**
     * Returns a new list in item order, not map order.
     */
    public List<T> getSelectedItems() {
        return items.stream()
                .filter(m -> checkBoxes.get(m).isSelected())
                .collect(Collectors.toList());
    }

    private void highlightMatching(final Function<T, Boolean> highlighted) {
        items.stream().filter(highlighted::apply).forEach(m -> checkBoxes.get(m).setForeground(HIGHLIGHT_COLOR));
    }

    /**
     * Selected boxes stay enabled whatever the flag; CheckBox.updateEnabled applies that rule.
     */
    protected void setBoxesEnabled(final boolean enabled) {
        for (BaseEnum m : items) {
            checkBoxes.get(m).updateEnabled(enabled);
        }
    }

    private static final class CheckBox extends JCheckBox {
        CheckBox(final String text) {
            // Pads the label with three leading spaces.
            super("   " + text);
        }

        void updateEnabled(final boolean enabled) {
            boolean shouldEnable = enabled;
            if (isSelected()) {
                // Always let selected checkboxes be enabled
                shouldEnable = true;
            }
            // Skips setEnabled when the state already matches.
            if (isEnabled() != shouldEnable) {
                setEnabled(shouldEnable);
            }
        }
    }

    private JPanel createBoxPanel(final List<? extends BaseEnum> list) {
        // Built once; later calls return the same panel.
        if (checkBoxPanel == null) {
            checkBoxPanel = new JPanel();
            final PanelBuilder p = new PanelBuilder(checkBoxPanel);
            // No vertical gap between rows.
            p.setVspacing(0);
            for (BaseEnum m : list) {
                p.add(checkBoxes.get(m));
                p.newLine();

            }
            p.finish();
        }
        return checkBoxPanel;
    }
}
