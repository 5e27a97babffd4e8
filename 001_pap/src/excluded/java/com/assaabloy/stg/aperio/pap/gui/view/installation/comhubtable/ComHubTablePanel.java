/*
 * Swing panel that shows com hubs and their paired locks in a table backed by ComHubTableModel.
 * The base panel drives it through the overridden hooks. They build the model from a device list,
 * install the per-column renderers, choose which item stands for a device, and pick the context
 * menu for a row.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhubtable;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbRadioInstallationViewController;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.frame.host.ViewHost;
import com.assaabloy.stg.aperio.pap.gui.view.installation.TablePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhubtable.ComHubTableModel.ComHubModelColumn;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.EacAddressRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.SecurityModeCellRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.StatusCellRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.UhfLinkQualityCellRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.popupmenu.HubMenu;
import com.assaabloy.stg.aperio.pap.gui.view.installation.popupmenu.HubPopupMenu;

import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class ComHubTablePanel extends TablePanel<DeviceInfo, ComHubModelColumn, UsbRadioInstallationViewController> {

	public ComHubTablePanel(UsbRadioInstallationViewController view, ViewHost parent) {
		super(view, parent);
	}

	@Override
	protected DeviceTableModel createModel(List<DeviceInfo> devices) {
		// createModel2 returns the concrete ComHubTableModel type; this override only narrows it
		// to the base type.
		return createModel2(devices);
	}

	protected ComHubTableModel createModel2(List<DeviceInfo> devices) {
		return new ComHubTableModel(devices);
	}

	@Override
	protected void configureTable(final JTable table) {
		// Columns are fetched by enum ordinal, which matches the column index only while the
		// columns keep their declared order. The duplicate address renderer receives the model so
		// it can compare the addresses of rows.
		table.getColumnModel().getColumn(ComHubModelColumn.COMHUB_COLUMN.ordinal()).setCellRenderer(new DuplicateAddressRenderer<>(getModel()));
		table.getColumnModel().getColumn(ComHubModelColumn.UHF_LINK_COLUMN.ordinal()).setCellRenderer(new UhfLinkQualityCellRenderer());
		table.getColumnModel().getColumn(ComHubModelColumn.SECURITY_MODE_COLUMN.ordinal()).setCellRenderer(new SecurityModeCellRenderer());
		table.getColumnModel().getColumn(ComHubModelColumn.EAC_ADDRESS_COLUMN.ordinal()).setCellRenderer(new EacAddressRenderer());
		table.getColumnModel().getColumn(ComHubModelColumn.DEVICE_ERRORS_COLUMN.ordinal()).setCellRenderer(new StatusCellRenderer());
	}

	@Override
	protected DeviceInfo createItem(DeviceInfo device) {
		// A hub with paired locks is represented by its first paired lock, and a hub without any
		// by itself. Any other device stands for itself.
		if(device instanceof ComHub) {
			ComHub ch = ((ComHub) device);
			List<DeviceInfo> paired = ch.getPairedLocks();
			if(paired.isEmpty()) {
				return ch;
			} else {
				return paired.get(0);
			}
		} else {
			return device;
		}
	}

	@Override
	protected JPopupMenu createPopupMenu(DeviceInfo item, UsbRadioInstallationViewController parent) {
		// The test is made on the snapshot, not on the item itself.
		if (item.snapshot() instanceof IPComHub) {
			return new HubMenu(item, parent);
		} else {
			return new HubPopupMenu(item, parent);
		}
	}

}
