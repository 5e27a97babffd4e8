/*
 * Factory for the classic credential editor: each createEditor call builds a new
 * MifareClassicEditor, getCredentialType reports MIFARE_CLASSIC, and toString gives the translated
 * display name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialEditorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * Wrapper for mifare classic
 */
public class MifareClassicEditorFactory extends CredentialEditorFactory<MifareClassicPanel> {


    /**
     * Serialization version for this serializable factory.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public MifareClassicEditor createEditor() {
        return new MifareClassicEditor();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MIFARE_CLASSIC;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifareClassic", new Object[0]);
    }

}
