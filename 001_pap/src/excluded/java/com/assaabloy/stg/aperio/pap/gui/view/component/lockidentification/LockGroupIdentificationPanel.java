/*
 * Manual-entry panel that adds a door group field, bounded from 1 up to a caller-supplied maximum,
 * to the inherited door id and physical location fields. The constructor builds the layout before
 * filling the fields from the lock. Validation and the DoorIdentificationModel it returns both
 * combine the inherited fields with the group value.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockidentification;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;

import java.awt.event.KeyListener;
import java.util.Set;

final class LockGroupIdentificationPanel extends LockIdentificationPanel {

    static final int FIELD_COLUMNS = 5;
    private final long maxGroup;

    private BoundedIntField groupField;

    LockGroupIdentificationPanel(final long maxGroup, final OfflineLock offlineLock) {
        // maxGroup must be assigned before buildLayout, because getGroupField reads it when it
        // first creates the field.
        this.maxGroup = maxGroup;
        buildLayout();
        populateFromLock(offlineLock);
    }

    private void buildLayout() {
        final FormBuilder builder = new FormBuilder(this);
        // The inherited door id and location rows are added first, so the group row appears below
        // them.
        registerFields(builder);
        builder.addLabelAndField("dataoncard.door.group", getGroupField());
        builder.finish();
    }

    private void populateFromLock(final OfflineLock offlineLock) {
        populateFields(offlineLock);
        AbstractApCmdDoorInfo doorInfo = offlineLock.getDoorInfo();
        // Only one group is shown: the first element the set's iterator yields. When the lock has
        // no groups, the field keeps its initial state.
        if (!doorInfo.hasNoDoorGroups()) {
            Set<ApCmdU16> doorGroups = doorInfo.getDoorGroups();
            getGroupField().setFieldValue(doorGroups.iterator().next());
        }
    }

    private BoundedIntField getGroupField() {
        if (groupField == null) {
            groupField = new BoundedIntField("lockGroupField", 1L, maxGroup);
        }
        return groupField;
    }

    @Override
    public void attachKeyListener(final KeyListener listener) {
        // The super call keeps the inherited fields wired to the listener, so key releases in all
        // three fields reach it.
        super.attachKeyListener(listener);
        getGroupField().addKeyListener(listener);
    }

    @Override
    public HelpIDKey getDialogType() {
        return HelpIDKey.CHANGE_LOCK_IDENTIFICATION_DETAILS;
    }

    @Override
    public DoorIdentificationModel getModel() {
        // groupField is read directly here; the constructor's buildLayout has already created it.
        return DoorIdentificationModel.create(getPhysicalLocation(), getDoorId(), (ApCmdU16) groupField.getFieldValue());
    }

    @Override
    public boolean isInputValid() {
        // Input is valid only when the inherited door id check and the group range check both
        // pass.
        return Booleans.and(super.isInputValid(), getGroupField().isValueValid());
    }
}
