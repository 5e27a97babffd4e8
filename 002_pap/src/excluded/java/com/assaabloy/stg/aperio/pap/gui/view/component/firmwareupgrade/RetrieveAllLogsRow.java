/*
 * Configuration row for retrieving all logs, with a translated title; getDescription returns its
 * key untranslated. The layout is built before the component name is set.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

class RetrieveAllLogsRow extends FwUpgradeRow {

    RetrieveAllLogsRow() {
        buildLayout();
        setName("RetrieveAllLogs");
    }

    @Override
    String getTitleText() {
        return ResourceBundlePAP.TRANSLATOR.translate("fw-upgrade.config.retrieve-all-logs");
    }

    @Override
    String getDescription() {
        return "fw-upgrade.config.retrieve-all-logs.title";
    }

}
