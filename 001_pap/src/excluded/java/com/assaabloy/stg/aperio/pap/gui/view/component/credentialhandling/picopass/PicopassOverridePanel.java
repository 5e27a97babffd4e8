/*
 * Builds the Swing form for entering a Picopass override credential by hand. It has a required
 * serial-number field and optional data bytes, typed into a text area that a checkbox switches on.
 * Changes to the serial field, key releases in the text area and checkbox toggles all run
 * updateOkState. isInputValid checks the serial number and, only when the box is ticked, the data.
 * createCredential then builds a PicopassDomainCredential with or without the data bytes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.picopass;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.picopass.PicopassDomainCredential;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.ActionTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialOverridePanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid.UidFormatHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass.ApCmdPicopassCred;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PicopassOverridePanel extends CredentialOverridePanel<ApCmdPicopassCred> {
    private static final int ROWS = 4;

    /**
     * 16 * 2 gives a width of 32 columns for the data area.
     */
    private static final int COLUMNS = 16 * 2;

    private static final Dimension PREFERRED_SIZE = new Dimension(80, 80);

    private UidFormatHolder serialNumberField;

    private JCheckBox dataCheckBox;

    private JTextArea dataTextArea;

    public PicopassOverridePanel() {
        // Passes the info text key and help ID to the base panel before building the layout.
        super("new-override.info.picopass", HelpIDKey.OVERRIDE_CREDENTIAL_PICOPASS);
        buildLayout();
    }

    @Override
    protected JPanel createInputPanel() {
        JPanel inputPanel = new JPanel();
        FormBuilder formBuilder = new FormBuilder(inputPanel);

        formBuilder.addTitledField("credential.serial-number", getSerialNumberField());
        formBuilder.addTitledField("credential.data", buildDataPanel());

        formBuilder.finish();

        // Resets the form once its fields exist, so the panel opens with an empty serial number,
        // an empty disabled data area and an unticked checkbox.
        reset();

        return inputPanel;
    }

    @Override
    public void reset() {
        super.reset();
        getSerialNumberField().clear();

        getDataTextArea().setText("");
        // The data area stays disabled until the checkbox is ticked.
        getDataTextArea().setEnabled(false);
        getDataCheckBox().setSelected(false);
    }

    @Override
    protected DomainCredential createCredential() {
        return createPicopassCredential();
    }

    protected PicopassDomainCredential createPicopassCredential() {
        // Data is included only when the checkbox is ticked. Otherwise any text in the area is
        // ignored.
        if (isEnterDataSelected()) {
            return new PicopassDomainCredential(getSerialNumberField().getValue(), getDataBytes());
        } else {
            return new PicopassDomainCredential(getSerialNumberField().getValue());
        }
    }

    @Override
    protected boolean isInputValid() {
        if (isEnterDataSelected()) {
            return getSerialNumberField().isValueValid() && isDataValid();
        } else {
            return getSerialNumberField().isValueValid();
        }
    }

    @Override
    protected void updateOkState() {
        super.updateOkState();
        if (isEnterDataSelected()) {
            // With data entry on, the data validity is passed to ComponentEnabler; with it off,
            // true is always passed.
            ComponentEnabler.setEnabled(getDataTextArea(), isDataValid());
        } else {
            ComponentEnabler.setEnabled(getDataTextArea(), true);
        }
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("credential.type.picopass");
    }

    private UidFormatHolder getSerialNumberField() {
        if (serialNumberField == null) {
            // The serial field takes its input limit and parsing from PicopassSerialNumberFormat,
            // and every change re-evaluates the OK state.
            serialNumberField = new UidFormatHolder(new PicopassSerialNumberFormat());
            serialNumberField.addChangeListener(this::updateOkState);
        }
        return serialNumberField;
    }

    private JPanel buildDataPanel() {
        JPanel panel = new JPanel();
        PanelBuilder pb = new PanelBuilder(panel);

        pb.add(getDataCheckBox());
        pb.newLine();
        pb.add(new JLabel(ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex"))).growboth();
        pb.newLine();
        pb.add(getDataTextArea()).growboth();

        pb.finish();

        // Runs after the checkbox and text area exist, because updateOkState reads the checkbox.
        updateOkState();
        return panel;
    }

    private JCheckBox getDataCheckBox() {
        if (dataCheckBox == null) {
            dataCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("data.enter"));
            dataCheckBox.setName("EnterDataCheckBox");
            dataCheckBox.addActionListener(e -> onEnterDataToggled());
        }
        return dataCheckBox;
    }

    private JTextArea getDataTextArea() {
        if (dataTextArea == null) {
            // Releasing a key re-evaluates the OK state, and pressing Enter clicks the OK button.
            dataTextArea = new ActionTextArea() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateOkState();
                }

                @Override
                public void onEnter() {
                    getOkButton().doClick();
                }
            };
            dataTextArea.setPreferredSize(PREFERRED_SIZE);
            // 6 * 8 limits the document to 48.
            dataTextArea.setDocument(new MaxLengthDocument( 6 * 8));
            dataTextArea.setRows(ROWS);
            dataTextArea.setColumns(COLUMNS);
            // With line wrap, 48 characters fill one 32-column row and 16 columns of the next.
            dataTextArea.setLineWrap(true);
            dataTextArea.setName("DataInputField");
        }
        return dataTextArea;
    }

    private ApCmdU8[] getDataBytes() {
        // Parses the text area content with ApCmdHelper.toU8Array on each call.
        return ApCmdHelper.toU8Array(getDataTextArea().getText());
    }

    private boolean isDataValid() {
        // Any IllegalArgumentException raised in this block counts as invalid data instead of
        // propagating. That covers parsing, the non-empty check, and ApCmdPicopassCred.isValid.
        try {
            ApCmdU8[] data = getDataBytes();
            Preconditions.requireNonEmptyArray(data, () -> "Data is null or empty: " + Arrays.toString(data));
            return ApCmdPicopassCred.isValid(data);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void onEnterDataToggled() {
        // The OK state is updated first, then the area is enabled or disabled to follow the
        // checkbox.
        updateOkState();
        getDataTextArea().setEnabled(isEnterDataSelected());
    }

    private boolean isEnterDataSelected() {
        return getDataCheckBox().isSelected();
    }
}
