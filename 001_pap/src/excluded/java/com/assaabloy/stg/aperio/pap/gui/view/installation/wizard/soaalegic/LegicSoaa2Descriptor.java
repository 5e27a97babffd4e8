package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.AbstractCredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.AbstractMobileCredentialHandler;

/**
 * Describes the second-format LEGIC SOAA credential. Each call creates a new
 * LegicSoaa2ConfigPanel.
 */
public class LegicSoaa2Descriptor extends AbstractMobileCredentialHandler<LegicSoaa2Credential> {

	private static final long serialVersionUID = 1L;

	public LegicSoaa2ConfigPanel createPanel() {
		return new LegicSoaa2ConfigPanel();
	}

	@Override
	public CredentialType getCredentialType() {
		return CredentialType.OSS_LEGIC;
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate( "soaa.legic" );
	}

	@Override
	public AbstractCredentialConfigPanel createStep() {
		return createPanel();
	}

	@Override
	public CredentialPanelFactory getEditor() {
		// The editor and the wizard step are separate new panel instances, so they share no state.
		return createPanel();
	}
}
