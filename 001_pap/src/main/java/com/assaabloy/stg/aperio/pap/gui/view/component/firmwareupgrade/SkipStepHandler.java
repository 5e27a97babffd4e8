/*
 * Upgrade step sequence in which every step hook does nothing. Its step count of 1 is passed to
 * the superclass. Only onResult has an effect: it reinitialises the superclass operations from the
 * reported index map. FirmwareFileUpgradePage uses it as the callback of its single hub step.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.util.List;
import java.util.Map;

public class SkipStepHandler extends UpgradeOperationSequence {

    private static final int DEFAULT_STEP = 1;

    SkipStepHandler(final FirmwareUpgradePanel component) {
        super(component, DEFAULT_STEP);
    }

    @Override
    void beginStep() {
    }

    @Override
    void endStep() {
    }

    @Override
    void runTimeSync() {
    }

    @Override
    void runSettingsSync() {
    }

    @Override
    void runLogRetrieval() {
    }

    @Override
    void setUpdateTargets(final List<Integer> indexList) {
    }

    @Override
    void onFinish() {
    }

    @Override
    void onCancel() {
    }

    @Override
    public void onResult(final boolean successful, final Map<Integer, Integer> indexMap,
            final UpgradeWorker<?> action) {
        super.initOperations(indexMap);
    }
}
