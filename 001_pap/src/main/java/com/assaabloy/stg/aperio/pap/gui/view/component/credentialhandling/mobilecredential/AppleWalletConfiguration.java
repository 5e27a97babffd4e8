/*
 * Wraps one Apple Wallet ECP configuration datagram parameter as a CredentialOption so that
 * mobile-credential models can hold it. Every getter except getConfig reads straight through the
 * wrapped object. Equality and hashing are reflective over that single field, so two wrappers
 * match when their config fields compare equal.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleAuthMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleTerminalSubtype;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Represents the Apple Wallet configuration.
 */

public class AppleWalletConfiguration extends CredentialOption {

    private final ApCmdParamAppleWalletEcpCfg config;

    /**
     * No null check is made here; a null config is noticed only when a delegating getter
     * dereferences it.
     */
    public AppleWalletConfiguration(final ApCmdParamAppleWalletEcpCfg config) {
        this.config = config;
    }

    public ApCmdParamAppleWalletEcpCfg getConfig() {
        return config;
    }

    public boolean isEnabled() {
        return config.isEnabled();
    }

    public AppleAuthMode getAuthMode() {
        return config.getRequestedAuthorization();
    }

    public ApCmdU8[] getData() {
        return config.getTci();
    }

    public AppleTerminalSubtype getTerminalSubtype() {
        return config.getTerminalSubtype();
    }

    /**
     * Labels come from the wrapped config's getValuePairs, and details from its getDetailMessages.
     */
    public List<ValuePair> getLabels() {
        return config.getValuePairs();
    }

    public List<ValuePair> getDetails() {
        return config.getDetailMessages();
    }

    @Override
    public boolean equals(Object o) {
        // Reflection compares every non-static, non-transient field, which here is only config, so
        // equality follows config's own equals; null or an unrelated class gives false.
        return EqualsBuilder.reflectionEquals(o, this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
