package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

import java.util.Map;

interface UpgradeCallback {
    /**
     * Carries the overall outcome, a map of integer counts keyed by integer, and the worker that
     * runs the step.
     */
    void onResult(boolean result, Map<Integer, Integer> binFilesCount, UpgradeWorker<?> upgradeWorker);

    void onStarted();

    void onCommand(CommandResults commandResult);

    void onCancelled();

    void onPaused();

    void onError(Exception e);

    void onFinished();

    /**
     * Asked before an upload of the given number of bin files; returning false stops the process
     * there.
     */
    boolean canContinue(int binCountToUpload);
}
