/*
 * Lists the notifications an upgrade run sends: start, received commands, retry, error,
 * cancellation, completion and the final result. It also lets the run ask whether the user holds a
 * permission.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.service.command.CommandArguments;

import java.util.Map;

/**
 * Upgrade callbacks.
 */
interface FwUpgradeCallback {

    void onUpgradeFinished(boolean success, Map<Integer,Integer> parseResult, FwUpgradeResult<?> result);

    void onStarted();

    void onCommandReceived(CommandArguments arguments);

    void onCancelled();

    void onCompleted();

    void onError(Exception e);

    void onRetry();

    boolean hasPermission(int permission);
}
