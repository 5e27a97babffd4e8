/*
 * Pushes mobile-credential reader settings to the lock for two providers, Mifare2Go and Apple
 * Wallet, in a fixed sequence of sends, and describes those settings for display. The constructor
 * copies both configurations and the card provider out of MobileCredentialSettings2. executeLock
 * handles a provider only when its main configuration exists. For each slot it selects a
 * multi-RFID index, then sends that slot's configuration and, when active, its key
 * diversification. The display methods choose entries by card provider, while isEnabled and
 * getCredentialState look only at the Apple Wallet configuration.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.service.session.LockSession;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.AppleWalletDesfireConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.Mifare2GoDesfireConfiguration;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.CardProvider;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential.MobileCredentialSettings2;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidsearch.MobileCredentialPage.CredentialState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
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

@XStreamAlias("UpdateMobileCredentialCommand")
public class UpdateMobileCredentialCommand
    extends AbstractLockCommand
    implements ValuePairProvider, Displayable, StateReporter
{

    @XStreamAlias("appleWalletDesfireConfiguration")
    private final AppleWalletDesfireConfiguration appleWalletDesfireConfiguration;

    @XStreamAlias("mifare2GoDesfireConfiguration")
    private final Mifare2GoDesfireConfiguration mifare2GoDesfireConfiguration;

    /**
     * Slot indexes sent under EXTENDED_MULTI_RFID_ACTIVE_INDEX: 6 before the Apple Wallet private
     * configuration, 7 before the Apple Wallet DESFire and ECP configurations, and 8 before the
     * Mifare2Go configuration.
     */
    private static final ApCmdDataType MOB_WALLET_DESFIRE_PRIV  = new ApCmdMultiRfidActiveIndex(new ApCmdU8(6L));
    private static final ApCmdDataType MOB_WALLET_DESFIRE       = new ApCmdMultiRfidActiveIndex(new ApCmdU8(7L));
    private static final ApCmdDataType MOB_MF2GO_DESFIRE        = new ApCmdMultiRfidActiveIndex(new ApCmdU8(8L));

    @XStreamAlias("mobileCredentialCardProvider")
    private final CardProvider mobileCredentialCardProvider;

    /**
     * Either configuration may come back null from the settings. executeLock skips a provider in
     * that case, but isEnabled and getValuePairs dereference the configurations directly.
     */
    public UpdateMobileCredentialCommand(final MobileCredentialSettings2 settings) {
        this.appleWalletDesfireConfiguration = settings.getAppleWalletDesfire();
        this.mifare2GoDesfireConfiguration = settings.getMifare2GoDesfire();
        this.mobileCredentialCardProvider = settings.getType();
    }

    /**
     * Example: Mifare2Go active, Apple Wallet DESFire inactive, ECP enabled and private active
     * gives nine sends in this order: index 8, Mifare2Go cfg, its key diversification, index 7,
     * DESFire cfg, ECP cfg, index 6, private cfg, private key diversification. If a send throws,
     * the remaining sends are not made.
     */
    @Override
    public void executeLock(LockSession<?> lockService) throws ServiceException {

        // Mifare2Go goes first: index 8, then its configuration, then key diversification only
        // when the configuration's active state is enabled.
        if (hasMifare2Go()) {
            Logger.trace(() -> "Sending Mifare2Go credentials");
            lockService.sendWithoutLogging(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX, MOB_MF2GO_DESFIRE);
            lockService.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID, mifare2GoDesfireConfiguration.getCfg());
            if (mifare2GoDesfireConfiguration.getCfg().getActive().isEnabled()) {
                lockService.sendWithoutLogging(ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION, mifare2GoDesfireConfiguration.getKeyDiversification());
            }
        }

        if (hasAppleWallet()) {

            Logger.trace(() -> "Sending Apple Wallet Desfire credentials");

            // Index 7 stays selected for both the DESFire configuration and the ECP configuration
            // that follows. The slot changes to 6 only before the private configuration.
            lockService.sendWithoutLogging(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX,
                MOB_WALLET_DESFIRE);
            lockService.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID,
                appleWalletDesfireConfiguration.getDesfireConfig());
            if (appleWalletDesfireConfiguration.getDesfireConfig().getActive().isEnabled()) {
                lockService.sendWithoutLogging(
                        ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION,
                        appleWalletDesfireConfiguration.getDesfireKeyDiversification());
            }

            // A disabled ECP configuration is not sent at all. The DESFire and private
            // configurations are sent whether active or not, and only their key diversification
            // depends on the active flag.
            if (appleWalletDesfireConfiguration.getEcpConfig().isEnabled()) {
                Logger.trace(() -> "Updating Apple Wallet ECP configuration in the lock.");

                lockService.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID,
                    appleWalletDesfireConfiguration.getEcpConfig());
            } else {
                Logger.trace(() -> "Apple Wallet ECP configuration is disabled");
            }

            lockService.sendWithoutLogging(ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX,
                MOB_WALLET_DESFIRE_PRIV);
            lockService.sendWithoutLogging(LegacyParamId.APCMD_PARAMID_CONF_RFID,
                appleWalletDesfireConfiguration.getPrivConfig());
            if (appleWalletDesfireConfiguration.getPrivConfig().getActive().isEnabled()) {
                lockService.sendWithoutLogging(
                    ExtendedParamId.EXTENDED_DESFIRE_KEY_DIVERSIFICATION,
                    appleWalletDesfireConfiguration.getPrivKeyDiversification());
            }

        }

    }

    /**
     * Only the DESFire configuration is tested here. The ECP and private configurations are
     * dereferenced in executeLock without checks, so they must be present whenever the DESFire
     * configuration is.
     */
    private boolean hasAppleWallet() {
        return appleWalletDesfireConfiguration != null
            && appleWalletDesfireConfiguration.getDesfireConfig() != null;
    }

    private boolean hasMifare2Go() {
        return mifare2GoDesfireConfiguration != null
            && mifare2GoDesfireConfiguration.getCfg() != null;
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.mobile-credentials.title";
    }

    @Override
    public List<ValuePairProvider> getExtendedDescription() {
        final List<ValuePairProvider> configs = new ArrayList<>();

        // The provider decides the extra entry: TRANSACT adds the Apple Wallet configuration,
        // OTHER_MIFARE_2GO adds the Mifare2Go one, and any other value, NONE included, adds
        // nothing. This command is always appended last, so the list holds one or two items.
        if (mobileCredentialCardProvider == CardProvider.TRANSACT) {
            configs.add(appleWalletDesfireConfiguration);
        } else if (mobileCredentialCardProvider == CardProvider.OTHER_MIFARE_2GO) {
            configs.add(mifare2GoDesfireConfiguration);
        }
        configs.add(this);

        return configs;
    }

    @Override
    public boolean isDesfireConfig() {
        return false;
    }

    @Override
    public ApCmdReaderType getCredentialConfig() {
        // A fixed reader type, whichever providers are configured.
        return ApCmdReaderType.APCMD_MOB_WALLET_DESFIRE;
    }

    @Override
    public boolean isEnabled() {
        // True when the Apple Wallet ECP configuration is enabled or its DESFire configuration is
        // active; Mifare2Go state plays no part. The Apple Wallet configuration and both of these
        // sub-configurations must be non-null.
        return appleWalletDesfireConfiguration.getEcpConfig().isEnabled() ||
            appleWalletDesfireConfiguration.getDesfireConfig().getActive().isEnabled();
    }

    @Override
    public Optional<CredentialState> getCredentialState() {
        return Optional.of(isEnabled() ?
            CredentialState.APPLE_WALLET_ADDED : CredentialState.APPLE_WALLET_DISABLED);
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // NONE yields only the disable-all text. Any other provider yields one pair that joins the
        // iOS and Android texts with ", ", each filled by describeFlag from the Apple Wallet
        // DESFire and Mifare2Go active states, so both configurations must exist here.
        if (mobileCredentialCardProvider == CardProvider.NONE) {
            return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.disable-all.details")));
        } else {
            return Collections.singletonList(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.ios.enabled", describeFlag(appleWalletDesfireConfiguration.getDesfireConfig().getActive()))
                    + ", " +
                    ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.android.enabled", describeFlag(mifare2GoDesfireConfiguration.getCfg().getActive()))));
        }
    }

    private String describeFlag(final ApCmdCfgState apCmdActiveConfig) {
        // Maps the active flag to the translated enabled or disabled description.
        return ResourceBundlePAP.TRANSLATOR.translate(apCmdActiveConfig.isEnabled()
            ? "boolean.field.description.enabled"
            : "boolean.field.description.disabled");
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

}
