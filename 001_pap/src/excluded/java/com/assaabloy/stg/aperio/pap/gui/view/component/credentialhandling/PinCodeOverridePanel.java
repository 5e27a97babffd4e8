/*
 * Override panel for entering a PIN code. The PIN field caps its length at 16 characters and beeps
 * to reject any inserted text that PinNumberInfo does not accept. Each key release re-evaluates
 * validity; the result enables OK and is also passed to ComponentEnabler along with the field.
 * Pressing OK turns the field text into a PinNumberInfo credential.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.pin.PinNumberInfo;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumber;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class PinCodeOverridePanel extends CredentialInputPanel<ApCmdPinNumber> {
    /**
     * Used both as the field's visible column count and as the document's length limit.
     */
    private static final int MAX_PIN_LENGTH = 16;

    private JTextField pinField;

    public PinCodeOverridePanel() {
        super("new-override.info.pincode", HelpIDKey.OVERRIDE_CREDENTIAL_PIN);
        // Builds the layout right after the superclass is set up; this also creates the PIN field
        // that buildPinCredential reads directly.
        buildLayout();
    }

    protected PinNumberInfo buildPinCredential() {
        return new PinNumberInfo(pinField.getText());
    }

    @Override
    public void reset() {
        super.reset();
        getPinField().setText("");
        // setText does not fire the key listener, so the OK state has to be refreshed by hand
        // after the field is cleared.
        updateOkState();
    }

    @Override
    protected JPanel createInputPanel() {
        JPanel pinCodePanel = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(pinCodePanel);
        formBuilder.addLabelAndField("credential.pincode", getPinField());
        formBuilder.finish();

        // Runs once while the layout is built, so OK reflects the empty PIN from the start.
        updateOkState();

        return pinCodePanel;
    }

    @Override
    protected boolean isInputValid() {
        return PinNumberInfo.isValidInput(getPinField().getText());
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
            pinField.setDocument(new MaxLengthDocument(MAX_PIN_LENGTH) {
                @Override
                public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                    // Only the inserted fragment is checked, not the resulting text; a rejected
                    // keystroke or paste leaves the field unchanged.
                    if (!PinNumberInfo.isValidInput(str)) {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    }
                    super.insertString(offs, str, a);
                }
            });

            pinField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateOkState();
                }
            });
        }

        return pinField;
    }

    @Override
    protected void updateOkState() {
        super.updateOkState();
        ComponentEnabler.setEnabled(getPinField(), isInputValid());
    }

    @Override
    protected DomainCredential createCredential() {
        return buildPinCredential();
    }

}
