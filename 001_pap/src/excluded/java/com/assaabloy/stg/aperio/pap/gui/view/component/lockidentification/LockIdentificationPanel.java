/*
 * Abstract base for manual-entry panels that owns one LockIdPhysicalLocationComponent holding the
 * door id and physical location fields. Subclasses call registerFields from their layout code and
 * populateFields to preload values from a lock, then add their own fields and provide getModel and
 * getDialogType. Validation, key listener wiring and the getters all delegate to that shared
 * component.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockidentification;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification.LockIdPhysicalLocationComponent;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.ApCmdExtendedSoaaDoorId;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

public abstract class LockIdentificationPanel extends JPanel {

    private final LockIdPhysicalLocationComponent fields = new LockIdPhysicalLocationComponent();

    protected final void populateFields(final OfflineLock offlineLock) {
        final AbstractApCmdDoorInfo doorInfo = offlineLock.getDoorInfo();
        final ApCmdExtendedSoaaDoorId longDoorId = offlineLock.getExtendedSoaaDoorId();
        // The door info's id takes precedence; the extended id is only used when it is empty
        if (!doorInfo.isEmpty()) {
            fields.setDoorId(doorInfo.getDoorId());
        } else if (!longDoorId.isUnset()) {
            fields.setDoorId(longDoorId.toDoorId());
        }
        // The physical location is passed on whether or not a door id was found.
        fields.setPhysicalLocation(offlineLock.getPhysicalLocation());
    }

    protected final void registerFields(final PapPanelBuilder builder) {
        fields.registerFields(builder);
    }

    public abstract DoorIdentificationModel getModel();

    /**
     * Subclasses that add fields override this and combine it with their own checks.
     */
    public boolean isInputValid() {
        return fields.isValid();
    }

    protected String getPhysicalLocation() {
        return fields.getPhysicalLocation();
    }

    protected ApCmdU16 getDoorId() {
        return fields.getDoorId();
    }

    /**
     * Subclasses with extra fields override this and call super, so the shared fields stay wired.
     */
    public void attachKeyListener(final KeyListener listener) {
        fields.attachKeyListener(listener);
    }

    public abstract HelpIDKey getDialogType();
}
