/*
 * Table model for extended device info rows, with one column defined by the nested Column enum.
 * getValueAt looks up the column constant and the row's model, then lets that constant compute the
 * cell value. refresh has no work because values are computed on each read.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.device;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnEnum;
import com.assaabloy.stg.aperio.pap.gui.view.installation.table.ColumnInfo;

import java.util.List;

public class DeviceTableModel
  extends com.assaabloy.stg.aperio.pap.gui.view.installation.table.DeviceTableModel<ExtendedDeviceInfo, DeviceTableModel.Column> {

  DeviceTableModel(List<ExtendedDeviceInfo> models) {
    super(models, Column.values());
  }


  @Override
  public Object getValueAt(int row, int column) {
    Column tableColumn = getColumn(column);
    ExtendedDeviceInfo model = getRow(row);
    return tableColumn.getValue(model);
  }

  @Override
  public void refresh() {
    // nothing to do
  }


  enum Column implements ColumnEnum {
    // @formatter:off
    DEVICE_ADDRESS_COLUMN(ExtendedDeviceInfo.class, "lock") {
      @Override
      Object getValue(ExtendedDeviceInfo model) {
        if (model.isEnabled()) {
          // An enabled device shows a fixed demo label instead of its address. Any other device
          // shows its UHF MAC address value. Both results start with a space.
          return " lock (DEMO)";
        }
        return " " + model.getUhfMacAddress().getValue();
      }
    };
    // @formatter:on

    private final ColumnInfo renderer;

    Column(Class<?> type, String header) {
      // The header text is translated once, when the enum constant is initialized, and is kept
      // with the type in a ColumnInfo.
      renderer = new ColumnInfo(type, ResourceBundlePAP.TRANSLATOR.translate(header));
    }

    /**
     * Each constant supplies its own cell value here; getValueAt dispatches to it for every cell.
     */
    abstract Object getValue(ExtendedDeviceInfo model);

    @Override
    public ColumnInfo getColumnInfo() {
      return renderer;
    }
  }
}
