/*
 * Holds the door id and physical location input fields for a lock and creates each one lazily on
 * first access, so every method works on the same two instances whatever order callers use.
 * registerFields places both as labelled rows in a FormBuilder. The setters fill the fields from
 * protocol values, and the getters read them back. isValid combines the door id field's range
 * check with the result for the location field.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.lockidentification;

import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.view.component.physicallocation.PhysicalLocationField;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.Objects;

import javax.swing.JTextField;

class IdentificationFields implements Serializable {

    private static final long serialVersionUID = 1L;

    private BoundedIntField doorIdField;
    private JTextField physicalLocationField;

    void registerFields(final FormBuilder builder) {
        builder.addLabelAndField("physicalLocation", getPhysicalLocationField());
        builder.addLabelAndField("dataoncard.doorid", getDoorIdField());
    }

    private JTextField getPhysicalLocationField() {
        if (physicalLocationField == null) {
            physicalLocationField = new PhysicalLocationField();
        }
        return physicalLocationField;
    }

    private BoundedIntField getDoorIdField() {
        if (doorIdField == null) {
            // The bounds 1 and 65535 top out at the largest unsigned 16-bit value, which matches
            // the ApCmdU16 type that the field stores and returns.
            doorIdField = new BoundedIntField("lockIdField", 1L, 65535L);
        }
        return doorIdField;
    }

    void attachKeyListener(final KeyListener listener) {
        getDoorIdField().addKeyListener(listener);
        getPhysicalLocationField().addKeyListener(listener);
    }

    void setDoorId(final ApCmdU16 doorId) {
        getDoorIdField().setFieldValue(doorId);
    }

    /**
     * A null location leaves whatever text the field already holds.
     */
    public void setPhysicalLocation(final ApCmdPhyLoc phyLoc) {
        if (Objects.nonNull(phyLoc)) {
            getPhysicalLocationField().setText(phyLoc.toString());
        }
    }

    /**
     * Both checks are evaluated before they are combined, so the location field is re-enabled on
     * every call, even when the door id is out of range.
     */
    boolean isValid() {
        boolean doorIdIsValid = getDoorIdField().isValueValid();
        boolean physicalLocationIsValid = validateField(getPhysicalLocationField());
        return Booleans.and(doorIdIsValid, physicalLocationIsValid);
    }

    private static boolean validateField(final JTextField field) {
        // Enables the location field and then reports it as valid, so the location text never
        // makes the form invalid.
        ComponentEnabler.setEnabled(field, true);
        return true;
    }

    public String getPhysicalLocation() {
        return getPhysicalLocationField().getText();
    }

    ApCmdU16 getDoorId() {
        // The cast relies on the field holding the ApCmdU16 that setDoorId stored.
        return (ApCmdU16) getDoorIdField().getFieldValue();
    }
}
