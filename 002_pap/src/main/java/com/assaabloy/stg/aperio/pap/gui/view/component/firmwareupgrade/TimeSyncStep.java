/*
 * Upgrade step panel that shows only the translated time sync label and adds no other content.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

class TimeSyncStep extends FwPanelBase {
    TimeSyncStep() {
        buildWithLabel(ResourceBundlePAP.TRANSLATOR.translate("command.time-sync"));
    }

    @Override
    void layoutContent(PanelBuilder builder) {
        // empty
    }
}
