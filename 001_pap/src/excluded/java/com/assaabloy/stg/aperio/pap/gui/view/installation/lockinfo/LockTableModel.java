/*
 * Table model for a list of offline locks with two columns. The address column shows the BLE MAC
 * address, or a fixed demo text for demo locks. The security mode column returns
 * SecurityModeIndicator objects for a matching cell renderer. Columns come from the nested enum,
 * whose declaration order gives the column order.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.lockinfo;

import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview.SecurityModeIndicator;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnEnum;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.DeviceTableModel;

import java.util.List;

class LockTableModel extends DeviceTableModel<OfflineLock, LockTableModel.Column> {
  LockTableModel(List<OfflineLock> data) {
    super(data, Column.values());
  }

  @Override
  public Object getValueAt(int row, int column) {
    OfflineLock lock = getItemAt(row);
    switch (getColumnAt(column)) {
      case LOCK_ADDRESS_COLUMN:
        // The leading space pads the cell text. Demo locks never show an address.
        return lock.isDemo() ?
            " lock (DEMO)" :
            " " + lock.getAddress().getBleMacAddress();
      case SECURITY_MODE_COLUMN:
        return new SecurityModeIndicator(lock);
      default:
        // Reached only if a Column constant has no case in this switch.
        throw ErrorFactory.invalidColumn(column);
    }
  }

  @Override
  public void refresh() {
    // Do nothing
  }

  enum Column implements ColumnEnum {
    /**
     * Headers are translated once, when the enum initialises. The width constructor passes 25 and
     * false to ColumnInfo instead of a header text.
     */
    LOCK_ADDRESS_COLUMN(ExtendedDeviceInfo.class, "lock"),
    SECURITY_MODE_COLUMN(SecurityModeIndicator.class, 25);

    private final ColumnInfo columnInfo;

    Column(final Class<?> type, String textKey) {
      columnInfo = new ColumnInfo(type, ResourceBundlePAP.TRANSLATOR.translate(textKey));
    }

    Column(final Class<?> type, int width) {
      columnInfo = new ColumnInfo(type, width, false);
    }

    @Override
    public ColumnInfo getColumnInfo() {
      return columnInfo;
    }
  }
}
