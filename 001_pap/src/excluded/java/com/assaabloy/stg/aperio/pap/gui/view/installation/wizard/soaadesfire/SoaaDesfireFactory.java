/*
 * Supplies the credential wizard with SOAA DESFire editor panels. createPanel builds a new
 * SoaaDesfireConfigPanel on each call, and createConfigPanel and createComponent both delegate to
 * it, so each caller gets its own panel instance. The credential type and the translated display
 * name are the same ones the panel reports.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaadesfire;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.rfid.common.AbstractCredentialPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.rfid.common.AbstractCredentialPanelFactory;

/**
 * SOAA DESFire configuration panel factory.
 */
public class SoaaDesfireFactory extends AbstractCredentialPanelFactory<SoaaDesfireSetting> {
    private static final long serialVersionUID = 1L;

    public SoaaDesfireConfigPanel createPanel() {
        return new SoaaDesfireConfigPanel();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.OSS_MIFARE_DESFIRE;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("soaa.mifare.desfire", new Object[0]);
    }

    @Override
    public AbstractCredentialPanel createConfigPanel() {
        return createPanel();
    }

    @Override
    public CredentialPanelFactory createComponent() {
        return createPanel();
    }
}
