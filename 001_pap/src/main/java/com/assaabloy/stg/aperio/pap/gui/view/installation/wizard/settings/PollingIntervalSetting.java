/*
 * Pairs a fixed polling mode with a polling interval as one immutable value and lists both as
 * label/value pairs for display. The factories give the common shapes: disabled pairs both
 * DISABLED values, defaultSetting pairs a DISABLED mode with the default interval, and
 * createChecked folds any disabled interval into disabled. Equality and hash are reflection based
 * over the two fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.settings;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPollingInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.FixedPollingConf;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class PollingIntervalSetting implements ValuePairProvider {
    private final FixedPollingConf mode;
    private final ApCmdPollingInterval interval;

    public PollingIntervalSetting(FixedPollingConf mode, ApCmdPollingInterval interval) {
        this.mode = mode;
        this.interval = interval;
    }

    /**
     * Both parts are DISABLED, and createChecked returns this for any disabled interval.
     */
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
     * When the interval is disabled the given mode is dropped and the disabled setting is
     * returned instead.
     */
    public static PollingIntervalSetting createChecked(FixedPollingConf mode, ApCmdPollingInterval interval) {
        if (interval.isDisabled()) {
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

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> messages = new ArrayList<>();
        // Interval rows come before mode rows in the list.
        messages.addAll(interval.getValuePairs());
        messages.addAll(mode.getValuePairs());
        return messages;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Reflection equality compares mode and interval, so the result depends on those types'
        // own equals.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }


}
