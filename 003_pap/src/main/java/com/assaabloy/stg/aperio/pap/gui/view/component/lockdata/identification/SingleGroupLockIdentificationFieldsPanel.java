/*
 * Manual-entry panel for locks with a single lock group. It adds one group field after the shared
 * lock ID and location fields, and preloads all three from the lock. It returns them together as a
 * door identification model. Validation and key listeners cover the inherited fields plus the
 * group field.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.util.Check;

import java.awt.event.KeyListener;
import java.util.Set;

final class SingleGroupLockIdentificationFieldsPanel extends AbstractLockIdentificationPanel {
    static final int LOCK_IDENTIFICATION_FIELDS_MAX_LENGTH = 5;

    private final long maxLockGroupValue;

    private U16TextField lockGroupField;

    SingleGroupLockIdentificationFieldsPanel(final long maxLockGroupValue, final OfflineLock lock) {
        // Assigned before building because the group field takes this value as its upper limit.
        // For example, a maximum of 100 creates the field with limits 1 and 100.
        this.maxLockGroupValue = maxLockGroupValue;

        buildComponents();

        setPanelFields(lock);
    }

    private void buildComponents() {
        final PapPanelBuilder builder = new PapPanelBuilder(this);

        buildPhysicalLocationComponent(builder);

        builder.addField("dataoncard.door.group", getLockGroupField());

        builder.finish();
    }

    private void setPanelFields(final OfflineLock lock) {
        final AbstractApCmdDoorInfo doorInfo = lock.getDoorInfo();

        setLockIdPhysicalLocationComponentFields(doorInfo, lock.getPhysicalLocation());

        // When groups are defined, only the first element the set's iterator yields is shown. With
        // undefined groups the field stays empty.
        if (!doorInfo.areDoorGroupsUndefined()) {
            Set<ApCmdU16> doorGroups = doorInfo.getDoorGroups();
            getLockGroupField().setValue(doorGroups.iterator().next());
        }
    }

    private U16TextField getLockGroupField() {
        if (lockGroupField == null) {
            lockGroupField = new U16TextField(1L, maxLockGroupValue);
            lockGroupField.setName("lockGroupField");
        }

        return lockGroupField;
    }

    @Override
    public void addLockInfoKeyListener(final KeyListener keyListener) {
        super.addLockInfoKeyListener(keyListener);

        getLockGroupField().addKeyListener(keyListener);
    }

    @Override
    public HelpIDKey getHelpIdKey() {
        return HelpIDKey.CHANGE_LOCK_IDENTIFICATION_DETAILS;
    }

    @Override
    public DoorIdentificationModel getResult() {
        // Reads the group field directly. The constructor always builds it, so it is non-null
        // here.
        return new DoorIdentificationModel(
                getPhysicalLocation(),
                getLockId(),
                lockGroupField.getValue()
        );

    }

    @Override
    public boolean areAllFieldsValid() {
        // Both checks are evaluated as arguments before they are combined, so the inherited fields
        // are validated and marked even when the group value is invalid.
        return Check.allTrue(
                super.areAllFieldsValid(),
                getLockGroupField().hasValidValue()
        );
    }

}
