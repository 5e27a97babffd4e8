/*
 * Single hub upgrade step: runStep first sets the index map and then gives the worker its upgrade
 * context.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.service.firmwarescan.UpgradeContext;

import java.util.HashMap;
import java.util.Map;

class HubFirmwareStepAction extends FirmwareStepAction<HubFirmwareInstallTask> {

    /**
     * Passed to the superclass as this action's step type.
     */
    private static final int STEP_TYPE = 1;
    private final UpgradeContext upgradeContext;

    HubFirmwareStepAction(final UpgradeContext upgradeContext, final UpgradeCallback callback,
            final Confirmable confirmable) {
        super(STEP_TYPE, callback, confirmable);
        this.upgradeContext = upgradeContext;
    }

    @Override
    void runStep(final StepTarget target) {
        initIndexMap();
        this.getWorker().setImageInfo(upgradeContext);
    }

    private void initIndexMap() {
        final Map<Integer, Integer> map = new HashMap<>();
        // There is only one hub image, so its list position 0 maps to worker index 0.
        map.put(0, 0);
        super.setIndexMap(map);
    }
}
