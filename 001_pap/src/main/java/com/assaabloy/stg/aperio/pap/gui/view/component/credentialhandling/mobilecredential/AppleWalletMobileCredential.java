/*
 * Models the Apple Wallet mobile credential option as a CardProvider mode plus one
 * AppleWalletConfiguration. Each constructor builds that configuration once by wrapping an
 * ApCmdParamAppleWalletEcpCfg, made from an enabled flag, auth mode, terminal subtype and byte
 * parameters. fromMode gives a disabled placeholder and fromConfig gives an enabled option built
 * from the caller's values. The same configuration and mode later feed the update command, the
 * translated details line and the display value pair.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleAuthMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleTerminalSubtype;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMobileCredentialAppleWalletConfigurationCommand;

import java.util.Collections;
import java.util.List;

public final class AppleWalletMobileCredential extends MobileCredentialModel<AppleWalletConfiguration>
{
    /**
     * Threshold for hasEnoughParams: an array of 2 parameters fails the check, while 3 or more
     * pass.
     */
    private static final int MIN_PARAM_COUNT = 3;

    private final AppleWalletConfiguration config;
    private final CardProvider mode;

    /**
     * Used only by fromConfig; the mode is stored as given and only read back later.
     */
    private AppleWalletMobileCredential(boolean enabled, AppleAuthMode authMode, AppleTerminalSubtype subtype, ApCmdU8[] params, CardProvider mode)
    {
        config = AppleWalletMobileCredential.buildConfig(enabled, authMode, subtype, params);
        this.mode = mode;
    }

    /**
     * Disabled variant for a mode: no reader parameters, NOT_REQUIRED authentication and the
     * UNIVERSITY subtype, so only the mode carries caller data.
     */
    public static AppleWalletMobileCredential fromMode(CardProvider mode)
    {
        return new AppleWalletMobileCredential(false, mode);
    }

    private AppleWalletMobileCredential(boolean enabled, CardProvider mode)
    {
        config = AppleWalletMobileCredential.buildConfig(enabled, AppleAuthMode.NOT_REQUIRED,
                                                         AppleTerminalSubtype.UNIVERSITY,
                                                         new ApCmdU8[0]);
        this.mode = mode;
    }

    /**
     * Always enabled; the params array goes into the configuration exactly as passed.
     */
    public static AppleWalletMobileCredential fromConfig(AppleAuthMode authMode, AppleTerminalSubtype subtype,
                                                         ApCmdU8[] params, CardProvider mode)
    {
        return new AppleWalletMobileCredential(true, authMode, subtype, params, mode);
    }

    /**
     * Shared by both constructors; note that the enabled flag is the last argument of
     * ApCmdParamAppleWalletEcpCfg, not the first.
     */
    private static AppleWalletConfiguration buildConfig(boolean enabled, AppleAuthMode authMode,
                                                        AppleTerminalSubtype subtype, ApCmdU8[] params)
    {
        return new AppleWalletConfiguration(new ApCmdParamAppleWalletEcpCfg(authMode, subtype, params, enabled));
    }

    /**
     * Delegates to getConfig, so both accessors return the same instance built at construction.
     */
    @Override public AppleWalletConfiguration getConfiguration()
    {
        return getConfig();
    }

    public AppleWalletConfiguration getConfig()
    {
        return config;
    }

    public CredentialType getType()
    {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    public UpdateMobileCredentialAppleWalletConfigurationCommand createUpdateCommand()
    {
        // Builds a new command on every call from the configuration's inner getConfig() value and
        // the stored mode.
        return new UpdateMobileCredentialAppleWalletConfigurationCommand(getConfig().getConfig(), getMode());
    }

    public ApCmdReaderType getCommandType()
    {
        return ApCmdReaderType.APCMD_APPLE_WALLET_ECP;
    }

    public CardProvider getMode()
    {
        return mode;
    }

    /**
     * Uses the mode's toString; a null mode passed to a factory throws NullPointerException here
     * and in getValuePairs.
     */
    public String getDescription()
    {
        return getMode().toString();
    }

    public boolean isEnabled()
    {
        return config.isEnabled();
    }

    public List<String> getDetails()
    {
        // Picks the enable or disable translation key from isEnabled and returns the translated
        // text as an immutable one-element list.
        return Collections.singletonList(ResourceBundlePAP.TRANSLATOR.translate(isEnabled() ? getEnableKey() : getDisableKey()));
    }

    private String getEnableKey()
    {
        return "rfid-configuration.mob-cred.apple.wallet.enable";
    }

    private String getDisableKey()
    {
        return "rfid-configuration.mob-cred.apple.wallet.disable";
    }

    @Override public List<ValuePair> getValuePairs()
    {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(getMode().toString()));
    }

    public static boolean hasEnoughParams(ApCmdU8[] params)
    {
        // A null array throws NullPointerException; an empty array returns false.
        return params.length >= MIN_PARAM_COUNT;
    }

    /**
     * Returns the same kind of object as createUpdateCommand, a fresh instance on each call.
     */
    public UpdateCommand getUpdateCommand()
    {
        return createUpdateCommand();
    }
}
