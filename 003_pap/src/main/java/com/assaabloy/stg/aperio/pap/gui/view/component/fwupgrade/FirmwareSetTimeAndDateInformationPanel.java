package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

/**
 * Displays extra information about Set Time and Date firmware panel, if needed..
 *
 */
class FirmwareSetTimeAndDateInformationPanel extends AbstractFirmwareInformationPanel {

    /**
     * Uses the same translation key as the check box label of the "Set Time and Date" component,
     * so both show the same text.
     */
    FirmwareSetTimeAndDateInformationPanel() {
        build(ResourceBundlePAP.TRANSLATOR.translate("command.time-sync"));
	}

    /**
     * This panel shows only the name line that build() adds.
     */
    @Override
    void addExtraInformation(PanelBuilder builder) {
        // Nothing to add here.
    }
}
