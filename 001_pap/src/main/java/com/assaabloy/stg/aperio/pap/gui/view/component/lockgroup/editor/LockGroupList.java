/*
 * Presents ApCmdU16 lock groups as a fixed-width, multi-select vertical list that other code in
 * the package can add to, remove from and read back. Items live in a DefaultListModel created in
 * the constructor, and addItem, removeSelected, getItems and count all work on it. Each cell is
 * drawn by a renderer that centres the value on white, or on light gray when it is selected.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockgroup.editor;

import com.assaabloy.stg.aperio.pap.common.UiConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;

public class LockGroupList extends JList<ApCmdU16> {


    private static final int VISIBLE_ROWS = 6;
    private static final int CELL_WIDTH = 100;
    private final DefaultListModel<ApCmdU16> items;


    public LockGroupList(Iterable<ApCmdU16> lockGroups) {
        setFixedCellWidth(CELL_WIDTH);
        setVisibleRowCount(VISIBLE_ROWS);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setLayoutOrientation(JList.VERTICAL);
        setCellRenderer(new LockGroupCellRenderer());
        this.items = new DefaultListModel<>();
        lockGroups.forEach(items::addElement);
        this.setModel(items);
    }

    /**
     * These setters are called from the constructor and are final, so no subclass override can run
     * before the subclass is initialised.
     */
    @Override
    public final void setModel(ListModel<ApCmdU16> model) {
        super.setModel(model);
    }

    @Override
    public final void setCellRenderer(ListCellRenderer<? super ApCmdU16> renderer) {
        super.setCellRenderer(renderer);
    }

    @Override
    public final void setLayoutOrientation(int layoutOrientation) {
        super.setLayoutOrientation(layoutOrientation);
    }

    @Override
    public final void setSelectionMode(int selectionMode) {
        super.setSelectionMode(selectionMode);
    }

    @Override
    public final void setVisibleRowCount(int visibleRowCount) {
        super.setVisibleRowCount(visibleRowCount);
    }

    @Override
    public final void setFixedCellWidth(int width) {
        super.setFixedCellWidth(width);
    }

    void addItem(ApCmdU16 lockGroup) {
        items.addElement(lockGroup);
    }

    /**
     * The count is read once before the loop because each removal changes the selection, and every
     * pass removes the lowest still-selected index. With {1,3} selected, index 1 goes first, the
     * other selection shifts to 2, and that is removed next.
     */
    void removeSelected() {
        for (int i = 0, n = this.getSelectedIndices().length; i < n; i++) {
            items.removeElementAt(this.getSelectedIndex());
        }
    }

    /**
     * Copies the elements in list order; for entries equal under ApCmdU16's equals, only the first
     * is kept.
     */
    Set<ApCmdU16> getItems() {
        return new LinkedHashSet<>(Collections.list(items.elements()));
    }

    int count() {
        return items.size();
    }

    boolean hasSelection() {
        return this.getSelectedIndices().length != 0;
    }

    private static class LockGroupCellRenderer implements ListCellRenderer {
        /**
         * Builds a new JLabel on each call; setOpaque(true) is needed for the background colour to
         * be painted.
         */
        public Component renderCell(JList<? extends ApCmdU16> list, ApCmdU16 value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel cell = new JLabel(value.toString());
            cell.setHorizontalAlignment(JLabel.CENTER);
            cell.setBackground(Color.WHITE);
            cell.setForeground(Color.BLACK);
            cell.setFont(UiConstants.PLAIN_12);
            cell.setBorder(new LineBorder(Color.GRAY));
            cell.setOpaque(true);
            cell.setLabelFor(null);
            if (isSelected) {
                cell.setBackground(Color.LIGHT_GRAY);
            }
            return cell;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            return renderCell(list, (ApCmdU16) value, index, isSelected, cellHasFocus);
        }
    }
}
