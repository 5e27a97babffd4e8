/*
 * Sends a wallet ECP reader configuration to a lock and reports the resulting credential state to
 * the installation wizard. The wrapped ApCmdParamAppleWalletEcpCfg drives every method. Its
 * enabled flag decides whether executeLock writes APCMD_PARAMID_CONF_RFID at all and which state
 * getCredentialState returns. Its reader type is reported as the credential config.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.MobileCredentialPage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.Displayable;
import com.assaabloy.stg.aperio.pap.service.command.StateReporter;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.tinylog.Logger;

@XStreamAlias("UpdateAppleWalletEcpConfigurationCommand")
public class UpdateAppleWalletEcpConfigurationCommand extends AbstractLockCommand implements Displayable, StateReporter {

    @XStreamAlias("appleWalletEcpConfiguration")
    private final ApCmdParamAppleWalletEcpCfg paramAppleWalletEcpCfg;

    public UpdateAppleWalletEcpConfigurationCommand(ApCmdParamAppleWalletEcpCfg paramAppleWalletEcpCfg) {
        this.paramAppleWalletEcpCfg = paramAppleWalletEcpCfg;
    }

    @Override
    public void executeLock(LockSession<?> service) throws ServiceException {
        // When the configuration is disabled, this command writes nothing to the lock and only
        // logs a trace line.
        if (paramAppleWalletEcpCfg.isEnabled()) {
            Logger.trace(() -> "Updating Apple Wallet ECP configuration in the lock.");
            service.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID, paramAppleWalletEcpCfg);
        }else {
            Logger.trace(() -> "Apple Wallet ECP configuration is disabled, only an update of RFID search order will be sent to the lock");
        }
    }

    @Override
    public boolean isEnabled() {
        return paramAppleWalletEcpCfg.isEnabled();
    }

    @Override
    public Optional<MobileCredentialPage.CredentialState> getCredentialState() {
        // Always present: enabled maps to APPLE_WALLET_ADDED and disabled to
        // APPLE_WALLET_DISABLED, so callers never get an empty Optional from this command.
        return Optional.of(isEnabled() ? MobileCredentialPage.CredentialState.APPLE_WALLET_ADDED : MobileCredentialPage.CredentialState.APPLE_WALLET_DISABLED);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.apple.wallet.ecp.title";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        // The configuration object supplies its own display lines, so this command adds none of
        // its own.
        return Collections.singletonList(paramAppleWalletEcpCfg);
    }

    @Override
    public boolean isDesfireConfig() {
        return false;
    }

    @Override
    public ApCmdReaderType getCredentialConfig() {
        // Read from the configuration instead of a constant, so the reported type follows whatever
        // reader type the wrapped object holds.
        return paramAppleWalletEcpCfg.getReaderType();
    }
}
