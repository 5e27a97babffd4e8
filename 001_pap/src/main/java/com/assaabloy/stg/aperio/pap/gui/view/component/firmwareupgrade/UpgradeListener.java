package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

/**
 * Told by an upgrade worker when its background run is done and of each command result it reports.
 */
interface UpgradeListener {

    void onWorkerDone();

    void handleCommandResult(CommandResults result);
}
