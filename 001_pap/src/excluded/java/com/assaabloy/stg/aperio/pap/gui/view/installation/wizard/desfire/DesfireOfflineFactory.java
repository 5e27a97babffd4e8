/*
 * Supplies the offline Desfire credential to the wizard: it reports
 * CredentialType.OFFLINE_MIFARE_DESFIRE and a translated label, and both createWizardPanel and
 * createDisplay return a newly built DesfireOfflineConfigPanel from createPanel. No panel is
 * cached, so each call gives an independent form.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.desfire;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.base.AbstractConfigFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.base.AbstractConfigPanel;

public class DesfireOfflineFactory extends AbstractConfigFactory<OfflineDesfireConfig> {

    private static final long SERIAL_VERSION = 1L;

    public DesfireOfflineConfigPanel createPanel() {
        return new DesfireOfflineConfigPanel();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.OFFLINE_MIFARE_DESFIRE;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("desfire.offline");
    }

    /**
     * The same panel type serves as the wizard step and, through createDisplay, as the
     * CredentialPanelFactory.
     */
    @Override
    public AbstractConfigPanel createWizardPanel() {
        return createPanel();
    }

    @Override
    public CredentialPanelFactory createDisplay() {
        return createPanel();
    }
}
