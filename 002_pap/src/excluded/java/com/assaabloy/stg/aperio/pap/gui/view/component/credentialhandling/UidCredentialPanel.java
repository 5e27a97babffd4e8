/*
 * Base panel whose content is a single titled UidInputPanel supplied by the subclass. That panel's
 * input listener drives the OK button, and its hasValidInput decides validity.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import javax.swing.JPanel;

public abstract class UidCredentialPanel<T extends ApCmdCredentialData>
        extends AbstractCredentialPanel<T> {

    protected final UidInputPanel uidInput;

    protected UidCredentialPanel(
            final String infoKey,
            final AppContext setting,
            final UidInputPanel input) {
        super(infoKey, setting);

        // Assigned, and listened to, before buildLayout runs, because createContentPanel adds this
        // panel and fails its notNull check when it is missing.
        uidInput = input;
        uidInput.addInputListener(this::updateOkEnabled);
        buildLayout();
    }

    protected abstract String getInputTitle();

    @Override
    protected JPanel createContentPanel() {
        Validate.notNull(uidInput, "No UID input panel is set");

        final JPanel panel = new JPanel();
        final FormBuilder builder = new FormBuilder(panel);

        builder.addTitledRow(getInputTitle(), uidInput);
        builder.finish();

        return panel;
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the UID input after the base reset has emptied the result and disabled OK.
        uidInput.clear();
    }

    @Override
    protected boolean isInputValid() {
        return uidInput.hasValidInput();
    }
}
