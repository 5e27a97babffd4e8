/*
 * Wraps one Apple Wallet ECP configuration and writes it to the RFID configuration parameter only
 * when that configuration is enabled. The same enabled flag drives the other answers. isRequired
 * returns it, and findWizardStep turns it into the added or disabled wallet event. The
 * configuration is also the only dependency and supplies the credential type.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.WalletCommandStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.assaabloy.stg.aperio.pap.service.command.SetupAware;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

@XStreamAlias("UpdateAppleWalletEcpConfigurationCommand")
public class UpdateAppleWalletEcpConfigurationCommand extends AbstractLockCommand implements CredentialAware, SetupAware {

    @XStreamAlias("appleWalletEcpConfiguration")
    private final ApCmdParamAppleWalletEcpCfg paramAppleWalletEcpCfg;

    /**
     * The configuration is stored as given, with no null check. Almost every method calls into it,
     * so a null would fail on first use.
     */
    public UpdateAppleWalletEcpConfigurationCommand(final ApCmdParamAppleWalletEcpCfg paramAppleWalletEcpCfg) {
        this.paramAppleWalletEcpCfg = paramAppleWalletEcpCfg;
    }

    @Override
    public void runOnComHub(final CommandContext<?> cc) {
        if (paramAppleWalletEcpCfg.isEnabled()) {
            Logger.trace(() -> "Updating Apple Wallet ECP configuration in the lock.");
            cc.writeParameter(ParamId.APCMD_PARAMID_CONF_RFID, paramAppleWalletEcpCfg);
        } else {
            // In the disabled case nothing is written by this command. The log text refers to a
            // separate RFID search order update.
            Logger.trace(() -> "Apple Wallet ECP configuration is disabled, only an update of RFID search order will be sent to the lock");
        }
    }

    @Override
    public boolean isRequired() {
        return paramAppleWalletEcpCfg.isEnabled();
    }

    @Override
    public Optional<WalletCommandStep.WalletEvent> findWizardStep() {
        // The result is never empty. For example, an enabled configuration gives
        // APPLE_WALLET_ADDED and a disabled one gives APPLE_WALLET_DISABLED.
        return Optional.of(isRequired() ? WalletCommandStep.WalletEvent.APPLE_WALLET_ADDED : WalletCommandStep.WalletEvent.APPLE_WALLET_DISABLED);
    }

    @Override
    public String getName() {
        return "rfid-configuration.apple.wallet.ecp.title";
    }

    @Override
    public List<CommandParameter> getDependencies() {
        return Collections.singletonList(paramAppleWalletEcpCfg);
    }

    @Override
    public boolean isExtended() {
        return false;
    }

    @Override
    public CredentialCommand getCredentialType() {
        // The type comes from the wrapped configuration, not from a constant as in the other
        // credential commands.
        return paramAppleWalletEcpCfg.getCredentialType();
    }
}
