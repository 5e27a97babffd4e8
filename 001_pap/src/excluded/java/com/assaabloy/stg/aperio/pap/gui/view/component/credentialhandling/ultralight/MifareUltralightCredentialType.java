/*
 * Describes the MIFARE Ultralight credential type to the credential handling GUI by reporting its
 * type, giving a translated display name and creating its panels.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ultralight;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

public class MifareUltralightCredentialType extends CredentialDescriptorBase<MifareUltralightCredentialConfig> {

    private static final long SERIAL_VERSION = 1L;

    /**
     * Creates a new panel on each call; the returned class must be both a CredentialConfigPanel
     * and a CredentialPanelFactory, because both factory methods below return it.
     */
    public MifareUltralightRfidConfigurationPanel createPanel() {
        return new MifareUltralightRfidConfigurationPanel();
    }

    @Override
    public CredentialType getType() {
        return CredentialType.MIFARE_ULTRALIGHT;
    }

    /**
     * Uses the same mifareUltralight translation key as the config panel's toString.
     */
    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifareUltralight");
    }

    @Override
    public CredentialConfigPanel createConfigPanel() {
        return createPanel();
    }

    @Override
    public CredentialPanelFactory createPanelFactory() {
        return createPanel();
    }

}
