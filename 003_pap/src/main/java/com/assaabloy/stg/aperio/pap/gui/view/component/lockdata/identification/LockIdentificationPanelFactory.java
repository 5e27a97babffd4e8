/*
 * Builds the lock identification dialog panel in two variants. Each pairs a manual-entry panel
 * with a table of imported door data for the given lock and an information banner text. The
 * single-group variant limits lock groups to the caller's maximum. The multiple-groups variant
 * uses a fixed maximum of 65535 and asks the data list to allow several groups. Both share the
 * table construction, which filters the available entries by the lock's truncated UHF MAC address.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification;

import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationData;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.component.LockIdentificationDataTable;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.common.model.LockDataTableModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification.multiplegroups.MultipleGroupsLockIdentificationPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class LockIdentificationPanelFactory {

    public LockIdentificationSelectionPanel createSingleLockGroupPanel(final long maxLockGroupValue, final OfflineLock lock,
                                                                       final DoorIdentificationData doorIdentificationData) {

        // The same maximum is passed to the table and to the manual group field, so both sides of
        // the dialog apply one upper limit.
        LockIdentificationDataTable lockIdentificationDataTable = createLockIdentificationDataTable(lock, maxLockGroupValue, doorIdentificationData, false);

        AbstractLockIdentificationPanel lockIdGroupFieldsPanel = new SingleGroupLockIdentificationFieldsPanel(maxLockGroupValue, lock);

        return new LockIdentificationSelectionPanel(lockIdGroupFieldsPanel, lockIdentificationDataTable, createInformationDialogTextForSingleLockGroupPanel(maxLockGroupValue));
    }

    private String createInformationDialogTextForSingleLockGroupPanel(final long maxLockGroupValue) {
        // The extra arguments are format values for the translated message. The single-group text
        // also receives the maximum group value.
        return ResourceBundlePAP.TRANSLATOR.translate("doc.change.lock.identification.dialog.info",
                5,
                21,
                maxLockGroupValue);
    }

    public LockIdentificationSelectionPanel createMultipleLockGroupPanel(final OfflineLock lock, final DoorIdentificationData doorIdentificationData) {

        LockIdentificationDataTable lockIdentificationDataTable = createLockIdentificationDataTable(lock, 65535L, doorIdentificationData, true);

        AbstractLockIdentificationPanel lockIdentificationPanel = new MultipleGroupsLockIdentificationPanel(lock);

        return new LockIdentificationSelectionPanel(lockIdentificationPanel, lockIdentificationDataTable, createInformationDialogTextForMultipleLockGroupPanel());
    }

    private String createInformationDialogTextForMultipleLockGroupPanel() {
        return ResourceBundlePAP.TRANSLATOR.translate("soaa.change.lock.identification.dialog.info",
                5,
                21);
    }

    private LockIdentificationDataTable createLockIdentificationDataTable(final OfflineLock lock, final long maxLockGroupValue, final DoorIdentificationData doorIdentificationData, final boolean isMultipleLockGroupSupported) {
        // The truncated MAC is used twice: to pick the available entries from the door
        // identification data, and as an argument to the table itself.
        String currentMac = lock.getUhfMacAddress().truncated();
        LockDataTableModel doorDataTableModel = new LockDataTableModel(
                DoorIdentificationData.getAvailableModelList(currentMac, doorIdentificationData, isMultipleLockGroupSupported));

        return new LockIdentificationDataTable(doorDataTableModel, true, currentMac, maxLockGroupValue);
    }
}
