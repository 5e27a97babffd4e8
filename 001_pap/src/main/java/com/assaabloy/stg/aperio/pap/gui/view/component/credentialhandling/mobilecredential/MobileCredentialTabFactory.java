/*
 * Creates mobile credential configuration panels for one OnlineLock and supplies the translated
 * tab name through toString. Each call to createConfigPanel or getPanelFactory returns a new
 * MobileCredentialPanel bound to the same lock.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

public class MobileCredentialTabFactory<C extends CredentialOption> {

    private final OnlineLock service;

    public MobileCredentialTabFactory(OnlineLock service) {
        this.service = service;
    }

    public AbstractRfidModelPanel<MobileCredentialModel<C>> createConfigPanel() {
        return new MobileCredentialPanel<>(service);
    }

    public CredentialType getCredentialType() {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mobile-credentials");
    }

    /**
     * Despite its name, it returns a newly built panel on each call rather than a cached factory.
     */
    public AbstractRfidModelPanel<MobileCredentialModel<C>> getPanelFactory() {
        return createConfigPanel();
    }
}
