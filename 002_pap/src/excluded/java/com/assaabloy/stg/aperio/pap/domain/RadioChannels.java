/*
 * Holds a read-only snapshot of all radio channels, taken at construction, and offers a shared
 * INSTANCE for membership checks and display.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.gui.util.CollectionJoiner;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadioChannels {

    private final List<ApCmdChannel> channels;

    public static final RadioChannels INSTANCE = new RadioChannels();

    public RadioChannels() {
        // no modification please!
        channels = Collections.unmodifiableList(new ArrayList<>(ApCmdChannel.allChannels()));
    }


    public List<ApCmdChannel> getChannels() {
        return channels;
    }


    /**
     * An empty list yields true, and duplicates do no harm because only membership is tested.
     */
    public boolean containsChannels(List<ApCmdChannel> requiredChannels) {
        return channels.containsAll(requiredChannels);
    }


    @Override
    public String toString() {
        return "Radio Channels " + CollectionJoiner.join(channels);
    }
}
