package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

/**
 * Describes the PIV credential type and creates a fresh PivPanel for each request.
 */
public class PivPanelFactory extends CredentialDescriptorBase<PivConfiguration> {

	@Override
	public CredentialConfigPanel<PivConfiguration> createPanel() {
		return new PivPanel();
	}

	@Override
	public CredentialType getCredentialType() {
		return CredentialType.PIV;
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate("piv");
	}

	@Override
	public CredentialPanelFactory createPanelAdapter() {
		// The panel itself serves as the adapter, so each call returns a new PivPanel.
		return createPanel();
	}
}
