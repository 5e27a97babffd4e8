/*
 * Wraps a 16-bit polling interval in seconds as a datagram, read and written as a single U16.
 * DEFAULT holds 10 seconds and DISABLED holds the U16 disabled value. toString picks between a
 * disabled text and a formatted interval, and getMessages shows that text without a title.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdValued;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdPollingInterval")
public class ApCmdPollingInterval extends ApCmdDatagram implements Labelled, ApCmdValued, Encodable {
    public static final ApCmdPollingInterval DEFAULT = new ApCmdPollingInterval(ApCmdU16.of(10));
    public static final ApCmdPollingInterval DISABLED = new ApCmdPollingInterval(ApCmdU16.DISABLED);
    public static final long MIN_INTERVAL_IN_SECONDS = 5;
    private static final long serialVersionUID = 3391728670676928228L;

    private final ApCmdU16 intervalInSeconds;

    public ApCmdPollingInterval(ApCmdU16 valueInSeconds) {
        this.intervalInSeconds = valueInSeconds;
    }

    public ApCmdPollingInterval(ReadAperioCommand payload) {
        intervalInSeconds = payload.readU16();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(intervalInSeconds);
    }

    public ApCmdU16 getIntervalInSeconds() {
        return intervalInSeconds;
    }

    @Override
    public String toString() {
        // Compares with DISABLED by equality, so only that exact value yields the disabled text.
        // Any other value, 10 for example, is formatted into the polling-interval.value message.
        return DISABLED.equals(this) ?
                Messages.INSTANCE.getMessage("boolean.field.description.disabled") :
                Messages.INSTANCE.getMessage("polling-interval.value", intervalInSeconds.toString());
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "polling-interval.title";
    }

    @Override
    public List<Message> getMessages() {
        // skipTitle shows only the value text, which toString has already worded.
        return Collections.singletonList(MessageFactory.skipTitle(toString()));
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    /**
     * Enabled means any nonzero interval. This test is separate from the DISABLED comparison in
     * toString.
     */
    public boolean isEnabled() {
        return intervalInSeconds.isNonZero();
    }
}
