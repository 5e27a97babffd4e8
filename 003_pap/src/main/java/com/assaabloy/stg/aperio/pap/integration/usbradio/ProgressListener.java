/*
 * Callbacks for an operation that reports progress: before it starts, per-step events, after it
 * ends, and done. ListenerProxy uses NULL as its default.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio;

import java.util.EventListener;

public interface ProgressListener extends EventListener {
    /**
     * Ignores every callback, so holders can forward without a null check.
     */
    ProgressListener NULL = new ProgressListener() {
        @Override
        public void done() { }

        @Override
        public void beforeStart() {
        }

        @Override
        public void onProgress(final ProgressEvent event) {
        }

        @Override
        public void afterEnd() {
        }
    };

    void beforeStart();

    void onProgress(ProgressEvent event);

    void afterEnd();

    void done();
}
