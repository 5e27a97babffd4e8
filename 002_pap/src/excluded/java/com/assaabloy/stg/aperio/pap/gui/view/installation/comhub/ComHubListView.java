/*
 * Shows devices in an installation table backed by a HubTableModel and adapts the shared device
 * table base to hubs. It supplies the model, installs column renderers, picks which entry a hub
 * row displays and chooses the context menu. The base class drives these hooks. createTableModel
 * only forwards to createModel, so both produce the same kind of model.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.comhub;

import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.common.ComHubUtils;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.ModelHolderListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DeviceActionController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.DeviceTableModelBase;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.CenteredTableCellRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.InstallationStatusRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.InstallationTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.LinkQualityRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.SecurityModeRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.menu.DevicePopupMenu;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.popup.HubPopupMenu;

import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class ComHubListView extends DeviceTableModelBase<Device, HubTableModel.HubColumn, DeviceActionController> {

    public ComHubListView(DeviceActionController parent, ModelHolderListener eventListener){
        super(parent, eventListener);
    }

    protected HubTableModel createModel(List<Device> list) {
        return new HubTableModel (list);
    }

    @Override
    protected void configureRenderers(JTable table) {
        // Renderers are attached by enum ordinal, so the HubColumn order must match the table's
        // column order. The address renderer gets this view's table model so it can compare
        // devices across rows.
        table.getColumnModel()
                .getColumn(HubTableModel.HubColumn.COMHUB_COLUMN.ordinal())
                .setCellRenderer(new SelectedAddressRenderer<>(getTableModel()));
        table.getColumnModel()
                .getColumn(HubTableModel.HubColumn.UHF_LINK_COLUMN.ordinal())
                .setCellRenderer(new LinkQualityRenderer());
        table.getColumnModel()
                .getColumn(HubTableModel.HubColumn.SECURITY_MODE_COLUMN.ordinal())
                .setCellRenderer(new SecurityModeRenderer());
        table.getColumnModel()
                .getColumn(HubTableModel.HubColumn.EAC_ADDRESS_COLUMN.ordinal())
                .setCellRenderer(new CenteredTableCellRenderer());
        // Set DeviceErrors render
        table.getColumnModel()
                .getColumn(HubTableModel.HubColumn.DEVICE_ERRORS_COLUMN.ordinal())
                .setCellRenderer(new InstallationStatusRenderer());
    }

    @Override
    protected Device resolveDisplayEntry(Device dev) {
        // A com hub is replaced by its first paired lock in list order. A hub with no paired locks
        // is shown as itself, and any other device passes through unchanged.
        if (ComHubUtils.isComHub(dev)) {
            CommunicationHub hub = ComHubUtils.toComHub(dev);
            List<?> pairedLocks = hub.getPairedLocks();

            if (pairedLocks.isEmpty()) {
                return hub;
            }
            // The cast is needed because the paired lock list is read as a wildcard list.
            return (Device) pairedLocks.get(0);
        }
        return dev;
    }

    @Override
    protected JPopupMenu createPopupMenu(Device dev, DeviceActionController controller) {
        // Tests the device's base object rather than the row entry when choosing the hub menu.
        // Every other device gets the generic device menu.
        if (ComHubUtils.isHub(dev.getBase())) {
            return new HubPopupMenu(dev, controller);
        }
        return new DevicePopupMenu(dev, controller);
    }

    @Override
    protected InstallationTableModel createTableModel(List list) {
        return createModel(list);
    }
}
