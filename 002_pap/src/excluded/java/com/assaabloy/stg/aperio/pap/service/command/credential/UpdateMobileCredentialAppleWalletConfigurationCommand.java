/*
 * Sends an Apple Wallet ECP configuration to the lock as one command. Whether it is sent, whether
 * the command counts as required, which wizard event is reported and which display message is
 * shown all follow the configuration's isEnabled flag. The card provider is used only as the
 * message argument. Neither constructor argument is checked for null, yet runOnComHub and
 * getDisplayEntries dereference them.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.CardProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.WalletCommandStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CredentialAware;
import com.assaabloy.stg.aperio.pap.service.command.SetupAware;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

@XStreamAlias("UpdateMobileCredentialAppleWalletConfigurationCommand")
public class UpdateMobileCredentialAppleWalletConfigurationCommand extends AbstractLockCommand implements Describable, CredentialAware, SetupAware {

    @XStreamAlias("appleWalletEcpConfiguration")
    private final ApCmdParamAppleWalletEcpCfg paramAppleWalletEcpCfg;
    @XStreamAlias("mobileCredentialCardProvider")
    private final CardProvider mobileCredentialCardProvider;

    public UpdateMobileCredentialAppleWalletConfigurationCommand(final ApCmdParamAppleWalletEcpCfg paramAppleWalletEcpCfg, final CardProvider mobileCredentialCardProvider) {

        this.paramAppleWalletEcpCfg = paramAppleWalletEcpCfg;
        this.mobileCredentialCardProvider = mobileCredentialCardProvider;
    }

    @Override
    public void runOnComHub(final CommandContext<?> session) {

        // When the configuration is disabled this method sends nothing and only logs. No disabling
        // payload goes out from here.
        if (paramAppleWalletEcpCfg.isEnabled()) {
            Logger.trace(() -> "Updating Apple Wallet ECP configuration in the lock.");
            // The ECP configuration goes out under the generic RFID configuration parameter id,
            // not under an id of its own.
            session.send(ParamId.APCMD_PARAMID_CONF_RFID, paramAppleWalletEcpCfg);
        } else {
            Logger.trace(() -> "Apple Wallet ECP configuration is disabled, only an update of RFID search order will be sent to the lock");
        }
    }

    @Override
    public boolean isRequired() {
        return paramAppleWalletEcpCfg.isEnabled();
    }

    @Override
    public Optional<WalletCommandStep.WalletEvent> findWizardStep() {
        // The Optional is never empty. An enabled configuration gives APPLE_WALLET_ADDED, and a
        // disabled one gives APPLE_WALLET_DISABLED.
        return Optional.of(isRequired() ? WalletCommandStep.WalletEvent.APPLE_WALLET_ADDED : WalletCommandStep.WalletEvent.APPLE_WALLET_DISABLED);
    }

    @Override
    public String getName() {

        return "rfid-configuration.mobile-credentials.title";
    }

    @Override
    public List<CommandParameter> getDependencies() {

        // The command lists itself as its single dependency.
        return Collections.singletonList(this);
    }

    @Override
    public boolean isExtended() {
        return false;
    }

    @Override
    public CredentialCommand getCredentialType() {
        // The credential type comes from getConfigCommand on the ECP configuration.
        return paramAppleWalletEcpCfg.getConfigCommand();
    }

    @Override
    public List<ConfigProperty> getDisplayEntries() {
        List<ConfigProperty> displayEntries = new ArrayList<>();
        // Both branches add exactly one entry and differ only in the message key. The provider's
        // toString is passed as the message argument, for example into the enable text when ECP is
        // on.
        if (isRequired()) {
            displayEntries.add(DisplayEntryFactory.create(Messages.INSTANCE.getMessage(getEnabledTitleKey(), mobileCredentialCardProvider.toString())));
        } else {
            displayEntries.add(DisplayEntryFactory.create(Messages.INSTANCE.getMessage(getDisabledTitleKey(), mobileCredentialCardProvider.toString())));
        }

        return displayEntries;
    }

    private String getEnabledTitleKey() {
        return "command.rfid-configuration.enable.mob-cred.apple.wallet";
    }

    private String getDisabledTitleKey() {
        return "command.rfid-configuration.disable.mob-cred.apple.wallet";
    }

    @Override
    public boolean isSetupOnly() {
        return false;
    }
}
