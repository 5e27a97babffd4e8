/*
 * Describes the LEGIC credential type to the generic credential code: it reports
 * CredentialType.LEGIC, gives a translated display name and creates editors. Each call to
 * createEditor makes a new LegicConfigurationPanel. createEditorPanel and createEditorFactory each
 * return one of those new panels, typed once as a CredentialConfigPanel and once as a
 * CredentialPanelFactory, so the two calls never share an editor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

public class LegicCredentialHandler extends CredentialDescriptorBase<LegicCredentialConfig> {
	
	private static final long serialVersionUID = 1L;
	
	public LegicConfigurationPanel createEditor() {
		return new LegicConfigurationPanel();
	}
	
	@Override
	public CredentialType getCredentialType() {
		return CredentialType.LEGIC;
	}
	
	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate("legic");
	}
	
	@Override
	public CredentialConfigPanel createEditorPanel() {
		return createEditor();
	}
	
	@Override
	public CredentialPanelFactory createEditorFactory() {
		return createEditor();
	}
}
