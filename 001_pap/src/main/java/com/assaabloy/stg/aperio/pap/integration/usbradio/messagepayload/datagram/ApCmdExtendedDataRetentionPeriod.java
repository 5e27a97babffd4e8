/*
 * Holds an audit trail retention setting made of an ApCmdBoolean enabled flag and an ApCmdU16
 * period, decoded from a ReadAperioCommand or given directly. toApCmd emits the flag then the
 * period, the same order the reader constructor reads them. getValuePairs shows a translated
 * enabled or disabled line and adds the period only when the flag is set.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ApCmdExtendedDataRetentionPeriod")
public class ApCmdExtendedDataRetentionPeriod extends ApCmd implements Presentable, ApCmdDataType {

    /**
     * Period bounds in days, 0 and 3653, exposed as public constants; both constructors store the
     * period as given.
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
     * Reads the flag before the period. toApCmd must keep this order so a decoded value re-encodes
     * unchanged.
     */
    public ApCmdExtendedDataRetentionPeriod(ReadAperioCommand reader) throws ServiceException{
        this.enabled = reader.readBoolean();
        this.auditTrailRetentionPeriod = reader.readU16();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(enabled, auditTrailRetentionPeriod);
    }

    @Override
    public String getTitleTranslationKey() {
        return titleKey();
    }

    public static String titleKey() {
        return "audit-trail-retention-restriction";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> messages = new ArrayList<>();
        // The first pair is always a single value holding the translated enabled or disabled text.
        messages.add(ValuePairFactory.createSingleValuePair(isEnabled() ? ResourceBundlePAP.TRANSLATOR.translate("audit-trail-records-enable") : ResourceBundlePAP.TRANSLATOR.translate("audit-trail-records-disable")));
        // With the flag enabled and a period of 30, two pairs result, the second keyed
        // "audit-trail-retention-period.days" with 30 from toLong. With the flag disabled, only
        // one pair results, although toApCmd still sends the period.
        if (isEnabled()) {
            messages.add(new ValuePair("audit-trail-retention-period.days", auditTrailRetentionPeriod.toLong()));
        }
        return messages;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    public ApCmdBoolean getEnabled() {
        return enabled;
    }

    public ApCmdU16 getAuditTrailRetentionPeriod() {
        return auditTrailRetentionPeriod;
    }

    /**
     * Plain boolean view of the flag through isTrue; getValuePairs calls it to choose both the
     * text and whether the period appears.
     */
    public boolean isEnabled() {
        return enabled.isTrue();
    }
}
