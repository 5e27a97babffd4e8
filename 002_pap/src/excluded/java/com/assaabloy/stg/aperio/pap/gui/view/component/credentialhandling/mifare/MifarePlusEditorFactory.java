/*
 * Factory for the plus credential editor: each createEditor call returns a new MifarePlusEditor,
 * getCredentialType reports MIFARE_PLUS, and toString gives the translated name shown when
 * factories are listed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialEditor;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialEditorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

/**
 * Wrapper class for mifare plus
 */
public class MifarePlusEditorFactory extends CredentialEditorFactory<MifarePlusSettings> {

    @Override
    public CredentialEditor<MifarePlusSettings> createEditor() {
        // A new editor per call, so editors created here never share widgets or state.
        return new MifarePlusEditor();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MIFARE_PLUS;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifarePlus", new Object[0]);
    }

}
