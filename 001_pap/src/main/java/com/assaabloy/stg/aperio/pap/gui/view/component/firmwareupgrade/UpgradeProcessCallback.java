/*
 * Lifecycle contract for an upgrade step: start it, report completion with command results or
 * failure with an exception, retry after a failure, or cancel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

public interface UpgradeProcessCallback
{
    void start();

    void onOperationDone(CommandResults results);

    void onFailure(Exception e);

    void retry();

    void cancel();
}
