package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings;

import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageGroup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Immutable pairing of fixed-polling mode and interval, shown to the user as a message group.
 */
public class PollingIntervalSetting implements MessageGroup {
    private final FixedPollingConf mode;
    private final ApCmdPollingInterval interval;

    public PollingIntervalSetting(FixedPollingConf mode, ApCmdPollingInterval interval) {
        this.mode = mode;
        this.interval = interval;
    }

    public static PollingIntervalSetting disabled() {
        return new PollingIntervalSetting(FixedPollingConf.DISABLED, ApCmdPollingInterval.DISABLED);
    }

    public static PollingIntervalSetting create(FixedPollingConf mode, ApCmdPollingInterval interval) {
        return new PollingIntervalSetting(mode, interval);
    }

    public static PollingIntervalSetting defaultSetting() {
        return new PollingIntervalSetting(FixedPollingConf.DISABLED, ApCmdPollingInterval.DEFAULT);
    }

    /**
     * When interval.isEnabled() is true the given mode is dropped and the disabled setting is
     * returned instead.
     */
    public static PollingIntervalSetting createChecked(FixedPollingConf mode, ApCmdPollingInterval interval) {
        if (interval.isEnabled()) {
            return disabled();
        }
        return create(mode, interval);
    }

    public FixedPollingConf getMode() {
        return mode;
    }

    public ApCmdPollingInterval getInterval() {
        return interval;
    }

    /**
     * Interval messages come before mode messages; this order is what the user sees.
     */
    @Override
    public List<Message> getMessages() {
        List<Message> messages = new ArrayList<>();
        messages.addAll(interval.getMessages());
        messages.addAll(mode.getMessages());
        return messages;
    }

    /**
     * Always false for this group.
     */
    @Override
    public boolean isSatisfied() {
        return false;
    }

    /**
     * Reflection-based equality compares both fields, so two settings with equal mode and interval
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }


}
