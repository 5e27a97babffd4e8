/*
 * Table model for the offline lock table. The enum's declaration order is the column order,
 * because values() is passed to the base model. getValueAt resolves a row to its lock and a column
 * to its enum constant, then returns padded text or a security-mode indicator object.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.standalonelock;

import com.assaabloy.stg.aperio.pap.domain.device.Lock;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.comhub.listview.SecurityModeIndicator;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableColumnInterface;
import com.assaabloy.stg.aperio.pap.gui.view.installation.devicetable.DeviceTableModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.List;

class OfflineTableModel extends DeviceTableModel<OfflineLock, OfflineTableModel.TableColumns>
{
    /**
     * SECURITY_MODE_COLUMN uses the size constructor, so it gets a size of 25 and no translated
     * header. The other three get a header translated from their key.
     */
    enum TableColumns implements DeviceTableColumnInterface
    {
        LOCK_ADDRESS_COLUMN(Lock.class, "lock"),
        DOOR_ID_COLUMN(AbstractApCmdDoorInfo.class, "dataoncard.doorid"),
        DOOR_GROUP_COLUMN(AbstractApCmdDoorInfo.class, "dataoncard.door.group"),
        SECURITY_MODE_COLUMN(SecurityModeIndicator.class, 25);

        private final ColumnConfiguration columnConfiguration;
        
        TableColumns(Class<?> columnClass, String columnHeaderTextTranslationKey)
        {
            // The header text is translated once, when the enum constants are created, so the
            // locale at that moment fixes it for the rest of the run.
            columnConfiguration = new ColumnConfiguration(columnClass,
                    ResourceBundlePAP.TRANSLATOR.translate(columnHeaderTextTranslationKey));
        }

        TableColumns(Class<?> columnClass, int columnSize)
        {
            columnConfiguration = new ColumnConfiguration(columnClass, columnSize, false);
        }

        @Override
        public ColumnConfiguration getColumnConfiguration()
        {
            return columnConfiguration;
        }

    }

    OfflineTableModel(List<OfflineLock> locks)
    {
        super(locks, TableColumns.values());
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object result;

        OfflineLock offlineLock = getDeviceForRow(rowIndex);

        switch (getColumn(columnIndex))
        {
            case LOCK_ADDRESS_COLUMN:
                // Text cells start with one space, which pads them away from the cell edge. The
                // address is shown in its truncated form.
                result = " " + offlineLock.getUhfMacAddress().truncated();
                break;
            case DOOR_ID_COLUMN:
                // Door id and groups come from getDoorInfo, including for locks that also carry
                // extended door info.
                result = " " + offlineLock.getDoorInfo().getDoorIdAsString();
                break;
            case DOOR_GROUP_COLUMN:
                result = " " + offlineLock.getDoorInfo().getDoorGroupsAsString();
                break;
            case SECURITY_MODE_COLUMN:
                // A new indicator wrapping the lock is made on every call. It is drawn by the
                // SecurityModeRenderer that OfflineDeviceTable installs on this column.
                result = new SecurityModeIndicator(offlineLock);
                break;
            default:
                // Any column not handled above raises a runtime exception built from the column
                // index.
                throw ExceptionWrapper.createRuntimeExceptionInvalidColumn(columnIndex);
        }

        return result;
    }

    /**
     * Intentionally empty, since this model keeps no state of its own beyond the base model's.
     */
    @Override
    public void updateDeviceModel()
    {
    }
}
