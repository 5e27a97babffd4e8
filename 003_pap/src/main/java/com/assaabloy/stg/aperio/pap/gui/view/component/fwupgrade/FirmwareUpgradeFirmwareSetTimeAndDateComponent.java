/*
 * A "Set Time and Date" row for the firmware upgrade panel. The constructor names the status icon
 * and label, then calls the base build, which reads getTitle to show the translated time-sync
 * command text in bold.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * UI component that renders a "Set Time and Date" for Firmware Upgrade panel.
 *
 */
public class FirmwareUpgradeFirmwareSetTimeAndDateComponent extends AbstractFirmwareUpgradeFirmwareComponent {

    public static final String COMPONENT_NAME = "SetDateAndTime";

    public FirmwareUpgradeFirmwareSetTimeAndDateComponent() {
        statusIcon.setName("FwComponent_" + COMPONENT_NAME + "_statusIcon");
        label.setName("Label_" + COMPONENT_NAME);
        build();
    }

    @Override
    protected String getTitle() {
        return ResourceBundlePAP.TRANSLATOR.translate("command.time-sync");
    }
}
