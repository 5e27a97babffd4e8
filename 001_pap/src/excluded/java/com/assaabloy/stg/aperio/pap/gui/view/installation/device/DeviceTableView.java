/*
 * Table panel listing extended device info in the USB cable installation view. It supplies a
 * UsbCableDeviceTableModel for the rows, uses each row as its own device and leaves the JTable
 * unconfigured. createPopupMenu picks a context menu for a row from the runtime lock type of its
 * model.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.device;

import com.assaabloy.stg.aperio.pap.gui.view.installation.usbcable.UsbCableDeviceTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbCableInstallationViewController;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.TablePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.popupmenu.LockMenu;
import com.assaabloy.stg.aperio.pap.gui.view.installation.popupmenu.LockPopupMenu;
import com.assaabloy.stg.aperio.pap.gui.view.model.table.TableDataSource;

import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class DeviceTableView extends TablePanel<ExtendedDeviceInfo, UsbCableInstallationViewController> {

  public DeviceTableView(UsbCableInstallationViewController view, TableDataSource model) {
    super(view, model);
  }

  @Override
  protected UsbCableDeviceTableModel createTableModel(List<ExtendedDeviceInfo> models) {
    return new UsbCableDeviceTableModel(models);
  }

  @Override
  protected void configureTable(JTable table) {
  }

  @Override
  protected ExtendedDeviceInfo toDevice(ExtendedDeviceInfo model) {
    // Rows are already device objects, so the model is returned unchanged.
    return model;
  }

  @Override
  protected JPopupMenu createPopupMenu(ExtendedDeviceInfo model, UsbCableInstallationViewController view) {
    // Online locks get a LockPopupMenu and offline locks get a LockMenu, both bound to the same
    // view controller.
    if (model instanceof OnlineLock) {
      OnlineLock onlineLock = (OnlineLock) model;
      return new LockPopupMenu(onlineLock, view);
    }
    if (model instanceof OfflineLock) {
      OfflineLock offlineLock = (OfflineLock) model;
      return new LockMenu(offlineLock, view);
    }
    // A model that is neither an online nor an offline lock raises the exception built by
    // ErrorFactory, with the model's string form in the message.
    throw ErrorFactory.createException("No popup menu exists for " + model);
  }
}
