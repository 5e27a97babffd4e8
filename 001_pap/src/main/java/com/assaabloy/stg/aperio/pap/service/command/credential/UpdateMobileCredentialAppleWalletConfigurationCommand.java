/*
 * Sends an Apple Wallet ECP reader configuration to the lock and describes it for display. The
 * configuration and card provider are fixed at construction. executeLock sends the configuration
 * only while it reports itself enabled. isEnabled, getCredentialState and getValuePairs all read
 * that same enabled flag, so what is displayed matches what is sent. getCredentialConfig reports
 * the configuration's own reader type.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.CardProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.MobileCredentialPage.CredentialState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.assaabloy.stg.aperio.pap.service.command.StateReporter;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

@XStreamAlias("UpdateMobileCredentialAppleWalletConfigurationCommand")
public class UpdateMobileCredentialAppleWalletConfigurationCommand
    extends AbstractLockCommand
    implements Presentable, Displayable, StateReporter
{
    @XStreamAlias("appleWalletEcpConfiguration")
    private final ApCmdParamAppleWalletEcpCfg paramAppleWalletEcpCfg;

    @XStreamAlias("mobileCredentialCardProvider")
    private final CardProvider mobileCredentialCardProvider;

    /**
     * Neither argument is null-checked. executeLock, isEnabled and getCredentialConfig dereference
     * the ECP configuration, and getValuePairs dereferences the card provider, so callers must
     * pass non-null values.
     */
    public UpdateMobileCredentialAppleWalletConfigurationCommand(
        final ApCmdParamAppleWalletEcpCfg appleWalletEcpCfg,
        final CardProvider mobileCredentialCardProvider)
    {
        this.paramAppleWalletEcpCfg = appleWalletEcpCfg;
        this.mobileCredentialCardProvider = mobileCredentialCardProvider;
    }

    @Override
    public void executeLock(final LockSession<?> lockService) throws ServiceException {
        // When the configuration is disabled, this command sends nothing and only writes the trace
        // message. When it is enabled, the configuration goes out under APCMD_PARAMID_CONF_RFID
        // through sendWithoutLogging.
        if (paramAppleWalletEcpCfg.isEnabled()) {
            Logger.trace(() -> "Updating Apple Wallet ECP configuration in the lock.");
            lockService.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID, paramAppleWalletEcpCfg);
        } else {
            Logger.trace(() -> "Apple Wallet ECP configuration is disabled, only an update of RFID search order will be sent to the lock");
        }
    }

    @Override
    public boolean isEnabled() {
        return paramAppleWalletEcpCfg.isEnabled();
    }

    @Override
    public Optional<CredentialState> getCredentialState() {
        // Always present: APPLE_WALLET_ADDED when the ECP configuration is enabled,
        // APPLE_WALLET_DISABLED otherwise.
        return Optional.of(isEnabled() ?
            CredentialState.APPLE_WALLET_ADDED : CredentialState.APPLE_WALLET_DISABLED);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mobile-credentials.title";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The command supplies its own value pairs, so the extended description is an immutable
        // one-element list holding this.
        return Collections.singletonList(this);
    }

    @Override
    public boolean isDesfireConfig() {
        return false;
    }

    /**
     * Taken from the configuration rather than fixed, unlike isDesfireConfig, which always answers
     * false.
     */
    @Override
    public ApCmdReaderType getCredentialConfig() {
        return paramAppleWalletEcpCfg.getReaderType();
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Produces exactly one pair, from the enable key or the disable key with the card
        // provider's toString inserted. For example, an enabled configuration yields the
        // translated command.rfid-configuration.enable.mob-cred.apple.wallet text naming the
        // provider.
        final var messages = new ArrayList<ValuePair>();
        if (isEnabled()) {
            messages.add(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate(
                getEnableKey(), mobileCredentialCardProvider.toString())));
        } else {
            messages.add(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate(
                getDisableKey(), mobileCredentialCardProvider.toString())));
        }
        return messages;
    }

    private String getEnableKey() {
        return "command.rfid-configuration.enable.mob-cred.apple.wallet";
    }

    private String getDisableKey() {
        return "command.rfid-configuration.disable.mob-cred.apple.wallet";
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

}
