/*
 * Device table for a USB cable installation whose rows can hold online or offline locks, typed as
 * Lock<?>. Each row's lock is its own refresh target, and the popup menu type is chosen from the
 * lock's kind.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.usbcable;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.event.listener.DeviceSelectionEventListener;
import com.assaabloy.stg.aperio.pap.gui.view.installation.AbstractDeviceTable;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbCableInstallationViewController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.popup.OfflineDeviceTablePopupMenu;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.popup.UsbCableConnectedOnlineLockDeviceTablePopupMenu;

import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class UsbCableDeviceTable extends
        AbstractDeviceTable<Lock<?>, UsbCableDeviceTableModel.TableColumns, UsbCableInstallationViewController>
{
    public UsbCableDeviceTable(UsbCableInstallationViewController installationViewController, DeviceSelectionEventListener deviceSelectionEventListener)
    {
        super(installationViewController, deviceSelectionEventListener);
    }

    @Override
    protected UsbCableDeviceTableModel createTableModel(List<Lock<?>> locks)
    {
        return new UsbCableDeviceTableModel(locks);
    }

    /**
     * The model has a single text column, so the default renderer is enough.
     */
    @Override
    protected void setCellRenderers(JTable table)
    {
        // No additional cell renderers needed.
    }

    @Override
    protected Lock<?> getDeviceToRefresh(Lock<?> lock)
    {
        return lock;
    }

    @Override
    protected JPopupMenu createPopupMenu(Lock<?> lock, UsbCableInstallationViewController controller)
    {
        JPopupMenu popupMenu;

        // Online is tested first, then offline. Any other lock type throws
        // IllegalArgumentException, so only these two kinds may be placed in this table. Each cast
        // below relies on the DeviceHelper check before it.
        if (DeviceHelper.isOnlineLock(lock))
        {
            popupMenu = new UsbCableConnectedOnlineLockDeviceTablePopupMenu((OnlineLock) lock, controller);
        }
        else if (DeviceHelper.isOfflineLock(lock))
        {
            popupMenu = new OfflineDeviceTablePopupMenu((OfflineLock) lock, controller);
        }
        else
        {
            throw new IllegalArgumentException("No popup menu exists for " + lock);
        }

        return popupMenu;
    }
}
