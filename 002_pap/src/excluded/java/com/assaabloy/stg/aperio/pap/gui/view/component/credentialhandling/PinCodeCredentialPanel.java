/*
 * Panel for entering a PIN credential in a single field capped at 16 characters. Each insertion is
 * checked by PinCredential.isValid, and each key release refreshes the OK button and the field's
 * validity marking. OK then wraps the field text in a PinCredential.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.pin.PinCredential;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.TextFieldValidator;
import com.assaabloy.stg.aperio.pap.gui.util.document.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumber;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class PinCodeCredentialPanel
        extends AbstractCredentialPanel<ApCmdPinNumber> {

    private static final int MAX_PIN_LENGTH = 16;

    private JTextField pinField;

    public PinCodeCredentialPanel() {
        super("new-override.info.pincode", AppContext.OVERRIDE_CREDENTIAL_PIN);
        // The layout is built here, after super returns, because the content panel creates the PIN
        // field.
        buildLayout();
    }

    protected PinCredential createPinCredential() {
        return new PinCredential(pinField.getText());
    }

    @Override
    public void reset() {
        // super.reset disables OK; the check after clearing the field also resets the field's
        // validity marking.
        super.reset();
        getPinField().setText("");
        updateOkEnabled();
    }

    @Override
    protected JPanel createContentPanel() {
        final JPanel panel = new JPanel();
        final FormBuilder builder = new FormBuilder(panel);
        builder.addLabeledField("credential.pincode", getPinField());
        builder.finish();

        // Runs while the layout is built, so the field shows its initial valid or invalid state
        // before any typing.
        updateOkEnabled();

        return panel;
    }

    @Override
    protected boolean isInputValid() {
        return PinCredential.isValid(
                getPinField().getText());
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.pincode");
    }

    private JTextField getPinField() {
        if (pinField == null) {
            pinField = new JTextField();
            pinField.setColumns(MAX_PIN_LENGTH);
            pinField.setName("TextBoxPinCodeInput");

            // The document caps the length at MAX_PIN_LENGTH. The override also beeps and rejects
            // any inserted chunk that is not a valid PIN by itself, so a paste is accepted or
            // refused as a whole.
            pinField.setDocument(new MaxLengthDocument(MAX_PIN_LENGTH) {
				@Override
                public void insertString(final int offset, final String str, final AttributeSet attrSet) throws BadLocationException {
                    if (!PinCredential.isValid(str)) {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }

                    super.insertString(offset, str, attrSet);
                }
            });

            // Key release comes after the document has changed, so the check sees the new text.
            pinField.addKeyListener(new KeyAdapter() {
				@Override
                public void keyReleased(final KeyEvent event) {
                    updateOkEnabled();
                }
            });
        }

        return pinField;
    }

    /**
     * Extends the base update so the field is marked valid or invalid by the same test that
     * enables OK.
     */
    @Override
    protected void updateOkEnabled() {
        super.updateOkEnabled();
        final boolean inputOk = isInputValid();
        TextFieldValidator.setValid(getPinField(), inputOk);
    }


	@Override
	protected TypedCredential createCredential() {
		return createPinCredential();
	}
}
