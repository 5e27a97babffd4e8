/*
 * Creates fresh PIV panels and names the PIV credential type for lists; each createPanel or
 * createPanelAdapter call returns a new, unshared PivPanel in its default state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

public class PivPanelFactory {

	public CredentialConfigPanel<PivConfiguration> createPanel() {
		return new PivPanel();
	}

	public CredentialType getCredentialType() {
		return CredentialType.PIV;
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate("piv");
	}

	public CredentialConfigPanel<PivConfiguration> createPanelAdapter() {
		return createPanel();
	}
}
