package com.assaabloy.stg.aperio.pap.gui.view.settings.installationsettings;

import com.assaabloy.stg.aperio.pap.domain.credentials.Credential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidDecimalStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidHexStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidReverseDecimalStringFormatter;
import com.assaabloy.stg.aperio.pap.domain.credentials.mifare.MifareCredentialUidReverseHexStringFormatter;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.MultiLineLabel;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.lang.Validate;

class CredentialFormatPanel extends JPanel {

    /**
     * The list order sets both the display order of the buttons and the order in which
     * getMifareFormatterSelection tries matches.
     */
    private final transient List<MifareFormatterSelection> mifareFormatterSelections = Arrays.asList(
            new MifareHexFormatterSelection(),
            new MifareDecimalFormatterSelection(),
            new MifareReverseHexFormatterSelection(),
            new MifareDecimalReverseFormatterSelection()
    );

    /**
     * A HashSet, so a listener added twice is registered once, and the order in which listeners
     * are notified is not defined.
     */
    private final transient Collection<ActionListener> listeners = new HashSet<>();

    /**
     * Holds the caller's object rather than a copy; radio clicks change its MIFARE formatter in
     * place, so every holder of that object sees the change.
     */
    private CredentialFormatter credentialFormatter;

    CredentialFormatPanel(String panelHeadingTranslationKey) {
        ButtonGroup buttonGroup = new ButtonGroup();
        // Calling getRadioButton here creates each button lazily, so all four exist and belong to
        // the group before the layout adds them.
        mifareFormatterSelections.forEach(mifareFormatterSelection -> buttonGroup.add(mifareFormatterSelection.getRadioButton()));
        PanelBuilder panelBuilder = new PanelBuilder(this);
        panelBuilder.addMargin();
        panelBuilder.add(new MultiLineLabel(ResourceBundlePAP.TRANSLATOR.translate(panelHeadingTranslationKey))).growx();
        panelBuilder.newLine();
        panelBuilder.add(createMifareFormatPanel());
        panelBuilder.newLine();
        panelBuilder.finish();
    }

    @SuppressWarnings("WeakerAccess")
    public CredentialFormatter getCredentialFormatter() {
        return credentialFormatter;
    }

    public void setCredentialFormatter(CredentialFormatter credentialFormatter) {
        // Validate.notNull throws IllegalArgumentException on null, and nothing is stored in that
        // case.
        Validate.notNull(credentialFormatter, "credentialFormatter may not be null");
        this.credentialFormatter = credentialFormatter;
        CredentialStringFormatter<MifareCredential> formatter = credentialFormatter.getMifareFormatter();
        // setSelected does not fire ActionListeners, so loading a model raises no change event. If
        // no button's formatter matches, the previous selection stays as it is.
        getMifareFormatterSelection(formatter).ifPresent(mifareFormatterSelection -> mifareFormatterSelection.getRadioButton().setSelected(true));
    }

    @SuppressWarnings("WeakerAccess")
    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    private Optional<MifareFormatterSelection> getMifareFormatterSelection(CredentialStringFormatter<MifareCredential> formatter) {
        // getFormatter builds a new instance on every call, so a button is found only if the
        // formatter classes compare by value; otherwise the result is empty.
        return mifareFormatterSelections.stream().filter(mifareFormatterSelection -> mifareFormatterSelection.getFormatter().equals(formatter)).findFirst();
    }

    private JPanel createMifareFormatPanel() {
        JPanel panel = new JPanel();
        PanelBuilder panelBuilder = new PanelBuilder(panel);
        // Places one button per row, in list order.
        for (MifareFormatterSelection mifareFormatterSelection : mifareFormatterSelections) {
            panelBuilder.addButton(mifareFormatterSelection.getRadioButton());
            panelBuilder.newLine();
        }
        panelBuilder.finish();
        return panel;
    }

    /**
     * Pairs a radio button with the formatter that the button stands for.
     */
    private interface FormatterSelection<T extends Credential<?>> {

        JRadioButton getRadioButton();

        CredentialStringFormatter<T> getFormatter();

    }

    private abstract class MifareFormatterSelection implements FormatterSelection<MifareCredential> {

        /**
         * Created on the first getRadioButton call and reused afterwards, so the click handler is
         * registered once per button.
         */
        private JRadioButton radioButton;

        @Override
        public JRadioButton getRadioButton() {
            if (radioButton == null) {
                radioButton = createRadioButton();
                radioButton.addActionListener(e -> {
                        // Uses the formatter stored by setCredentialFormatter directly, which is
                        // why that setter must have been called before any click.
                        CredentialFormatter panelFormatter = getCredentialFormatter();
                        panelFormatter.setMifareFormatter(getFormatter());
                        for (ActionListener listener : listeners) {
                            // Each listener receives a new event with this panel as source, id 0
                            // and command "formatterChanged".
                            listener.actionPerformed(new ActionEvent(CredentialFormatPanel.this, 0, "formatterChanged"));
                        }
                    });
            }
            return radioButton;
        }

        /**
         * Narrows the return type so each selection supplies a MIFARE-specific formatter.
         */
        @Override
        public abstract MifareCredentialFormatter getFormatter();

        protected abstract JRadioButton createRadioButton();

    }

    private class MifareHexFormatterSelection extends MifareFormatterSelection {

        @Override
        public MifareCredentialFormatter getFormatter() {
            return new MifareCredentialUidHexStringFormatter();
        }

        @Override
        public JRadioButton createRadioButton() {
            JRadioButton mifareUidHexRadioButton = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex"));
            // The component name lets this button be found by name, since its visible label
            // changes with the translation.
            mifareUidHexRadioButton.setName("mifareUidHexRadioButton");
            return mifareUidHexRadioButton;
        }

    }

    private class MifareReverseHexFormatterSelection extends MifareFormatterSelection {

        @Override
        public MifareCredentialFormatter getFormatter() {
            return new MifareCredentialUidReverseHexStringFormatter();
        }

        @Override
        public JRadioButton createRadioButton() {
            JRadioButton mifareUidReverseHexRadioButton = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.hex.reverse"));
            mifareUidReverseHexRadioButton.setName("mifareUidReverseHexRadioButton");
            return mifareUidReverseHexRadioButton;
        }

    }

    private class MifareDecimalFormatterSelection extends MifareFormatterSelection {

        @Override
        public MifareCredentialFormatter getFormatter() {
            return new MifareCredentialUidDecimalStringFormatter();
        }

        @Override
        public JRadioButton createRadioButton() {
            JRadioButton mifareUidDecimalRadioButton = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.decimal"));
            mifareUidDecimalRadioButton.setName("mifareUidDecimalRadioButton");
            return mifareUidDecimalRadioButton;
        }

    }

    private class MifareDecimalReverseFormatterSelection extends MifareFormatterSelection {

        @Override
        public MifareCredentialFormatter getFormatter() {
            return new MifareCredentialUidReverseDecimalStringFormatter();
        }

        @Override
        public JRadioButton createRadioButton() {
            JRadioButton mifareUidReverseDecimalRadioButton = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate("credential.format.uid.decimal.reverse"));
            mifareUidReverseDecimalRadioButton.setName("mifareUidReverseDecimalRadioButton");
            return mifareUidReverseDecimalRadioButton;
        }

    }

}
