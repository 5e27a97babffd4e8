/*
 * Builds one lock command from MobileCredentialSettings that can hold two mobile DESFire
 * configurations. When run, it sends a block for each configuration that is present. Each block
 * selects a fixed multi-RFID active index and then sends the matching RFID configuration, then key
 * diversification if enabled. The card provider decides which configuration is listed as a
 * dependency and whether the display shows the disable-all text. Whether the command is required
 * depends only on the Apple Wallet configuration.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.common.CommandParameter;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.AppleWalletDesfireConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.Mifare2GoDesfireConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.CardProvider;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.MobileCredentialSettings;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.WalletCommandStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ConfigState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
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

@XStreamAlias("UpdateMobileCredentialCommand")
public class UpdateMobileCredentialCommand extends AbstractLockCommand implements CommandParameter, CredentialAware, SetupAware {

    /**
     * The two configuration fields may be null, and so may their inner DESFire configuration.
     * hasAppleWalletDesfire and hasMifare2GoDesfire guard every use in runOnComHub and
     * getDisplayEntries.
     */
    @XStreamAlias("appleWalletDesfireConfiguration")
    private final AppleWalletDesfireConfiguration appleWalletDesfireConfiguration;
    @XStreamAlias("mifare2GoDesfireConfiguration")
    private final Mifare2GoDesfireConfiguration mifare2GoDesfireConfiguration;

    /**
     * These are fixed payloads for the extended active-index parameter, one per configuration slot
     * this command writes. They are static and shared by every instance, and each is sent just
     * before the configuration it precedes.
     */
    private static final ApCmdPayload MOB_WALLET_DESFIRE_PRIV
            = new ApCmdMultiRfidActiveIndex(ApCmdU8.of(6L));
    private static final ApCmdPayload MOB_WALLET_DESFIRE
            = new ApCmdMultiRfidActiveIndex(ApCmdU8.of(7L));
    private static final ApCmdPayload MOB_MF2GO_DESFIRE
            = new ApCmdMultiRfidActiveIndex(ApCmdU8.of(8L));

    @XStreamAlias("mobileCredentialCardProvider")
    private final CardProvider mobileCredentialCardProvider;

    /**
     * The settings object must not be null. The constructor reads it once and keeps only the three
     * values it returns.
     */
    public UpdateMobileCredentialCommand(final MobileCredentialSettings settings) {

        this.appleWalletDesfireConfiguration = settings.getAppleWalletDesfireConfiguration();
        this.mifare2GoDesfireConfiguration = settings.getMifare2GoDesfireConfiguration();
        this.mobileCredentialCardProvider = settings.getCardProvider();
    }

    @Override
    public void runOnComHub(final CommandContext<?> session) {

        // The Mifare2Go block runs before the Apple Wallet block when both are present. Within a
        // block, the active index is sent first, then the RFID configuration, then optionally the
        // key diversification, so the later sends follow the index chosen just before them.
        if (hasMifare2GoDesfire()) {
            Logger.trace(() -> "Sending Mifare2Go credentials");
            session.send(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX, MOB_MF2GO_DESFIRE);
            session.send(ParamId.APCMD_PARAMID_CONF_RFID, mifare2GoDesfireConfiguration.getDesfireConfiguration());
            // The diversification is sent only while the configuration state is enabled. A
            // disabled configuration still sends its index and configuration, so the lock receives
            // the disabled state.
            if (mifare2GoDesfireConfiguration.getDesfireConfiguration().getConfigState().isEnabled()) {
                session.send(ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION, mifare2GoDesfireConfiguration.getKeyDiversification());
            }
        }
        if (hasAppleWalletDesfire()) {
            Logger.trace(() -> "Sending Apple Wallet Desfire credentials");
            session.send(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX, MOB_WALLET_DESFIRE);
            session.send(ParamId.APCMD_PARAMID_CONF_RFID, appleWalletDesfireConfiguration.getDesfireConfiguration());
            if (appleWalletDesfireConfiguration.getDesfireConfiguration().getConfigState().isEnabled()) {
                session.send(ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION, appleWalletDesfireConfiguration.getKeyDiversification());
            }

            // The ECP configuration is sent while index 7 is still the last one selected, between
            // the public and the private DESFire configuration.
            if (appleWalletDesfireConfiguration.getEcpConfiguration().isEnabled()) {
                Logger.trace(() -> "Updating Apple Wallet ECP configuration in the lock.");
                session.send(ParamId.APCMD_PARAMID_CONF_RFID, appleWalletDesfireConfiguration.getEcpConfiguration());
            } else {
                Logger.trace(() -> "Apple Wallet ECP configuration is disabled");
            }

            // The private configuration uses its own index (6) and is gated by getEnabledState
            // rather than getConfigState. Here too the diversification follows only when enabled.
            session.send(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX, MOB_WALLET_DESFIRE_PRIV);
            session.send(ParamId.APCMD_PARAMID_CONF_RFID, appleWalletDesfireConfiguration.getPrivateDesfireConfiguration());
            if (appleWalletDesfireConfiguration.getPrivateDesfireConfiguration().getEnabledState().isEnabled()) {
                session.send(ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION, appleWalletDesfireConfiguration.getPrivateKeyDiversification());
            }
        }
    }

    private boolean hasAppleWalletDesfire() {
        // A configuration counts as present only when both it and its DESFire configuration exist.
        // An object whose DESFire part is null is skipped completely.
        return appleWalletDesfireConfiguration != null && appleWalletDesfireConfiguration.getDesfireConfiguration() != null;
    }

    private boolean hasMifare2GoDesfire() {
        return mifare2GoDesfireConfiguration != null && mifare2GoDesfireConfiguration.getDesfireConfiguration() != null;
    }

    @Override
    public String getName() {

        return "rfid-configuration.mobile-credentials.title";
    }

    @Override
    public List<CommandParameter> getDependencies() {

        // The provider picks at most one configuration to list ahead of the command itself.
        // TRANSACT lists the Apple Wallet configuration, OTHER_MIFARE_2GO lists the Mifare2Go one,
        // and any other provider, such as NONE, yields only this command.
        List<CommandParameter> commandParams = new ArrayList<>();
        if (mobileCredentialCardProvider == CardProvider.TRANSACT) {
            commandParams.add(appleWalletDesfireConfiguration);
        } else if (mobileCredentialCardProvider == CardProvider.OTHER_MIFARE_2GO) {
            commandParams.add(mifare2GoDesfireConfiguration);
        }
        commandParams.add(this);

        return commandParams;
    }

    @Override
    public boolean isExtended() {
        return false;
    }

    @Override
    public CredentialCommand getCredentialType() {
        // The credential type is fixed and does not change with the card provider or with which
        // configurations are present.
        return CredentialCommand.APCMD_MOB_WALLET_DESFIRE;
    }

    /**
     * Required when either Apple Wallet ECP or the Apple Wallet DESFire configuration is enabled;
     * the Mifare 2GO settings do not affect it. Without an Apple Wallet configuration it is not
     * required.
     */
    @Override
    public boolean isRequired() {
        return appleWalletDesfireConfiguration != null && (appleWalletDesfireConfiguration.getEcpConfiguration().isEnabled() || appleWalletDesfireConfiguration.getDesfireConfiguration().getConfigState().isEnabled());
    }

    @Override
    public Optional<WalletCommandStep.WalletEvent> findWizardStep() {
        // The wizard event follows isRequired. For example, a Mifare2Go-only setup is not required
        // and reports APPLE_WALLET_DISABLED.
        return Optional.of(isRequired() ? WalletCommandStep.WalletEvent.APPLE_WALLET_ADDED : WalletCommandStep.WalletEvent.APPLE_WALLET_DISABLED);
    }

    @Override
    public List<ConfigProperty> getDisplayEntries() {
        // NONE short-circuits to the disable-all text. Any other provider gets one entry joining
        // the iOS and Android state messages with a comma.
        if (mobileCredentialCardProvider == CardProvider.NONE) {
            return Collections.singletonList(DisplayEntryFactory.create(Messages.INSTANCE.getMessage("rfid-configuration.mob-cred.disable-all.details")));
        } else {
            // For example, an enabled Apple Wallet configuration and no Mifare2Go configuration
            // give the iOS message filled with the enabled word and the Android message filled
            // with the disabled word.
            return Collections.singletonList(
                    DisplayEntryFactory.create(Messages.INSTANCE.getMessage("rfid-configuration.mob-cred.ios.enabled",
                            describeEnabledState(hasAppleWalletDesfire() ? appleWalletDesfireConfiguration.getDesfireConfiguration().getConfigState() : null))
                            + ", " + Messages.INSTANCE.getMessage("rfid-configuration.mob-cred.android.enabled",
                            describeEnabledState(hasMifare2GoDesfire() ? mifare2GoDesfireConfiguration.getDesfireConfiguration().getConfigState() : null)))
            );
        }
    }

    /**
     * Turns the enabled flag into the localized enabled or disabled word used in the display
     * entry; a missing state counts as disabled.
     */
    private String describeEnabledState(ConfigState configState) {
        return Messages.INSTANCE.getMessage(configState != null && configState.isEnabled()
                ? "boolean.field.description.enabled"
                : "boolean.field.description.disabled");
    }

    @Override
    public boolean isSetupOnly() {
        // The command runs outside setup as well.
        return false;
    }
}
