package com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable;

/**
 * Interface to generate column enum mapping in {@link DeviceTableModel} using column index.
 */
@FunctionalInterface
public interface DeviceTableColumnInterface {
    /**
     * @return {@link DeviceTableModel.ColumnConfiguration configuration} based on sub type enum.
     */
    DeviceTableModel.ColumnConfiguration getColumnConfiguration();
}
