/*
 * Wraps a list of radio channel numbers.
 */
package com.assaabloy.stg.aperio.pap.service.storage.ossinterface.manufacturerproductdata;

import java.util.ArrayList;
import java.util.List;

public class RadioChannels {

    protected List<Integer> channel;

    public void setChannel(List<Integer> channel) {
        this.channel = channel;
    }

    /**
     * Creates and keeps an empty ArrayList on first access when none was set, so callers can add
     * channels to the returned list directly; toString still shows null until this has run.
     */
    public List<Integer> getChannel() {
        if (channel == null) {
            channel = new ArrayList<>();
        }
        return channel;
    }

    @Override
    public String toString() {
        return "RadioChannels{" +
            "channel=" + channel +
            '}';
    }
}
