/*
 * Immutable group of three credential configurations: the Apple Wallet/Mifare2Go group, STID and
 * Gallagher. Only createDefault builds an instance, and it fills each part with its default.
 * DisableMobileCredentialsAction reads the three parts through the getters to build its disable
 * commands, and equals and hashCode compare all three fields by reflection.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Represents mobile credential settings.
 *
 */
public final class MobileCredentialSettings extends CredentialOption
{
    /**
     * Despite its name, this holds the Apple Wallet default together with the Mifare2Go
     * configurations and the provider NONE.
     */
    private final MobileCredentialSettings2 appleWalletConfig;
    private final StidConfiguration stidConfig;
    private final GallagherDesfireConfiguration gallagherConfig;

    private MobileCredentialSettings(MobileCredentialSettings2 appleWalletConfig,
                                     StidConfiguration stidConfig,
                                     GallagherDesfireConfiguration gallagherconfig)
    {
        this.appleWalletConfig = appleWalletConfig;
        this.stidConfig = stidConfig;
        this.gallagherConfig = gallagherconfig;
    }

    public static MobileCredentialSettings createDefault()
    {
        // Builds new default objects on each call; the provider is NONE, and the Gallagher part
        // comes from GallagherMobileCredential.buildDefaultConfig.
        return new MobileCredentialSettings(
                new MobileCredentialSettings2(
                        AppleWalletDesfireConfiguration.createDefaultConfiguration(),
                        Mifare2GoDesfireConfiguration.create(),
                        CardProvider.NONE,
                        Mifare2GoDesfireWriteCommitConfiguration.create()),
                StidCredentialSettings.defaultConfiguration(),
                GallagherMobileCredential.buildDefaultConfig());
    }

    public MobileCredentialSettings2 getAppleWalletConfig()
    {
        return appleWalletConfig;
    }

    public StidConfiguration getStidConfig()
    {
        return stidConfig;
    }

    public GallagherDesfireConfiguration getGallagherConfig()
    {
        return gallagherConfig;
    }

    @Override
    public boolean equals(Object equals)
    {
        // Reflective comparison of the three fields; the argument order is the reverse of the
        // Gallagher class, but the method still checks that the two classes are compatible.
        return EqualsBuilder.reflectionEquals(equals, this);
    }

    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
