/*
 * Cell renderer that tints unselected rows whose UHF MAC address matches that of the single
 * selected row, so duplicate addresses stand out. It reads devices from the shared table model,
 * converting view rows to model rows through the table's row sorter.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhubtable;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnEnum;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableCellRenderer;

class DuplicateAddressRenderer<D extends DeviceInfo, E extends Enum<E> & ColumnEnum>
		extends DefaultTableCellRenderer {

	private final DeviceTableModel<D, E> model;

	private static final Color highlightColor = new Color(255, 255, 200);

	DuplicateAddressRenderer(DeviceTableModel<D, E> model) {
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		Component component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		// Highlight rows with the same address as the picked row, do not override selection highlighting
		if (! isSelected) {
			// One renderer component is reused for every cell, so the background is reset to white
			// on each call. Without that reset, a tint from an earlier row would remain.
			Color arb = Color.WHITE;
			if (hasSingleSelection(table) && isDuplicateOfSelected(table, row)) {
				arb = highlightColor;
			}
			component.setBackground(arb);
		}
		return component;
	}

	private static boolean hasSingleSelection(JTable table) {
		return table.getSelectedRowCount() == 1;
	}

	// Compare on view index, not model index
	private boolean isDuplicateOfSelected(JTable table, int viewRowIndex) {
		// An empty address never matches, so rows without a known address are never tinted. For
		// example, with the selected row at address X, every other unselected row at X gets the
		// light yellow tint.
		UhfMacAddress sel = addressAt(table, table.getSelectedRow());
		return ! sel.equals(UhfMacAddress.EMPTY)
				&& sel.equals(addressAt(table, viewRowIndex));
	}

	private UhfMacAddress addressAt(JTable table, int viewRowIndex) {
		// Expects the table to have a row sorter installed.
		final RowSorter<?> rowSorter = table.getRowSorter();
		final int modelRow = rowSorter.convertRowIndexToModel(viewRowIndex);
		final DeviceInfo device = model.getRow(modelRow).snapshot();
		// A device without a snapshot counts as having no address.
		return device == null ? UhfMacAddress.EMPTY : device.getUhfMacAddress();
	}

}
