package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.document.ByteHexDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * JPanel for input of a credential which has the size of the data and the length in bits.
 * The inheriting classes must implement their own input fields.
 * <p/>
 * @param <T> the associated enum key for the Credential
 */
public abstract class BitsLengthCredentialInputPanel<T extends ApCmdCredentialData> extends CredentialInputPanel<T> {
    /**
     * Sets the preferred height of the credential text area in rows; it does not limit how much
     * can be entered.
     */
    private static final int NUMBER_OF_ROWS_TEXT_AREA = 6;
    private static final int NUMBER_OF_COLUMNS_TEXT_AREA = 6;


    private JTextArea credentialInputField;
    private JTextField credentialLengthInBitsField;

    BitsLengthCredentialInputPanel(HelpIDKey helpIDKey) {
        super("new-override.info.buts.length", helpIDKey);
        // Runs while the subclass constructor has not finished yet, so getMaxSizeInBits must not
        // depend on subclass fields.
        init();
    }

    @Override
    protected abstract Credential<T> createCredential();

    /**
     * @return the maximum size of the data field in bits.
     */
    protected abstract int getMaxSizeInBits();

    /**
     * Validates the content of the credential input fields.
     *
     * @param credential the content of the credential input field.
     * @param sizeInBits the size of the data in bits.
     * @return true if {@code credential} and {@code sizeInBits} is acceptable as input.
     */
    protected abstract boolean isValid(String credential, String sizeInBits);


    @Override
    public void clear() {
        super.clear();
        getCredentialInputField().setText("");
        getCredentialLengthInBitsField().setText("");
        // Run after the fields are emptied, so the data field is disabled again and the OK button
        // is turned off.
        updateFieldDecoration();

    }

    @Override
    protected JPanel getCredentialInputPanel() {
        JPanel panel = new JPanel();
        buildCredentialInputPanel(panel);
        // Computes the initial state: empty length field, so the data field is disabled and the OK
        // button stays off.
        updateFieldDecoration();
        return panel;
    }

    protected final void buildCredentialInputPanel(JPanel panel) {
        PapPanelBuilder builder = new PapPanelBuilder(panel);
        // The length in bits is entered before the data, because the data field stays disabled
        // until a length is present.
        builder.addField("credential.type.iclass.sizeinbits", getCredentialLengthInBitsField(), getMaxSizeInBits());
        builder.addField("credential", getCredentialInputField());
        builder.finish();
    }

    @Override
    protected boolean isCredentialValid() {
        return isValid(getCredentialInputField().getText(), getCredentialLengthInBitsField().getText());
    }

    protected JTextArea getCredentialInputField() {
        if (credentialInputField == null) {
            credentialInputField = new PapTextArea() {
                @Override
                public void keyReleased(KeyEvent e) {
                    BitsLengthCredentialInputPanel.this.updateFieldDecoration();
                }

                @Override
                public void keyEnterPressed() {
                    // Enter clicks OK even when the button is disabled; doClick on a disabled
                    // button does nothing, so invalid input creates no credential.
                    getOkButton().doClick();
                }
            };

            credentialInputField.setRows(NUMBER_OF_ROWS_TEXT_AREA);
            credentialInputField.setColumns(NUMBER_OF_COLUMNS_TEXT_AREA);
            credentialInputField.setLineWrap(true);
            credentialInputField.setName("TextBoxCredentialInput");
            // Data capacity in bytes: 144 bits / 8 = 18 bytes and 384 bits / 8 = 48 bytes. A
            // maximum that is not a multiple of 8 would be rounded down.
            credentialInputField.setDocument(new ByteHexDocument(getMaxSizeInBits() / 8));
            // Disabled until a bit length has been entered; updateFieldDecoration enables it.
            credentialInputField.setEnabled(false);
        }
        return credentialInputField;
    }

    /**
     * Returns the credentialLengthInBitsField.
     * No other class must modify the text area other than setText() and setEnabled().
     * If textfield class is changed then construction of the document is necessary.
     * @return the credentialLengthInBitsField.
     */
    public JTextField getCredentialLengthInBitsField() {
        if (credentialLengthInBitsField == null) {
            credentialLengthInBitsField = new JTextField();
            credentialLengthInBitsField.setName("TextBoxCredentialLengthInBits");
            // The document only accepts a bit count from 1 up to getMaxSizeInBits; replacing the
            // JTextField also drops this limit unless the document is set again.
            Document doc = new SpecificationDocument(
                    new SpecificationDocument.MaxLongValueSpecification(getMaxSizeInBits())
                            .and(new SpecificationDocument.MinValueSpecification(1L)));
            credentialLengthInBitsField.setDocument(doc);
            credentialLengthInBitsField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    BitsLengthCredentialInputPanel.this.updateFieldDecoration();
                }
            });
        }
        return credentialLengthInBitsField;
    }


    /**
     * Updates the field decoration based on the result of the {@link #isCredentialValid()}   method.
     */
    @Override
    protected void updateFieldDecoration() {
        super.updateFieldDecoration();
        // Only checks that the field is not empty; the value itself is already limited by the
        // document.
        boolean credentialLengthEntered = !getCredentialLengthInBitsField().getText().isEmpty();
        getCredentialInputField().setEnabled(credentialLengthEntered);

        boolean valid = isCredentialValid();
        // The length field is marked only by being filled in, while the data field is marked by
        // the full validity check.
        GUIPolicy.markField(this.getCredentialLengthInBitsField(), credentialLengthEntered);
        GUIPolicy.markField(this.getCredentialInputField(), valid);
    }

    /**
     * Input panel used for the iClass Sextyo credentials and SIO credentials as those has a data field up to 18 bytes.
     * @param <T> the associated enum key for the Credential
     */
    public abstract static class DataLengthU8<T extends ApCmdCredentialData> extends BitsLengthCredentialInputPanel<T> {
        protected DataLengthU8(HelpIDKey helpIDKey) {
            super(helpIDKey);
        }

        @Override
        protected int getMaxSizeInBits() {
            // 18 bytes * 8 = 144 bits.
            return 144;
        }

        @Override
        protected boolean isValid(String credential, String sizeInBits) {
            return BitsLengthCredential.DataLengthU8.isValid(credential, sizeInBits);
        }
    }

    /**
     * Input panel used for SIO credentials as the have a data field up to 48 bytes.
     * @param <T> the associated enum key for the Credential
     */
    public abstract static class DataLengthU16<T extends ApCmdCredentialData> extends BitsLengthCredentialInputPanel<T> {
        protected DataLengthU16(HelpIDKey helpIDKey) {
            super(helpIDKey);
        }

        @Override
        protected int getMaxSizeInBits() {
            // 48 bytes * 8 = 384 bits.
            return 384;
        }

        @Override
        protected boolean isValid(String credential, String sizeInBits) {
            return BitsLengthCredential.DataLengthU16.isValid(credential, sizeInBits);
        }
    }
}
