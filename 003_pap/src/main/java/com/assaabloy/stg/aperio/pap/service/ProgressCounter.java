/*
 * Counts steps for a ProgressListener. Each progress() call raises the count, starting from zero,
 * and sends it with the fixed total, key and arguments; with total 3, three calls report 1/3, 2/3
 * and 3/3. The count is not capped at the total. The arguments array is cloned, so later changes
 * to the caller's array do not reach the events.
 */
package com.assaabloy.stg.aperio.pap.service;

import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressEvent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ProgressListener;

public class ProgressCounter {
    private final ProgressListener progressListener;
    private final int totalProgress;
    private final String messageTranslationKey;
    private final Object[] messageTranslationArgs;
    private int progressCount;

    public ProgressCounter(ProgressListener progressListener,
                           int totalProgress, String messageTranslationKey, Object... messageTranslationArgs) {
        this.progressListener = progressListener;
        this.totalProgress = totalProgress;
        this.messageTranslationKey = messageTranslationKey;
        this.messageTranslationArgs = messageTranslationArgs.clone();
    }

    public void progress() {
        progressCount++;
        progressListener.onProgress(new ProgressEvent(progressCount, totalProgress,
                messageTranslationKey, messageTranslationArgs));
    }
}
