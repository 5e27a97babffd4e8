/*
 * Used by the IP hub upgrade steps with a retry limit of 1. The result flag and the controller
 * passed to onResult go unused, so success and failure are not told apart here.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import java.util.List;
import java.util.Map;

/**
 * Upgrade callbacks that only pass on the retry counts of a result and ignore all other events.
 */
public class NoOpUpgradeCallbacks extends UpgradeCallbackBase {

    private static final int RETRY_LIMIT = 1;

    NoOpUpgradeCallbacks(ImageListView view) {
        super(view, RETRY_LIMIT);
    }

    @Override
    public void onResult(boolean result, Map<Integer, Integer> responses, ControllerBase<?> controller) {
        // The responses map replaces the stored retry counts.
        super.setRetryCounts(responses);
    }

    @Override
    void onInit() {

    }

    @Override
    void onCancel() {

    }

    @Override
    void onProgress() {

    }

    @Override
    void onComplete() {

    }

    @Override
    void onError() {

    }

    @Override
    void onImagesReady(List<Integer> imageIds) {

    }

    @Override
    void onClose() {

    }

    @Override
    void onReset() {

    }
}
