package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;

/**
 * UI component that renders a "Set Time and Date" for Firmware Upgrade panel.
 *
 */
class FirmwareUpgradeFirmwareSetTimeAndDateComponent extends AbstractFirmwareUpgradeFirmwareComponent {

    public static final String COMPONENT_NAME = "SetDateAndTime";

    FirmwareUpgradeFirmwareSetTimeAndDateComponent() {
        buildPanel();
    }

    private void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
	    // Checkbox
	    checkBox.setAction(new AbstractAction() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
			    // Notify potential listeners
			    ModelChangeEventManager
					    .INSTANCE
					    .fireModelChangeEvent(new ModelChangeEvent(ModelChangeEventManager.SourceKey.FIRMWARE_UPGRADE));
		    }
	    });
	    // Selected by default. setSelected does not fire the action, so no model change event is
	    // sent during construction.
	    checkBox.setSelected(true);
        builder.add(checkBox);

	    // Status icon
	    statusIcon.setName("FwComponent_" + COMPONENT_NAME + "_statusIcon");
	    setStatus(FwUpgradeStatus.NOT_STARTED);
        builder.add(statusIcon);

        // Text
	    label.setName("Label_" + COMPONENT_NAME);
        setLabelText();
	    // Padding
	    label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, PADDING));
	    builder.add(label);

        builder.finish();
    }

    /**
     * Wrapping the text in HTML lets the name render in bold.
     */
    private void setLabelText() {
        // HTML for layout
        final String text =
            "<html>" +
                "<b>" + ResourceBundlePAP.TRANSLATOR.translate("command.time-sync") + "</b><br>" +
            "</html>";
        label.setText(text);
    }
}
