/*
 * Holds one immutable set of escape-and-return choices from EscapeReturnConfigurationPanel and
 * turns them into device datagrams and summary value pairs. getApCmdConfEscapeReturn maps the
 * three escape-and-return values onto one datagram, and getValuePairs lists privacy mode, that
 * datagram and the optional on-ingress setting in that order. equals, hashCode and toString
 * reflect over all instance fields, so a new field joins equality automatically.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfPrivacyMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedConfEscapeAndReturnOnIngress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.escapereturn.ApCmdConfEscapeReturn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class EscapeReturnDataModel implements ValuePairProvider {

    /**
     * Escape-and-return off, relock on, unlock time 240, privacy mode disabled and no on-ingress
     * setting, because the four-argument constructor is used.
     */
    public static final EscapeReturnDataModel DEFAULT = new EscapeReturnDataModel(
            false, true, new ApCmdU8(240L), ApCmdConfPrivacyMode.DISABLED);

    private final boolean escapeReturnEnabled;
    private final boolean automaticLockingEnabled;
    private final ApCmdU8 defaultUnlockTime;
    private final ApCmdConfPrivacyMode privacyMode;
    // null when the device has no escape-and-return on ingress setting
    private final ApCmdExtendedConfEscapeAndReturnOnIngress escapeReturnOnIngress;

    public EscapeReturnDataModel(boolean escapeReturnEnabled, boolean automaticLockingEnabled,
            ApCmdU8 defaultUnlockTime, ApCmdConfPrivacyMode privacyMode) {
        // A null on-ingress setting marks a device without that option; the getters and
        // getValuePairs all check for it.
        this(escapeReturnEnabled, automaticLockingEnabled, defaultUnlockTime, privacyMode, null);
    }

    public EscapeReturnDataModel(boolean escapeReturnEnabled, boolean automaticLockingEnabled,
            ApCmdU8 defaultUnlockTime, ApCmdConfPrivacyMode privacyMode, boolean escapeReturnOnIngressEnabled) {
        // Wraps the plain boolean in the on-ingress datagram, so a model from this constructor
        // always has a non-null on-ingress setting.
        this(escapeReturnEnabled, automaticLockingEnabled, defaultUnlockTime, privacyMode,
                new ApCmdExtendedConfEscapeAndReturnOnIngress(ApCmdBoolean.instantiateApCmdBoolean(escapeReturnOnIngressEnabled)));
    }

    private EscapeReturnDataModel(boolean escapeReturnEnabled, boolean automaticLockingEnabled,
            ApCmdU8 defaultUnlockTime, ApCmdConfPrivacyMode privacyMode,
            ApCmdExtendedConfEscapeAndReturnOnIngress escapeReturnOnIngress) {
        this.escapeReturnEnabled = escapeReturnEnabled;
        this.automaticLockingEnabled = automaticLockingEnabled;
        this.defaultUnlockTime = defaultUnlockTime;
        this.privacyMode = privacyMode;
        this.escapeReturnOnIngress = escapeReturnOnIngress;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares every instance field reflectively, so a model with no on-ingress setting never
        // equals one whose on-ingress setting is false.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        addPrivacyModeIfNotUnknown(valuePairs);
        valuePairs.addAll(createValuePairsForApCmdConfEscapeReturn());
        // Escape-and-return on ingress is only listed while escape-and-return is enabled.
        if (escapeReturnOnIngress != null && isEscapeAndReturnEnabled()) {
            valuePairs.add(ValuePairFactory.createValuePairWithTitle(escapeReturnOnIngress));
        }
        return valuePairs;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    /**
     * A disabled mode ignores both relock and unlock time. Enabled with relock carries the unlock
     * time, for example 240. Enabled without relock carries no time.
     */
    public ApCmdConfEscapeReturn getApCmdConfEscapeReturn() {
        if (!isEscapeAndReturnEnabled()) {
            return ApCmdConfEscapeReturn.createDisabled();
        }

        if (isAutomaticLockingEnabled()) {
            return ApCmdConfEscapeReturn.createEnabled(defaultUnlockTime);
        }
        return ApCmdConfEscapeReturn.createEnabledWithAutomaticRelockDisabled();
    }

    public boolean isPrivacyModeSupported() {
        return privacyMode.isSupported();
    }

    public ApCmdConfPrivacyMode getApCmdConfPrivacyMode() {
        return privacyMode;
    }

    /**
     * Only for a model made with the escape-and-return on ingress setting; null otherwise.
     */
    public ApCmdExtendedConfEscapeAndReturnOnIngress getApCmdExtendedConfEscapeAndReturnOnIngress() {
        return escapeReturnOnIngress;
    }

    boolean isEscapeReturnOnIngressEnabled() {
        // A missing on-ingress setting counts as disabled.
        return escapeReturnOnIngress != null && escapeReturnOnIngress.getEscapeAndReturnOnIngress().isTrue();
    }

    ApCmdU8 getDefaultUnlockTime() {
        return defaultUnlockTime;
    }

    boolean isEscapeAndReturnEnabled() {
        return escapeReturnEnabled;
    }

    boolean isAutomaticLockingEnabled() {
        return automaticLockingEnabled;
    }

    boolean isPrivacyModeEnabled() {
        return privacyMode.isEnabled();
    }

    private void addPrivacyModeIfNotUnknown(Collection<ValuePair> valuePairs) {
        ApCmdConfPrivacyMode apCmdConfPrivacyMode = getApCmdConfPrivacyMode();
        // A privacy mode that reports itself as unknown is left out of the summary entirely.
        if (!apCmdConfPrivacyMode.isUnknown()) {
            valuePairs.add(ValuePairFactory.createValuePairWithTitle(apCmdConfPrivacyMode));
        }
    }

    private Collection<ValuePair> createValuePairsForApCmdConfEscapeReturn() {
        List<ValuePair> valuePairs = getApCmdConfEscapeReturn().getValuePairs();
        // a single plain value is shown as one titled entry instead
        if (valuePairs.size() == 1 && valuePairs.get(0).isSingleValueKeyPair()) {
            return Collections.singletonList(ValuePairFactory.createValuePairWithTitle(getApCmdConfEscapeReturn()));
        }
        return valuePairs;
    }
}
