/*
 * Shows one labelled physical location text field, fills it from the location it is built with,
 * and turns the edited text back into a new ApCmdPhyLoc when the dialog asks for it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.physicallocation;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPhyLoc;

import javax.swing.JPanel;
import javax.swing.JTextField;

class PhysicalLocationPanel extends JPanel {

    private final JTextField physicalLocationTextField;

	PhysicalLocationPanel(ApCmdPhyLoc currentPhysicalLocation) {
        physicalLocationTextField = new PhysicalLocationTextField();
		buildPanel(currentPhysicalLocation);
	}

	private void buildPanel(ApCmdPhyLoc physicalLocation) {
		PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addField("physicalLocation", physicalLocationTextField);
        physicalLocationTextField.setText(physicalLocation.toString());
		builder.finish();
	}


    public ApCmdPhyLoc getUpdatedPhysicalLocation() {
        // Builds a fresh value from the field's current text on each call; nothing is kept from
        // the location passed to the constructor.
        return new ApCmdPhyLoc(physicalLocationTextField.getText());
	}

}
