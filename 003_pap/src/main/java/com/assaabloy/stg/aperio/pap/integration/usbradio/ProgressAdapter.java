package com.assaabloy.stg.aperio.pap.integration.usbradio;

/**
 * No-op ProgressListener: subclasses override only the callbacks they need, and NULL serves
 * wherever a listener is required but progress is ignored.
 */
public abstract class ProgressAdapter implements ProgressListener {

    public static final ProgressListener NULL = new ProgressAdapter() { };

    @Override
    public void beforeStart() { }

    @Override
    public void onProgress(ProgressEvent event) { }

    @Override
    public void afterEnd() { }

    @Override
    public void done() { }
}
