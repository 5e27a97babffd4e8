/*
 * Provides the PIN-code entry panel of the credential dialog. Its single text field is created
 * lazily and shared by every method through getPinCodeInputField. The field's document allows at
 * most 16 characters and refuses any insert that PinCodeCredential.isValid rejects. Its
 * valid/invalid marking is refreshed after each key release, when the panel is built and on clear.
 * createCredential turns the field text into a PinCodeCredential.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.pin.PinCodeCredential;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.document.StringDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdPinNumber;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class PinCodeCredentialInputPanel extends CredentialInputPanel<ApCmdPinNumber> {
    /**
     * Used both as the visible width of the field and as the maxTextLength handed to
     * PinCodeDocument, so changing it changes both.
     */
    private static final int NUMBER_OF_COLUMNS_TEXT_AREA = 16;
    /**
     * Null until getPinCodeInputField first runs; read it through that getter.
     */
    private JTextField pinCodeInputField;

    public PinCodeCredentialInputPanel() {
        super("new-override.info.pincode", HelpIDKey.OVERRIDE_CREDENTIAL_PIN);
        init();
    }

    @Override
    protected PinCodeCredential createCredential() {
        // Reads the field directly, so the panel must already have been built through
        // getCredentialInputPanel or clear.
        return new PinCodeCredential(pinCodeInputField.getText());
    }

    @Override
    public void clear() {
        super.clear();
        // setText does not fire a key event, so the marking is refreshed explicitly; without this
        // the emptied field would keep its previous mark.
        getPinCodeInputField().setText("");
        updateFieldDecoration();
    }

    @Override
    protected JPanel getCredentialInputPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);
        builder.addField("credential.pincode", getPinCodeInputField());
        builder.finish();
        // Marks the field from its current text as soon as the panel exists, so an empty field
        // starts out marked by the result of isValid on an empty string.
        updateFieldDecoration();
        return panel;
    }

    @Override
    protected boolean isCredentialValid() {
        // Checks the whole text, unlike PinCodeDocument, which checks each inserted piece on its
        // own.
        return PinCodeCredential.isValid(getPinCodeInputField().getText());
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.pincode");
    }

    /**
     * Builds and configures the field on the first call only; later calls return the same
     * instance.
     */
    private JTextField getPinCodeInputField() {
        if (pinCodeInputField == null) {
            pinCodeInputField = new JTextField();
            pinCodeInputField.setColumns(NUMBER_OF_COLUMNS_TEXT_AREA);
            pinCodeInputField.setName("TextBoxPinCodeInput");
            pinCodeInputField.setDocument(new PinCodeDocument(NUMBER_OF_COLUMNS_TEXT_AREA));
            // Refreshes the mark after every keystroke, including deletions; changes that come
            // without a key event, such as setText, need their own refresh call.
            pinCodeInputField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateFieldDecoration();
                }
            });
        }
        return pinCodeInputField;
    }

    @Override
    protected void updateFieldDecoration() {
        super.updateFieldDecoration();
        // Marks the field from isCredentialValid, which reads the text through the same getter.
        GUIPolicy.markField(getPinCodeInputField(), isCredentialValid());
    }

    /**
     * Document for the PIN field that screens every insert through PinCodeCredential.isValid
     * before the inherited length limit.
     */
    private static final class PinCodeDocument extends StringDocument {
        private PinCodeDocument(int maxTextLength) {
            super(maxTextLength);
        }

        /**
         * Only inserts the given text if it is valid for a {@link PinCodeCredential}; otherwise beeps and
         * ignores the insert (this also applies to pasted text).
         *
         * @param offset       the starting offset
         * @param str          the string to insert
         * @param attributeSet the attributes for the inserted content
         * @throws BadLocationException if the offset is not a valid position
         */
        @Override
        public void insertString(int offset, String str, AttributeSet attributeSet) throws BadLocationException {
            // Only the inserted string is checked, not the text it would produce; when typing,
            // each character is tested alone, and a rejected paste is dropped whole rather than in
            // part.
            if (!PinCodeCredential.isValid(str)) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            // Accepted text goes on to StringDocument, which was built with the maxTextLength
            // given at construction.
            super.insertString(offset, str, attributeSet);
        }
    }
}
