package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the MCU, version and flavor of one firmware image of the firmware upgrade panel.
 */
class FirmwareInformationPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    FirmwareInformationPanel(FwImageInfo imageInfo) {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addField("fw-upgrade.mcu.title", new JLabel(String.valueOf(imageInfo.getApCmdFwMcuIdentifier())));
        builder.addField("firmware.version", new JLabel(imageInfo.getVersion()));
        // Hub images have no flavor.
        if (imageInfo.getFlavour() != null) {
            builder.addField("firmware.flavor", new JLabel(imageInfo.getFlavour()));
        }
        builder.fill();
        builder.finish();
    }
}
