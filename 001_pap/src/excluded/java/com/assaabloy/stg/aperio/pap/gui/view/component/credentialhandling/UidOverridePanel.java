/*
 * Override panel whose input is a UidFormatHolder given by the subclass; a change listener lets
 * its validity drive the OK button, and reset also clears it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import javax.swing.JPanel;

public abstract class UidOverridePanel<T extends ApCmdCredentialData> extends CredentialInputPanel<T> {
    protected final UidFormatHolder uidInput;

    protected UidOverridePanel(String titleKey, HelpIDKey helpTopic, UidFormatHolder uidInput) {
        super(titleKey, helpTopic);
        this.uidInput = uidInput;
        this.uidInput.addChangeListener(this::updateOkState);
        // The layout is built inside this constructor, before subclass fields are initialised, so
        // getUidTitle must not depend on subclass instance fields.
        buildLayout();
    }

    protected abstract String getUidTitle();

    @Override
    protected JPanel createInputPanel() {
        // Throws IllegalArgumentException with this message if no input holder is set.
        Validate.notNull(uidInput, "No UID input panel is set");
        JPanel p = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(p);
        formBuilder.addTitledField(getUidTitle(), uidInput);
        formBuilder.finish();
        return p;
    }

    @Override
    public void reset() {
        super.reset();
        uidInput.clear();
    }

    @Override
    protected boolean isInputValid() {
        return uidInput.hasValidInput();
    }
}
