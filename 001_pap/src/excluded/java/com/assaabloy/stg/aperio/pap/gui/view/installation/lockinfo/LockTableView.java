/*
 * Connects the offline-lock table model and the lock popup menu to the generic device table panel.
 * The base class calls createModel, createItem and createContextMenu with general types. Each
 * override casts its arguments and forwards to a lock-typed protected method that subclasses can
 * override: createTableModel, toLock or createRowPopupMenu. configureTable installs the renderer
 * that draws the SecurityModeIndicator cells.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockinfo;

import com.assaabloy.stg.aperio.pap.gui.view.installation.UsbRadioInstallationViewController;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.AbstractInstallationActions;
import com.assaabloy.stg.aperio.pap.gui.view.installation.TablePanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.SecurityModeCellRenderer;
import com.assaabloy.stg.aperio.pap.gui.view.installation.popupmenu.LockMenu;
import com.assaabloy.stg.aperio.pap.gui.view.shared.data.DataManager;

import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Table of offline locks; the base class is typed on DeviceInfo, so the overrides cast to
 * OfflineLock and UsbRadioInstallationViewController.
 */
public class LockTableView extends TablePanel {
  public LockTableView(UsbRadioInstallationViewController view, DataManager dataManager) {
    super(view, dataManager);
  }

  protected LockTableModel createTableModel(List<OfflineLock> data) {
    return new LockTableModel(data);
  }

  @Override
  protected void configureTable(JTable table) {
    // Uses the enum ordinal as the column index, which relies on Column declaration order matching
    // the table's column order.
    TableColumn column = table.getColumnModel().getColumn(LockTableModel.Column.SECURITY_MODE_COLUMN.ordinal());
    column.setCellRenderer(new SecurityModeCellRenderer());
  }

  /**
   * Hook for subclasses; returns the given lock unchanged.
   */
  protected OfflineLock toLock(OfflineLock lock) {
    return lock;
  }

  protected JPopupMenu createRowPopupMenu(OfflineLock item, UsbRadioInstallationViewController view) {
    return new LockMenu(item, view);
  }

  @Override
  protected JPopupMenu createContextMenu(DeviceInfo item, AbstractInstallationActions view) {
    // The cast to UsbRadioInstallationViewController fails if the table is given any other actions view.
    return createRowPopupMenu((OfflineLock) item, (UsbRadioInstallationViewController) view);
  }

  @Override
  protected DeviceInfo createItem(DeviceInfo item) {
    // Every item passed in must be an OfflineLock; anything else throws ClassCastException.
    return toLock((OfflineLock) item);
  }

  @Override
  protected DeviceTableModel<?, ?> createModel(List data) {
    // The raw list from the base class is cast unchecked. A wrong element type only shows up
    // later, when the model reads a row.
    return createTableModel((List<OfflineLock>) data);
  }
}
