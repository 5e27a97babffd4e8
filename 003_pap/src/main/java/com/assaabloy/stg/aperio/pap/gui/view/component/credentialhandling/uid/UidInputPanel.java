/*
 * Lets the user type a UID and keeps the field marked valid or invalid as they go, leaving
 * parsing, help text and documents to a UidInputValidator. When the validator needs a size, a size
 * combo box comes first, and the text field stays disabled until a size is picked; each pick
 * installs a document for that size. Every key release, size change or clear re-parses the input,
 * marks the field and notifies all listeners through updateFieldDecoration. Fields are created
 * lazily by their getters, which the constructor calls in layout order.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.uid;

import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithoutDefaultItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.Validate;

/**
 *
 * Panel which provides possibility to enter MIFARE UID.
 */
public class UidInputPanel extends JPanel {
    /**
     * Whether the combo box exists at all depends on this validator. It is transient, like the
     * listener list, so neither is serialized with the panel.
     */
    private final transient UidInputValidator uidInputValidator;
    private final transient Collection<InputListener> inputListeners = new ArrayList<>();

    private ComboBoxWithoutDefaultItem<ApCmdU8> uidSizeComboBox;
    private JTextField uidInputField;

    /**
     * @param uidInputValidator validator that will be used for validation of uid string and also for validation and parsing in case if Uid size is needed.
     */
    public UidInputPanel(UidInputValidator uidInputValidator) {
        this.uidInputValidator = uidInputValidator;

        PapPanelBuilder builder = new PapPanelBuilder(this);

        if (uidInputValidator.needUidSize()) {
            builder.addField("mifare.uid.size", getUidSizeComboBox());
        }
        builder.addField(createExampleText());
        builder.addField(getUidInputField());
        builder.finish();

        // With no size chosen there is no sized document yet. The combo box listener enables the
        // field once a size is picked.
        if (uidInputValidator.needUidSize()) {
            getUidInputField().setEnabled(false);
        }

        // Sets the initial marking for the empty field. No listeners can be registered yet, so
        // none hear this call.
        updateFieldDecoration();
    }

    private JLabel createExampleText() {
        return new JLabel(uidInputValidator.getHelpText());
    }

    /**
     * Validity is judged by attempting a full parse. Both exception types count as invalid, and
     * any other exception propagates.
     */
    public final boolean hasValidUid() {
        try {
            getUid();
            return true;
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
            return false;
        }
    }

    public final ApCmdU8[] getUid() {
        if (uidInputValidator.needUidSize()) {
            return uidInputValidator.parseUidString(getUidInputField().getText(), getUidSizeComboBox().getSelectedItem());
        }
        return uidInputValidator.parseUidString(getUidInputField().getText());
    }

    /**
     * Clearing the text and resetting the size goes through the same refresh as a keystroke, so
     * listeners hear about it.
     */
    public void clearFields() {
        getUidInputField().setText("");
        if (uidInputValidator.needUidSize()) {
            getUidSizeComboBox().reset();
        }
        updateFieldDecoration();
    }

    public void addInputListener(InputListener inputListener) {
        inputListeners.add(inputListener);
    }

    private JTextField getUidInputField() {
        if (uidInputField == null) {
            uidInputField = new JTextField();
            uidInputField.setName("UidInputField");
            uidInputField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    updateFieldDecoration();
                }
            });

            // A fixed document is installed once here. When a size is needed, the combo box
            // listener installs documents instead.
            if (!uidInputValidator.needUidSize()) {
                uidInputField.setDocument(uidInputValidator.getDocument());
            }
        }
        return uidInputField;
    }

    private ComboBoxWithoutDefaultItem<ApCmdU8> getUidSizeComboBox() {
        // Guards against building the combo box for a validator that takes no size. Every caller
        // in this panel checks needUidSize first.
        Validate.isTrue(uidInputValidator.needUidSize(), "Nu Uid size combo box should be used in this case");
        if (uidSizeComboBox == null) {
            uidSizeComboBox = new ComboBoxWithoutDefaultItem<>(uidInputValidator.getAllowedUidSizesInBytes());
            uidSizeComboBox.setComboBoxName("UidSizeComboBox");
            uidSizeComboBox.addActionListener(e -> {
                boolean isUidSizeSelected = uidSizeComboBox.hasSelectedItem();
                if (isUidSizeSelected) {
                    // A freshly created document replaces the previous one, so text typed under
                    // the old size is not carried over.
                    getUidInputField().setDocument(uidInputValidator.getDocument(uidSizeComboBox.getSelectedItem()));
                }
                // Clearing the selection disables the field again.
                getUidInputField().setEnabled(isUidSizeSelected);
                updateFieldDecoration();
            });
        }
        return uidSizeComboBox;
    }

    private void updateFieldDecoration() {
        // Marks the field only after a full parse, then notifies listeners, so they can call
        // getUid and see the same result.
        GUIPolicy.markField(getUidInputField(), hasValidUid());
        notifyUidChanged();
    }

    private void notifyUidChanged() {
        // Listeners run in registration order, and one added twice is notified twice.
        inputListeners.forEach(InputListener::valueChanged);
    }

    @FunctionalInterface
    public interface InputListener {
        void valueChanged();
    }
}
