/*
 * Holds one labelled text field for a physical location. The field starts with the given
 * location's toString text. getPhysicalLocation wraps whatever text is in the field in a new
 * ApCmdPhyLoc.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.physicallocation;

import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;

import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

class PhysicalLocationPanel extends JPanel {

    private final JTextField locationField = new LocationTextField();

    PhysicalLocationPanel(ApCmdPhyLoc location) {
        layout(location);
    }

    private void layout(Encodable value) {
        final FormBuilder builder = new FormBuilder(this);
        builder.addLabelAndField("physicalLocation", locationField);
        // The field is filled from toString of the given value.
        locationField.setText(value.toString());
        builder.finish();
    }

    /**
     * Package-private, so the dialog in this package can react to typing in the field.
     */
    void addLocationKeyListener(KeyListener keyListener) {
        locationField.addKeyListener(keyListener);
    }

    public ApCmdPhyLoc getPhysicalLocation() {
        // Builds a new object from the current text on each call; this panel does no checking of
        // the text.
        return new ApCmdPhyLoc(locationField.getText());
    }
}
