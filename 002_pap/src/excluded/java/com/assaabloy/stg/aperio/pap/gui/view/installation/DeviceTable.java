/*
 * Device-list table that allows one selected row at a time. At construction it is wired to a
 * selection listener that receives both mouse events and selection changes. Every rendered cell
 * gets an empty border in place of the renderer's own. The overridden setters and getters only
 * delegate to JTable. Because they are final they cannot be overridden, so the calls made from the
 * constructor always run this code.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class DeviceTable extends JTable {

    private static final int ROW_HEIGHT = 20;

    /**
     * The same listener object is registered twice, as a mouse listener and on the selection
     * model, so it sees clicks and selection changes alike.
     */
    public DeviceTable(TableModel dm, DeviceTableModelBase<?, ?, ?>.SelectionListener listener) {
        super(dm);
        setName("DeviceTable");

        // Every row is ROW_HEIGHT (20) pixels tall. With SINGLE_SELECTION at most one row is
        // selected at a time.
        setRowHeight(ROW_HEIGHT);
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addMouseListener(listener);
        getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Changed the extra gap between rows by using a zero border regardless of the renderer border.
     *
     * @param renderer The renderer.
     * @param row      The row.
     * @param column   The column.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // The cast requires every renderer component to be a JComponent. Any other Component type
        // would throw ClassCastException here.
        Component c = super.prepareRenderer(renderer, row, column);
        ((JComponent) c).setBorder(BorderFactory.createEmptyBorder());
        return c;
    }

    @Override
    public final void setName(String name) {
        super.setName(name);
    }

    @Override
    public final void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
    }

    @Override
    public final void setRowSelectionAllowed(boolean rowSelectionAllowed) {
        super.setRowSelectionAllowed(rowSelectionAllowed);
    }

    @Override
    public final void setColumnSelectionAllowed(boolean columnSelectionAllowed) {
        super.setColumnSelectionAllowed(columnSelectionAllowed);
    }

    @Override
    public final void setSelectionMode(int selectionMode) {
        super.setSelectionMode(selectionMode);
    }

    @Override
    public final synchronized void addMouseListener(MouseListener l) {
        super.addMouseListener(l);
    }

    @Override
    public final ListSelectionModel getSelectionModel() {
        return super.getSelectionModel();
    }

}
