/*
 * Routes command dispatches from a listener proxy to whatever delegate is currently set, starting
 * from a do-nothing delegate so that dispatching before any real delegate is installed is
 * harmless. The shared INSTANCE is an anonymous subclass that only changes its text form to the
 * translated unknown label.
 */
package com.assaabloy.stg.aperio.pap.service.operation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.FormattedMessage;
import com.assaabloy.stg.aperio.pap.service.command.CommandResults;

/**
 * The base device operation. This operation forwards commands from any listeners
 * of the operation to the underlying device operation implementation.
 */
public class BaseDeviceOperation extends ListenerProxy implements CommandChannel {

    public final static BaseDeviceOperation INSTANCE = new BaseDeviceOperation() {
        @Override
        public String toString() {
            return CommonTranslatedMessages.UNKNOWN;
        }
    };

    public BaseDeviceOperation() {
        super.setDelegate(NoOpDeviceOperation.INSTANCE);
    }

    @Override
    public void setDelegate(ComHubSelector selector) {
        super.setDelegate(selector);
    }

    /**
     * The delegate is cast to CommandChannel on every dispatch, so any selector passed to
     * setDelegate must also implement CommandChannel or this throws ClassCastException.
     */
    @Override
    public void dispatchCommand(CommandResults results) {
        ((CommandChannel)getDelegate()).dispatchCommand(results);
    }

    /**
     * Every callback and dispatch is an empty body, so the default delegate swallows all events
     * and commands.
     */
    private abstract static class NoOpDeviceOperation implements CommandChannel {

        public static final ComHubSelector INSTANCE = new NoOpDeviceOperation() {};

        @Override
        public void onStart() {

        }

        @Override
        public void onStatus(FormattedMessage message) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void dispatchCommand(CommandResults results) {

        }
    }
}
