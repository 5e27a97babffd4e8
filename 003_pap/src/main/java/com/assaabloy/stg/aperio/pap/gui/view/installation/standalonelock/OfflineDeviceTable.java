/*
 * Device table for offline locks under a USB radio installation controller. It supplies
 * AbstractDeviceTable with an OfflineTableModel over the locks, renderers for two columns, the row
 * lock as its own refresh target, and an offline popup menu per lock.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.standalonelock;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.DeviceSelectionEventListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.AbstractDeviceTable;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbRadioInstallationViewController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.SecurityModeRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.popup.OfflineDeviceTablePopupMenu;

import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class OfflineDeviceTable extends
        AbstractDeviceTable<OfflineLock, OfflineTableModel.TableColumns, UsbRadioInstallationViewController>

{
    public OfflineDeviceTable(UsbRadioInstallationViewController installationViewController, DeviceSelectionEventListener deviceSelectionEventListener)
    {
        super(installationViewController, deviceSelectionEventListener);
    }

    @Override
    protected OfflineTableModel createTableModel(List<OfflineLock> locks)
    {
        return new OfflineTableModel(locks);
    }

    @Override
    protected void setCellRenderers(JTable table)
    {
        TableColumnModel columnModel = table.getColumnModel();
        // Columns are looked up by enum ordinal, so the model's column order must match the
        // declaration order of TableColumns. Door groups use LockGroupsRenderer, security mode
        // uses SecurityModeRenderer, and the other columns keep the default renderer.
        columnModel.getColumn(OfflineTableModel.TableColumns.DOOR_GROUP_COLUMN.ordinal()).setCellRenderer(new LockGroupsRenderer());
        columnModel.getColumn(OfflineTableModel.TableColumns.SECURITY_MODE_COLUMN.ordinal()).setCellRenderer(new SecurityModeRenderer());
    }

    @Override
    protected OfflineLock getDeviceToRefresh(OfflineLock offlineLock)
    {
        // The row's own lock is refreshed, with no lookup of a newer instance.
        return offlineLock;
    }

    @Override
    protected JPopupMenu createPopupMenu(OfflineLock lock, UsbRadioInstallationViewController controller)
    {
        // A new menu is built for each call, bound to the clicked lock and the controller.
        return new OfflineDeviceTablePopupMenu(lock, controller);
    }

}
