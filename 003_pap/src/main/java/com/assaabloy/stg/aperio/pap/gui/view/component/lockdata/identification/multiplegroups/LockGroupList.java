/*
 * A vertical, multi-select Swing list of door group values that owns its own model, seeded from
 * the set given at construction. The enclosing panel adds and removes groups through package-level
 * methods and reads the current contents back as an ordered set. Each row is drawn as a centred,
 * bordered label.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification.multiplegroups;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;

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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class LockGroupList extends JList<ApCmdU16> {

    private static final int VISIBLE_ROW_COUNT = 6;
    private static final int FIXED_CELL_WIDTH = 100;
    /**
     * Kept as a field so the add, remove and read methods work on this concrete model without
     * casting the list's model.
     */
    private final DefaultListModel<ApCmdU16> model;

    public LockGroupList(Set<ApCmdU16> existingDoorGroups) {

        setFixedCellWidth(FIXED_CELL_WIDTH);
        setVisibleRowCount(VISIBLE_ROW_COUNT);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setLayoutOrientation(JList.VERTICAL);
        setCellRenderer(new DoorGroupListCellRenderer());

        model = new DefaultListModel<>();
        // Rows appear in the order the given set iterates.
        existingDoorGroups.forEach(model::addElement);
        setModel(model);
    }

    /**
     * These overrides are final because the constructor calls them; a subclass override would
     * otherwise run before that subclass's own fields are set.
     */
    @Override
    public final void setModel(ListModel<ApCmdU16> model) {
        super.setModel(model);
    }

    @Override
    public final void setCellRenderer(ListCellRenderer<? super ApCmdU16> cellRenderer) {
        super.setCellRenderer(cellRenderer);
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
    public final void setFixedCellWidth(int fixedCellWidth) {
        super.setFixedCellWidth(fixedCellWidth);
    }

    void addGroup(ApCmdU16 doorGroup) {
        model.addElement(doorGroup);
    }

    void removeSelectedRows() {
        // The count is read once, so the loop runs once per row selected at the start. Each pass
        // removes the lowest selected index, since JList drops removed rows from its selection and
        // shifts later ones down. For example, with rows 1 and 3 selected, the first pass removes
        // row 1, row 3 becomes row 2, and the second pass removes it.
        int count = this.getSelectedIndices().length;
        for (int i = 0; i < count; i++) {
            model.removeElementAt(this.getSelectedIndex());
        }
    }

    Set<ApCmdU16> getResult() {
        // Copies the rows into a LinkedHashSet, keeping list order and collapsing any duplicate
        // values into one entry.
        return new LinkedHashSet<>(Collections.list(model.elements()));
    }

    int totalNumberOfGroups() {
        return model.size();
    }

    boolean isAnyItemSelected() {
        return this.getSelectedIndices().length != 0;
    }

    private static class DoorGroupListCellRenderer implements ListCellRenderer<ApCmdU16> {

        @Override
        public Component getListCellRendererComponent(JList<? extends ApCmdU16> list,
                ApCmdU16 value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // A new label is built on every call; focus is not drawn, and selection only switches
            // the white background to light grey.
            JLabel jLabel = new JLabel(value.toString());
            jLabel.setHorizontalAlignment(SwingConstants.CENTER);
            jLabel.setBackground(Color.WHITE);
            jLabel.setForeground(Color.BLACK);
            jLabel.setFont(GlobalConstant.FONT_PLAIN_SIZE_12);
            jLabel.setBorder(new LineBorder(Color.GRAY));
            jLabel.setOpaque(true);

            if (isSelected) {
                jLabel.setBackground(Color.LIGHT_GRAY);
            }
            return jLabel;
        }
    }
}
