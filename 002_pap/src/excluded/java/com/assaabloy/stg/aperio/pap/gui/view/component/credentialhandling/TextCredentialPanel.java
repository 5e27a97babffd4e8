/*
 * Base panel for credentials entered as a bit length plus hex data, with fixed 144-bit and 384-bit
 * variants nested at the end. The length field accepts values from 1 up to the variant's bit
 * length, and the data area stays disabled until some length is typed. Every key release in either
 * field runs updateOkEnabled, which toggles the area, marks both fields and enables OK based on
 * isValid applied to the two texts. Concrete panels supply only createCredential; the nested
 * variants fix the bit size and the validation rule.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.credential.DataBoundCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.TextFieldValidator;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.area.KeyAwareTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.gui.util.document.HexDocument;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialData;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public abstract class TextCredentialPanel<T extends ApCmdCredentialData> extends AbstractCredentialPanel<T> {

    private static final int ROWS = 6;
    private static final int COLUMNS = 6;

    private JTextArea credentialArea;
    private JTextField lengthField;

    /**
     * Package-private, so only classes in this package, such as the nested variants, can extend it
     * directly. It builds the layout at once, which works because the variants return a constant
     * from getBitLength rather than reading a field.
     */
    TextCredentialPanel(AppContext setting) {
        super("new-override.info.buts.length", setting);
        buildLayout();
    }

    @Override
    protected abstract TypedCredential<T> createCredential();
    /**
     * Maximum number of bits; it also sizes the hex area and caps the length field.
     */
    protected abstract int getBitLength();
    protected abstract boolean isValid(String dataText, String lengthText);

    @Override
    public void reset() {
        super.reset();
        getCredentialArea().setText("");
        getLengthField().setText("");
        updateOkEnabled();
    }

    @Override
    protected JPanel createContentPanel() {
        final JPanel panel = new JPanel();
        addFields(panel);
        updateOkEnabled();
        return panel;
    }

    protected final void addFields(final JPanel panel) {
        final FormBuilder builder = new FormBuilder(panel);
        builder.addLabeledField("credential.type.iclass.sizeinbits", getLengthField(), getBitLength());
        builder.addLabeledField("credential", getCredentialArea());
        builder.finish();
    }

    @Override
    protected boolean isInputValid() {
        return isValid(
                getCredentialArea().getText(),
                getLengthField().getText());
    }

    protected JTextArea getCredentialArea() {
        if (credentialArea == null) {
            credentialArea = new KeyAwareTextArea() {
                @Override
                public void onKeyEvent(final KeyEvent event) {
                    updateOkEnabled();
                }

                @Override
                public void onSubmit() {
                    getOkButton().doClick();
                }
            };
            credentialArea.setRows(ROWS);
            credentialArea.setColumns(COLUMNS);
            credentialArea.setLineWrap(true);
            credentialArea.setName("TextBoxCredentialInput");
            // Divides the bit length by 8, so 144 gives 18 and 384 gives 48 for the hex document.
            credentialArea.setDocument(new HexDocument(getBitLength() / 8));
            // Starts disabled; updateOkEnabled enables it once a length has been typed.
            credentialArea.setEnabled(false);
        }

        return credentialArea;
    }

    public JTextField getLengthField() {
        if (lengthField == null) {
            lengthField = new JTextField();
            lengthField.setName("TextBoxCredentialLengthInBits");

            // Combines a maximum of getBitLength() with a minimum of 1, so a 144-bit panel's
            // length field accepts 1 through 144.
            final SpecificationDocument specDocument =
                    new SpecificationDocument(
                            new SpecificationDocument.MaxValueSpec(getBitLength()).and(
                                    new SpecificationDocument.MinValueSpec(1L)));
            lengthField.setDocument(specDocument);
            lengthField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(final KeyEvent event) {
                    updateOkEnabled();
                }
            });
        }

        return lengthField;
    }

    @Override
    protected void updateOkEnabled() {
        // super sets OK from isInputValid before the area is toggled; the area's enabled state
        // plays no part in validity.
        super.updateOkEnabled();

        // The data can only be entered once a length is given
        final boolean enabled = !getLengthField().getText().isEmpty();
        getCredentialArea().setEnabled(enabled);

        final boolean inputOk = isInputValid();
        // The length field is marked valid just for being non-empty, while the data area is marked
        // by the full isValid check.
        TextFieldValidator.setValid(getLengthField(), enabled);
        TextFieldValidator.setValid(getCredentialArea(), inputOk);
    }

    /**
     * 144-bit variant, validated with DataBoundCredential.Bits8Data.
     */
    public abstract static class Bits144Panel<T extends ApCmdCredentialData> extends TextCredentialPanel<T> {
        protected Bits144Panel(final AppContext setting) {
            super(setting);
        }

        @Override
        protected int getBitLength() {
            return 144;
        }

        @Override
        protected boolean isValid(final String dataText, final String lengthText) {
            return DataBoundCredential.Bits8Data.isValid(dataText, lengthText);
        }
    }

    /**
     * 384-bit variant, validated with DataBoundCredential.Bits16Data.
     */
    public abstract static class Bits384Panel<T extends ApCmdCredentialData> extends TextCredentialPanel<T> {
        protected Bits384Panel(final AppContext setting) {
            super(setting);
        }

        @Override
        protected int getBitLength() {
            return 384;
        }

        @Override
        protected boolean isValid(final String dataText, final String lengthText) {
            return DataBoundCredential.Bits16Data.isValid(dataText, lengthText);
        }
    }
}
