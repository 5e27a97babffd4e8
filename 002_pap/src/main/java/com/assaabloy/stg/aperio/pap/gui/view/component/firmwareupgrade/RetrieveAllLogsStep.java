/*
 * Upgrade step panel that shows only the translated log retrieval label and adds no other content.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

class RetrieveAllLogsStep extends FwPanelBase {
    RetrieveAllLogsStep() {
        buildWithLabel(ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.retrieve-all-logs"));
    }

    @Override
    void layoutContent(PanelBuilder builder) {
        // empty
    }
}
