/*
 * Lays out one firmware image's details as labelled fields through PapPanelBuilder, with a
 * package-private constructor that unpacks an FwImageInfo into the three values the public
 * constructor takes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the MCU, version and flavor of one firmware image of the firmware upgrade panel.
 */
public class FirmwareInformationPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    FirmwareInformationPanel(FwImageInfo imageInfo) {
        this(imageInfo.getApCmdFwMcuIdentifier(), imageInfo.getVersion(), imageInfo.getFlavour());
    }

    /**
     * The flavor row is added only for a non-null flavor, so the panel shows two or three fields.
     */
    public FirmwareInformationPanel(ApCmdFwMcuIdentifier mcuIdentifier, String version, String flavour) {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        // String.valueOf turns a null identifier into the text "null" instead of throwing.
        builder.addField("fw-upgrade.mcu.title", new JLabel(String.valueOf(mcuIdentifier)));
        builder.addField("firmware.version", new JLabel(version));
        // Hub images have no flavor.
        if (flavour != null) {
            builder.addField("firmware.flavor", new JLabel(flavour));
        }
        builder.fill();
        builder.finish();
    }
}
