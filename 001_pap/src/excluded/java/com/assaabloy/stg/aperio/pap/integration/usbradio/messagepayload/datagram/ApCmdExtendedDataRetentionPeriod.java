package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageFactory;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * Datagram holding an enable flag and an audit trail retention period in days. The bounds are 0 to
 * 3653 days; a 16-bit unsigned field can hold them.
 */
@XStreamAlias("ApCmdExtendedDataRetentionPeriod")
public class ApCmdExtendedDataRetentionPeriod extends ApCmdDatagram implements Labelled, Encodable {

    /**
     * MIN_PERIOD_DAYS and MAX_PERIOD_DAYS are not enforced by this class; the constructors take
     * any value.
     */
    public static final long MIN_PERIOD_DAYS = 0;

    public static final long MAX_PERIOD_DAYS = 3653;

    @XStreamAlias("enabled")
    private final ApCmdBoolean enabled;

    @XStreamAlias("auditTrailRetentionPeriod")
    private final ApCmdU16 auditTrailRetentionPeriod;

    public ApCmdExtendedDataRetentionPeriod(ApCmdBoolean enabled, ApCmdU16 auditTrailPeriod) {
        this.enabled = enabled;
        this.auditTrailRetentionPeriod = auditTrailPeriod;
    }

    /**
     * Reads the flag before the period; toBytes writes them in the same order.
     */
    public ApCmdExtendedDataRetentionPeriod(ReadAperioCommand reader) {
        this.enabled = reader.readBoolean();
        this.auditTrailRetentionPeriod = reader.readU16();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(enabled, auditTrailRetentionPeriod);
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "audit-trail-retention-restriction";
    }

    @Override
    public List<Message> getMessages() {
        List<Message> messages = new ArrayList<>();
        // The enabled or disabled text is added without a title. The period is added only when the
        // flag is true, so a disabled setting shows one message.
        messages.add(MessageFactory.skipTitle(isEnabled() ? Messages.INSTANCE.getMessage("audit-trail-records-enable") : Messages.INSTANCE.getMessage("audit-trail-records-disable")));
        if (isEnabled()) {
            messages.add(new Message("audit-trail-retention-period.days", auditTrailRetentionPeriod.getEffectiveValue()));
        }
        return messages;
    }

    @Override
    public boolean isSatisfied() {
        return false;
    }

    public ApCmdBoolean getEnabled() {
        return enabled;
    }

    public ApCmdU16 getAuditTrailRetentionPeriod() {
        return auditTrailRetentionPeriod;
    }

    public boolean isEnabled() {
        return enabled.isTrue();
    }
}
