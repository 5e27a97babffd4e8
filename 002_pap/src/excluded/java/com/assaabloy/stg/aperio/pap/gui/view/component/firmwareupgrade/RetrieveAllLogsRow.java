package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.common.Messages;

/**
 * Row for the retrieve all logs option in the configuration dialog.
 */
class RetrieveAllLogsRow extends FwUpgradeRow {

    RetrieveAllLogsRow() {
        buildLayout();
        setName("RetrieveAllLogs");
    }

    @Override
    String getTitleText() {
        return Messages.INSTANCE.getMessage("fw-upgrade.config.retrieve-all-logs");
    }

    @Override
    String getDescription() {
        // Returns the message key itself, not its translated text.
        return "fw-upgrade.config.retrieve-all-logs.title";
    }

}
