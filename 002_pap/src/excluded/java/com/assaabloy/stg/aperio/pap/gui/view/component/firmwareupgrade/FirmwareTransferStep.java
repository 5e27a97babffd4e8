/*
 * Transfer step for a single image, allowing one retry, that gives its FirmwareUpgradeTask the
 * upgrade parameters each time it runs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.util.HashMap;
import java.util.Map;

import com.assaabloy.stg.aperio.pap.service.firmware.FirmwareUpgradeParams;

class FirmwareTransferStep extends ImageListModel<FirmwareUpgradeTask> {

    private static final int RETRY_LIMIT = 1;
    private final FirmwareUpgradeParams imageInfo;

    FirmwareTransferStep(FirmwareUpgradeParams imageInfo, FwUpgradeCallback callback) {
        super(RETRY_LIMIT, callback);
        this.imageInfo = imageInfo;
    }

    @Override
    void onRun(Entry item) {
        // Retry counts restart as a single entry, key 0 with count 0, and the task gets its
        // parameters before it starts.
        resetRetries();
        getTask().setImageInfo(imageInfo);
    }

    private void resetRetries() {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, 0);
        setRetryCounts(map);
    }
}
