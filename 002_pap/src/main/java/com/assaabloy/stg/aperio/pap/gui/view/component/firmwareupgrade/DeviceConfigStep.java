/*
 * Upgrade step panel that shows only the translated device configuration label and adds no other
 * content.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

class DeviceConfigStep extends FwPanelBase {
    DeviceConfigStep() {
        buildWithLabel(ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.device-configuration"));
    }

    @Override
    void layoutContent(PanelBuilder builder) {
        // empty
    }
}
