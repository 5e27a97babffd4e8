/*
 * Entry point that creates ISO 14443B configuration panels. createPanelState and createEditor both
 * delegate to createPanel, so each call returns a new Iso14443BConfigPanel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.iso14443b;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidModelPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

public class Iso14443BConfigType {
	private static final long serialVersionUID = 1L;

	/**
	 * Each call builds a new panel; nothing is cached.
	 */
	public Iso14443BConfigPanel createPanel() {
		return new Iso14443BConfigPanel();
	}

	public CredentialType getCredentialType() {
		return CredentialType.ISO14443B;
	}

	@Override
	public String toString() {
    	return ResourceBundlePAP.TRANSLATOR.translate("iso");
	}

	public AbstractRfidModelPanel createPanelState() {
		return createPanel();
	}

	public AbstractRfidModelPanel<Iso14443BConfiguration> createEditor() {
		return createPanel();
	}
}
