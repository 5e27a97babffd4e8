package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

/**
 * Describes the mobile-credential tab: its config panel is built on the online lock service given
 * to the constructor.
 */
public class MobileCredentialTabFactory<C extends CredentialOption> extends CredentialDescriptorBase<MobileCredentialModel<C>> {

    private final OnlineLock service;

    public MobileCredentialTabFactory(OnlineLock service) {
        this.service = service;
    }

    @Override
    public CredentialConfigPanel<MobileCredentialModel<C>> createConfigPanel() {
        return new MobileCredentialPanel<>(service);
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mobile-credentials");
    }

    @Override
    public CredentialPanelFactory getPanelFactory() {
        // Each call builds a fresh panel, so callers never share panel state through this factory.
        return createConfigPanel();
    }
}
