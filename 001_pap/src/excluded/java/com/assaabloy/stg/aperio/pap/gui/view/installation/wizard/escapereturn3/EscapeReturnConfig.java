/*
 * Holds one immutable set of escape-return settings and turns it into the ordered list of device
 * commands that getValuePairs returns. The privacy-mode command comes first unless its mode is
 * unknown. The escape-return command follows, and the ingress command comes last, added only when
 * escape return is enabled. The escape-return command is chosen from two flags, the main enable
 * flag and the automatic relock flag, and the unlock time is used only when both are set.
 * Equality, hashing and the text form are all computed by reflection over the fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.escapereturn3;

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
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Configuration for configuring Escape Return functionality.
 */
public class EscapeReturnConfig implements ValuePairProvider {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults are escape return off, automatic relock on with an unlock time of 240 (the top of
     * the page's 0 to 240 range), privacy mode disabled and ingress off.
     */
    public static final EscapeReturnConfig DEFAULT = new EscapeReturnConfig(
        false,
        true,
        new ApCmdU8(240L),
        ApCmdConfPrivacyMode.DISABLED,
        false);

    private final boolean escapeReturnEnabled;
    /**
     * Despite its name, this flag holds the automatic relock choice: the page fills it from the
     * relock checkbox and reads it back into that box.
     */
    private final boolean escapeAndReturnEnabled;
    private final ApCmdU8 unlockTime;
    private final ApCmdConfPrivacyMode privacyMode;
    private final boolean ingressEnabledFlag;

    /**
     * <p>Constructor.</p>
     *
     * @param escapeReturnEnabled
     *            Whether or not escape return should be enabled.
     * @param escapeAndReturnEnabled
     *            Whether or not the lock should re-lock automatically
     *            after the defined unlock time.
     * @param unlockTime
     *            The time after which the lock re-locks automatically.
     */
    public EscapeReturnConfig(boolean escapeReturnEnabled,
                              boolean escapeAndReturnEnabled,
                              ApCmdU8 unlockTime,
                              ApCmdConfPrivacyMode privacyMode,
                              boolean ingressEnabled) {

        this.escapeReturnEnabled = escapeReturnEnabled;
        this.escapeAndReturnEnabled = escapeAndReturnEnabled;
        this.unlockTime = unlockTime;
        this.privacyMode = privacyMode;
        this.ingressEnabledFlag = ingressEnabled;
    }

    @Override
    public boolean equals(Object other) {
        return EqualsBuilder.reflectionEquals(this, other);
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
        List<ValuePair> messages = new ArrayList<>();

        addPrivacyModeCommand(messages);

        messages.addAll(escapeReturnCommands());
        messages.addAll(ingressCommands());

        return messages;
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    /**
     * Example: enabled with relock on gives createEnabled(unlockTime), enabled with relock off
     * gives createAutomaticRelockDisabled and ignores the unlock time, and disabled gives
     * createDisabled whatever the other flags hold.
     */
    public ApCmdConfEscapeReturn escapeReturnCommand() {
        if (!isEscapeReturnEnabled()) {
            return ApCmdConfEscapeReturn.createDisabled();
        } else {
            return isEscapeAndReturnEnabled()
                ? ApCmdConfEscapeReturn.createEnabled(unlockTime)
                : ApCmdConfEscapeReturn.createAutomaticRelockDisabled();
        }
    }

    public ApCmdExtendedConfEscapeAndReturnOnIngress ingressCommand() {
        return new ApCmdExtendedConfEscapeAndReturnOnIngress(
            ApCmdBoolean.fromBoolean(ingressEnabledFlag)
        );
    }

    /**
     * Reports whether the mode is supported, not whether the user selected it;
     * isPrivacyModeSelected answers the latter.
     */
    public boolean isPrivacyModeActive() {
        return privacyMode.isSupported();
    }

    public ApCmdConfPrivacyMode getPrivacyMode() {
        return privacyMode;
    }

    ApCmdU8 getUnlockTime() {
        return unlockTime;
    }

    public boolean isEscapeReturnEnabled() {
        return escapeReturnEnabled;
    }

    boolean isEscapeAndReturnEnabled() {
        return escapeAndReturnEnabled;
    }

    boolean isPrivacyModeSelected() {
        return privacyMode.isEnabled();
    }

    boolean isIngressEnabled() {
        return ingressEnabledFlag;
    }

    private void addPrivacyModeCommand(Collection<ValuePair> messages) {
        ApCmdConfPrivacyMode privacyMode = getPrivacyMode();

        // An unknown mode adds no command, so the list then starts with the escape-return entry.
        if (!privacyMode.isUnknown()) {
            messages.add(ValuePairFactory.fromFirst(privacyMode));
        }
    }

    private Collection<ValuePair> escapeReturnCommands() {
        List<ValuePair> messages = escapeReturnCommand().getValuePairs();

        // When the command expands to a single pair marked to skip its title, that pair is
        // replaced by one built from the command itself. Any other result, including several
        // pairs, is passed on unchanged.
        if (messages.size() == 1 && messages.get(0).hasSkipTitle()) {
            return Collections.singletonList(ValuePairFactory.fromFirst(escapeReturnCommand()));
        } else {
            return messages;
        }
    }

    private Collection<? extends ValuePair> ingressCommands() {
        if (isEscapeReturnEnabled()) {
            return Collections.singletonList(ValuePairFactory.fromFirst(ingressCommand()));
        } else {
            // Escape & Return on Ingress is only sent if Escape & Return is enabled
            return Collections.emptyList();
        }
    }
}
