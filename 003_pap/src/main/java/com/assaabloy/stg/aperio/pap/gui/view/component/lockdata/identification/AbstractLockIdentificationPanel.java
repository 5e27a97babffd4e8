/*
 * Base for the manual-entry panels of the lock identification dialog. It owns one shared lock ID
 * and physical location component. Subclasses fill that component from a lock's door info, place
 * its fields through a panel builder, and supply their own result model and help key. Validation,
 * values and key listeners are forwarded to the shared component.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorIdentificationModel;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.AbstractApCmdDoorInfo;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

public abstract class AbstractLockIdentificationPanel extends JPanel {

    private final LockIdPhysicalLocationComponent lockIdPhysicalLocationComponent = new LockIdPhysicalLocationComponent();

    /**
     * The lock ID field is left untouched when the door info is unknown, but the physical location
     * is always passed on. The component itself ignores an empty location.
     */
    protected final void setLockIdPhysicalLocationComponentFields(AbstractApCmdDoorInfo doorInfo, ApCmdPhyLoc physicalLocation) {
        if (!doorInfo.isUnknown()) {
            lockIdPhysicalLocationComponent.setLockId(doorInfo.getDoorId());
        }

        lockIdPhysicalLocationComponent.setPhysicalLocation(physicalLocation);
    }

    protected final void buildPhysicalLocationComponent(final PapPanelBuilder panelBuilder) {
        lockIdPhysicalLocationComponent.addGUIComponentsToPanel(panelBuilder);
    }

    public abstract DoorIdentificationModel getResult();

    /**
     * Subclasses that add their own fields override this and combine their checks with this one.
     */
    public boolean areAllFieldsValid() {
        return lockIdPhysicalLocationComponent.areAllFieldsValid();
    }

    protected String getPhysicalLocation() {
        return lockIdPhysicalLocationComponent.getPhysicalLocation();
    }

    protected ApCmdU16 getLockId() {
        return lockIdPhysicalLocationComponent.getLockId();
    }

    public void addLockInfoKeyListener(final KeyListener keyListener) {
        lockIdPhysicalLocationComponent.addPanelKeyListener(keyListener);
    }

    public abstract HelpIDKey getHelpIdKey();
}
