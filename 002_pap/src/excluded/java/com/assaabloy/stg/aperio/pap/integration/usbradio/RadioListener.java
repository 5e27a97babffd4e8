package com.assaabloy.stg.aperio.pap.integration.usbradio;

import com.assaabloy.stg.aperio.pap.common.CommandMessage;
import com.assaabloy.stg.aperio.pap.common.Duration;
import com.assaabloy.stg.aperio.pap.common.EventContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;

import java.util.EventListener;

/**
 * Interface for receiving notifications on radio events.
 */
public interface RadioListener extends EventListener {

    /**
     * A command has been received.
     * 
     * @param command the command message.
     * @param context the event context.
     */
    void onCommand(CommandMessage command, EventContext context);

    /**
     * A notification event has been received.
     * 
     * @param notification the notification.
     * @param context the event context.
     */
    void onNotification(Duration notification, EventContext context);

    /**
     * The radio has connected.
     */
    void onConnected();

    /**
     * The radio has disconnected.
     */
    void onDisconnected();

    /**
     * The radio port has changed.
     */
    void onPortChanged(Device devices);

}
