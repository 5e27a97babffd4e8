/*
 * Lists the radio channels the program may use: every valid channel, minus channel 26 unless
 * enabled, with ALLOWED_RADIO_CHANNELS built from the profile property.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.gui.util.CommaSeparatedValueWriter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RadioChannels {

    private final List<ApCmdChannel> allowedRadioChannels;
    public static final RadioChannels ALLOWED_RADIO_CHANNELS = new RadioChannels(PapProfileProperties.USE_CHANNEL_26);

    public RadioChannels(boolean enableChannel26) {
        // Removal works on a copy, leaving the list from getValidChannels untouched; the result is
        // then wrapped so callers of the getter cannot change it.
        List<ApCmdChannel> radioChannels = new ArrayList<>(ApCmdChannel.getValidChannels());
        if (!enableChannel26) {
            radioChannels.remove(ApCmdChannel.CH_26);
        }
        this.allowedRadioChannels = Collections.unmodifiableList(radioChannels);
    }

    public List<ApCmdChannel> getAllowedRadioChannels() {
        return allowedRadioChannels;
    }

    public boolean areChannelsAllowed(List<ApCmdChannel> apCmdChannels) {
        // An empty list counts as allowed, since containsAll is true for it.
        return this.allowedRadioChannels.containsAll(apCmdChannels);
    }

    public boolean isChannelAllowed(ApCmdChannel channel) {
        return this.allowedRadioChannels.contains(channel);
    }

    @Override
    public String toString() {
        return "Radio Channels " + CommaSeparatedValueWriter.toSeparatedString(allowedRadioChannels);
    }
}
