/*
 * Connects first-format LEGIC SOAA handling to SoaaLegicConfigurationPanel, which serves both as
 * the wizard step and as the editor. It reports type OSS_LEGIC and uses the translated soaa.legic
 * text as its string form.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.soaalegic.SoaaLegicConfigurationPanel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.AbstractCredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.AbstractMobileCredentialHandler;

/**
 * Describes the first-format LEGIC SOAA credential. Each call creates a new SoaaLegicConfigurationPanel.
 */
public class LegicSoaaDescriptor extends AbstractMobileCredentialHandler<LegicSoaaCredential> {

	private static final long serialVersionUID = 1L;

	public SoaaLegicConfigurationPanel createPanel() {
		return new SoaaLegicConfigurationPanel();
	}

	@Override
	public CredentialType getCredentialType() {
		return CredentialType.OSS_LEGIC;
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate( "soaa.legic" );
	}

	/**
	 * createStep and getEditor share createPanel, so the returned panel type must be both an
	 * AbstractCredentialConfigPanel and a CredentialPanelFactory.
	 */
	@Override
	public AbstractCredentialConfigPanel createStep() {
		return createPanel();
	}

	@Override
	public CredentialPanelFactory getEditor() {
		return createPanel();
	}
}
