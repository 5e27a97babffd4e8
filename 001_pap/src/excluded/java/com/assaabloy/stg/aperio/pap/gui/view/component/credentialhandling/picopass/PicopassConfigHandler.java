/*
 * Supplies the Picopass entry for the credential-type lists: it reports
 * CredentialType.ICLASS_PICOPASS, shows a translated name, and hands out configuration panels. The
 * editor and detail getters both go through createConfigPanel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

/**
 * Descriptor for Picopass credentials; editor and detail views are each a new PicopassRfidConfigurationPanel.
 */
public class PicopassConfigHandler extends CredentialDescriptorBase<PicopassCredentialConfig> {
    private static final long serialVersionUID= 1L;

    /**
     * Builds a new panel on each call, so the editor and the detail view never share one instance
     * or its input state.
     */
    public PicopassRfidConfigurationPanel createConfigPanel() {
        return new PicopassRfidConfigurationPanel();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.ICLASS_PICOPASS;
    }

    @Override
    public String toString() {
        // Uses the same translation key that PicopassConfigPanel uses for its own name.
        return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.picopass.cfg");
    }

    @Override
    public CredentialConfigPanel getEditorPanel() {
        return createConfigPanel();
    }

    @Override
    public CredentialPanelFactory getDetailPanel() {
        return createConfigPanel();
    }
}
