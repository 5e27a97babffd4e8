/*
 * Shows a table model as a Swing table in which one whole row at a time can be selected, with a
 * fixed 20-pixel row height and borderless cells. The single listener passed in receives both
 * mouse events on the table and changes to the row selection, so clicks and selection changes
 * reach one handler.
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
	
	private static final int TABLE_ROW_HEIGHT = 20;

	public DeviceTable(TableModel tableModel, AbstractDeviceTable<?, ?, ?>.GuiEventListener listener) {
		super(tableModel);
		setName("DeviceTable");
		setRowHeight(TABLE_ROW_HEIGHT);
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addMouseListener(listener);
        getSelectionModel().addListSelectionListener(listener);
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
		// Swing's default renderers can draw a focus border around the cell that has focus;
		// replacing it with an empty border keeps that cell looking like the rest of its row. The
		// cast throws ClassCastException if a renderer returns a component that is not a
		// JComponent.
		JComponent c = (JComponent) super.prepareRenderer(renderer, row, col);
		c.setBorder(BorderFactory.createEmptyBorder());
		return c;
	}

    /**
     * The constructor calls this method and the overrides below it; declaring them final stops a
     * subclass from changing their behaviour before its own fields are set.
     */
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
    public final synchronized void addMouseListener(MouseListener mouseListener) {
        super.addMouseListener(mouseListener);
    }
    
    @Override
    public final ListSelectionModel getSelectionModel() {
    	return super.getSelectionModel();
    }
}
