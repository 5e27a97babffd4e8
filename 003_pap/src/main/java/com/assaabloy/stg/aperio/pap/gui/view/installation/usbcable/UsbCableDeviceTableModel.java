/*
 * Table model for the USB cable device table, with a single address column. Each enum constant
 * supplies its own cell value through getValue, so getValueAt only resolves the row's lock and the
 * column's constant and delegates. Adding a column means adding a constant with its own getValue
 * body, placed at the position it should take.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.usbcable;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableColumnInterface;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.List;

public class UsbCableDeviceTableModel extends DeviceTableModel<Lock<?>, UsbCableDeviceTableModel.TableColumns>
{
    enum TableColumns implements DeviceTableColumnInterface
    {
        DEVICE_ADDRESS_COLUMN(Lock.class, "lock")
        {
            @Override
            Object getValue(Lock<?> lock)
            {
                // Gives the truncated address with one leading space, like the offline table's
                // address column.
                return " " + lock.getUhfMacAddress().truncated();
            }
        };

        private final ColumnConfiguration columnConfiguration;

        TableColumns(Class<?> columnClass, String columnHeaderTextTranslationKey)
        {
            columnConfiguration = new ColumnConfiguration(columnClass,
                    ResourceBundlePAP.TRANSLATOR.translate(columnHeaderTextTranslationKey));
        }

        /**
         * Abstract, so every constant must override it, and the compiler rejects a constant
         * without a body.
         */
        abstract Object getValue(Lock<?> lock);

        @Override
        public ColumnConfiguration getColumnConfiguration()
        {
            return columnConfiguration;
        }
    }

    UsbCableDeviceTableModel(List<Lock<?>> locks)
    {
        super(locks, TableColumns.values());
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // The column index selects the enum constant, whose getValue computes the cell value from
        // the row's lock.
        return getColumn(columnIndex).getValue(getDeviceForRow(rowIndex));
    }

    /**
     * Intentionally empty, since this model keeps no state of its own beyond the base model's.
     */
    @Override
    public void updateDeviceModel()
    {
    }
}
