/*
 * Wraps one ApCmdExtendedDataRetentionPeriod command, pairing an enabled flag with a day count, as
 * the value the retention panel and wizard exchange. It is built from a flag and a 16-bit day
 * value, or from a command read off the lock. It exposes the command, its value pairs and the
 * matching RetentionSwitch.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.audittrail;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedDataRetentionPeriod;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RetentionPeriodSetting implements ValuePairProvider {

    /**
     * DEFAULT is declared before DEFAULT_PERIOD_DAYS yet still gets 30 days. A static final long
     * set from a literal is a compile-time constant and is inlined into createDefault.
     */
    public static final RetentionPeriodSetting DEFAULT = createDefault();
    public static final long DEFAULT_PERIOD_DAYS = 30;

    private final ApCmdExtendedDataRetentionPeriod apCmd;

    public RetentionPeriodSetting(ApCmdBoolean enabled, ApCmdU16 period) {
        apCmd = new ApCmdExtendedDataRetentionPeriod(enabled, period);
    }

    public RetentionPeriodSetting(ApCmdExtendedDataRetentionPeriod apCmd) {
        this.apCmd = apCmd;
    }

    private static RetentionPeriodSetting createDefault() {
        // The default is disabled with 30 days, and both GDPR pages and the panel fall back to it.
        return new RetentionPeriodSetting(ApCmdBoolean.FALSE, new ApCmdU16(DEFAULT_PERIOD_DAYS));
    }

    public ApCmdExtendedDataRetentionPeriod getApCmdExtendedDataRetentionPeriod() {
        return apCmd;
    }

    public boolean isEnabled() {
        return apCmd.isEnabled();
    }

    public RetentionSwitch getSwitch() {
        // Returns null when the flag matches no switch constant.
        return RetentionSwitch.fromApCmd(apCmd.getEnabled());
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return apCmd.getValuePairs();
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Reflective comparison covers the single apCmd field, so equality follows the command's
        // own equals.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
