/*
 * Holds the lock ID and physical location text fields shared by the identification panels. Each
 * field is created lazily on first access, so every caller works with the same instance. Panels
 * place the fields through a builder, load values into them, attach key listeners, and later read
 * and validate them.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockdata.identification;

import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.physicallocation.PhysicalLocationTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.util.Check;

import java.awt.event.KeyListener;
import java.io.Serializable;

import javax.swing.JTextField;

class LockIdPhysicalLocationComponent implements Serializable {

    private U16TextField lockIdField;

    private JTextField physicalLocationField;

    void addGUIComponentsToPanel(final PapPanelBuilder builder) {
        builder.addField("physicalLocation", getPhysicalLocationField());
        builder.addField("dataoncard.doorid", getLockIdField());
    }

    private JTextField getPhysicalLocationField() {
        if (physicalLocationField == null) {
            physicalLocationField = new PhysicalLocationTextField();
        }

        return physicalLocationField;
    }

    private U16TextField getLockIdField() {
        if (lockIdField == null) {
            lockIdField = new U16TextField(1L, 65535L);
            lockIdField.setName("lockIdField");
        }

        return lockIdField;
    }

    /**
     * The listener is registered on both fields, so a key release in either one can trigger
     * revalidation in the panel that owns this component.
     */
    void addPanelKeyListener(final KeyListener keyListener) {
        getLockIdField().addKeyListener(keyListener);
        getPhysicalLocationField().addKeyListener(keyListener);
    }

    void setLockId(final ApCmdU16 lockId) {
        getLockIdField().setValue(lockId);
    }

    public void setPhysicalLocation(final ApCmdPhyLoc physicalLocation) {
        // An empty location leaves the field's current text in place, so an empty value never
        // clears it.
        if (!physicalLocation.isEmpty()) {
            getPhysicalLocationField().setText(physicalLocation.toString());
        }
    }

    /**
     * Both checks run before they are combined, so each field gets its validity marking even when
     * the other field is invalid.
     */
    boolean areAllFieldsValid() {
        final boolean validLockId = getLockIdField().hasValidValue();
        final boolean validPhysicalLocation = isValidField(getPhysicalLocationField());
        return Check.allTrue(validLockId, validPhysicalLocation);
    }

    /**
     * Only emptiness is checked here, so any non-empty text passes. The field is marked valid or
     * invalid as a side effect.
     */
    private boolean isValidField(final JTextField jTextField) {
        if (jTextField.getText().isEmpty()) {
            GUIPolicy.markField(jTextField, false);
            return false;
        } else {
            GUIPolicy.markField(jTextField, true);
            return true;
        }
    }

    public String getPhysicalLocation() {
        return getPhysicalLocationField().getText();
    }

    ApCmdU16 getLockId() {
        return getLockIdField().getValue();
    }

}
