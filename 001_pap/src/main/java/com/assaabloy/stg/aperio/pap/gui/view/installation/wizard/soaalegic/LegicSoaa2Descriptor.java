/*
 * Supplies LegicSoaa2ConfigPanel instances for the second LEGIC SOAA format, and reports type
 * OSS_LEGIC with the translated soaa.legic text as its string form. It is only Serializable and
 * extends no handler class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.wizard.AbstractOfflineRfidConfigurationPanel;

import java.io.Serializable;

public class LegicSoaa2Descriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	public LegicSoaa2ConfigPanel createPanel() {
		return new LegicSoaa2ConfigPanel();
	}

	public CredentialType getCredentialType() {
		return CredentialType.OSS_LEGIC;
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate( "soaa.legic" );
	}

	/**
	 * createStep and getEditor each build a fresh panel through createPanel, so the two never
	 * share one instance.
	 */
	public AbstractOfflineRfidConfigurationPanel<LegicSoaa2Credential> createStep() {
		return createPanel();
	}

	public AbstractOfflineRfidConfigurationPanel<LegicSoaa2Credential> getEditor() {
		return createPanel();
	}
}
