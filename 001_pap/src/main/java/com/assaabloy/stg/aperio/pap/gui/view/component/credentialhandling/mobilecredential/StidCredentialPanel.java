/*
 * Swing editor for STid mobile-credential reader settings. An enable checkbox gates an inner panel
 * that holds the unlock-required and type-byte-prefix checkboxes, a mobile credential type combo
 * box, and the site code, AES-128 key, offset and length inputs. Every component is built lazily
 * by its getter, so code must go through the getters rather than the fields. Checkbox, combo box
 * and key-area changes run refreshState, which enables or disables the inner panel and then
 * validates. Site code, offset and length keystrokes only rerun validation, which marks bad inputs
 * and gates the OK button. applyConfiguration loads a StidCredentialSettings into the widgets,
 * buildConfiguration reads them back, and copy clones them into a new panel; setModel, getResult
 * and createEditor delegate to these.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.util.Check;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.AbstractDesfireConfigurationModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.MobileCredentialType;
import com.assaabloy.stg.commons.swing.common.MultiLineLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class StidCredentialPanel extends CredentialConfigPanel<StidCredentialSettings> {

    private static final int UNUSED_GAP_VALUE = 2;
    /**
     * Column count for the key text area, which shows 3 rows and wraps long hex text.
     */
    private static final int TEXT_AREA_COLUMNS = 16;
    /**
     * Passed to U8ArrayHexTextField.ofLength as the site code field's length.
     */
    private static final int SITE_CODE_LENGTH = 2;

    /**
     * Inner padding in pixels inside the grey line border that applyPanelBorder sets: top 10, left
     * 20, bottom 10, right 40.
     */
    private static final int BORDER_TOP_PADDING = 10;
    private static final int BORDER_LEFT_PADDING = 20;
    private static final int BORDER_BOTTOM_PADDING = 10;
    private static final int BORDER_RIGHT_PADDING = 40;

    /**
     * Translation key for the reader-type word that is filled into the three checkbox labels along
     * with the translated stid word.
     */
    private static final String READER_TYPE_KEY = "rfid.reader";

    /**
     * Each component field stays null until its getter first creates it, and the same instance is
     * then reused.
     */
    private JTextArea keyTextArea;
    private U8ArrayHexTextField siteCodeField;
    private JCheckBox enableCheckBox;
    private JCheckBox unlockRequiredCheckBox;
    private ComboBoxWithDefaultItem<MobileCredentialType> enableCredentialOverAADPComboBox;
    private JCheckBox typeByteAsPrefixCheckBox;
    private U8TextField lengthField;
    private U16TextField offsetField;
    /**
     * Holds every setting except the enable checkbox, so one recursive call can disable them all
     * when that box is cleared.
     */
    private JPanel innerPanel;

    public StidCredentialPanel() {
        super(HelpIDKey.STID);
        // The layout is built first; refreshState then applies the initial enable state (selected
        // by default) and the validation result to the widgets and the OK button.
        buildLayout();
        refreshState();
    }

    /**
     * Puts a grey line border on the outside and empty padding on the inside, so the fields sit 20
     * px in from the left line and 40 px in from the right.
     */
    private static void applyPanelBorder(JPanel parentPanel) {
        parentPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(BORDER_TOP_PADDING, BORDER_LEFT_PADDING,
                        BORDER_BOTTOM_PADDING, BORDER_RIGHT_PADDING)));
    }

    /**
     * Walks the component tree depth first, because Swing's setEnabled on a container does not
     * reach its children. For example, disabling innerPanel also disables the key area inside it.
     */
    private static void setEnabledRecursive(boolean enabled, Component child) {
        child.setEnabled(enabled);
        if (child instanceof Container) {
            for (Component component : ((Container) child).getComponents()) {
                setEnabledRecursive(enabled, component);
            }
        }
    }

    /**
     * Built once; the order of the addField calls is the order on screen. Later calls return the
     * same panel, so refreshState can call this on every change.
     */
    private JPanel getInnerPanel() {
        if (Objects.isNull(innerPanel)) {
            innerPanel = new JPanel();
            innerPanel.setName("innerPanel");
            PapPanelBuilder fb = new PapPanelBuilder(innerPanel);
            fb.addField(getUnlockRequiredCheckBox());
            fb.addField(getTypeByteAsPrefixCheckBox());
            fb.add(new MultiLineLabel(
                    ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.stid.over-aadp-credentials.available")));
            fb.addField(getCredentialTypeComboBox());
            fb.addField("rfid-configuration.stid.site.code",
                    getSiteCodeField());
            fb.addField("rfid-configuration.stid.key", getKeyTextArea());
            fb.addField("rfid-configuration.stid.offset", getOffsetField());
            fb.addField("rfid-configuration.stid.length", getLengthField());
            fb.finish();
        }
        return innerPanel;
    }

    // Marks invalid inputs and enables the action button only when all inputs are valid.
    protected void applyEnabledState(boolean enableChecked) {
        final boolean enabled;
        // With the configuration enabled, each input is validated and marked on its own, so every
        // bad field is highlighted, not just the first. The key must have the AES-128 length.
        if (enableChecked) {
            boolean keyOk = AbstractDesfireConfigurationModel.isValidKeyLength(getKeyTextArea().getText(),
                    ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128);
            GUIPolicy.markField(getKeyTextArea(), keyOk);
            boolean siteCodeOk = getSiteCodeField().hasValidValue();
            GUIPolicy.markField(getSiteCodeField(), siteCodeOk);
            boolean lengthOk = getLengthField().hasValidValue();
            GUIPolicy.markField(getLengthField(), lengthOk);
            boolean offsetOk = getOffsetField().hasValidValue();
            GUIPolicy.markField(getOffsetField(), offsetOk);
            // OK is enabled only if all four checks pass.
            enabled = Check.allTrue(keyOk, siteCodeOk, lengthOk, offsetOk);
        } else {
            // With the configuration disabled, the inputs are not checked: all markings are
            // cleared and OK stays enabled, since buildConfiguration then returns default settings
            // without reading any field.
            GUIPolicy.markField(getKeyTextArea(), true);
            GUIPolicy.markField(getSiteCodeField(), true);
            GUIPolicy.markField(getLengthField(), true);
            GUIPolicy.markField(getOffsetField(), true);
            enabled = true;
        }
        // The OK button comes from the superclass and is the one that Enter in the key area
        // clicks.
        getOkButton().setEnabled(enabled);
    }

    /**
     * Starts selected, so a new panel is enabled until applyConfiguration clears it. Toggling it
     * reruns refreshState, which enables or disables the whole inner panel.
     */
    public JCheckBox getEnableCheckBox() {
        if (Objects.isNull(enableCheckBox)) {
            enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate(
                    "rfid-configuration.stid.use.mobile.credential",
                    ResourceBundlePAP.TRANSLATOR.translate("stid"),
                    ResourceBundlePAP.TRANSLATOR.translate(READER_TYPE_KEY)));
            enableCheckBox.setName("enableConfigurationCheckBox");
            enableCheckBox.setSelected(true);
            enableCheckBox.addActionListener(e -> refreshState());
        }
        return enableCheckBox;
    }

    /**
     * Starts selected, so by default buildConfiguration sends ApCmdU8.ONE for this flag.
     */
    public JCheckBox getUnlockRequiredCheckBox() {
        if (Objects.isNull(unlockRequiredCheckBox)) {
            unlockRequiredCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate(
                    "rfid-configuration.use.unlock.requried",
                    ResourceBundlePAP.TRANSLATOR.translate("stid"),
                    ResourceBundlePAP.TRANSLATOR.translate(READER_TYPE_KEY)));
            unlockRequiredCheckBox.setName("unlockRequiredCheckBox");
            unlockRequiredCheckBox.setSelected(true);
            unlockRequiredCheckBox.addActionListener(e -> refreshState());
        }
        return unlockRequiredCheckBox;
    }

    public ComboBoxWithDefaultItem<MobileCredentialType> getCredentialTypeComboBox() {
        // Offers every MobileCredentialType value; a change of selection reruns refreshState.
        if (enableCredentialOverAADPComboBox == null) {
            enableCredentialOverAADPComboBox = new ComboBoxWithDefaultItem<>(MobileCredentialType.values());
            enableCredentialOverAADPComboBox.setComboBoxName("enableCredentialOverAADPComboBox");
            enableCredentialOverAADPComboBox.addActionListener(e -> refreshState());
        }
        return enableCredentialOverAADPComboBox;
    }

    /**
     * Starts cleared, so by default buildConfiguration sends ApCmdU8.ZERO for the prefix flag.
     */
    public JCheckBox getTypeByteAsPrefixCheckBox() {
        if (Objects.isNull(typeByteAsPrefixCheckBox)) {
            typeByteAsPrefixCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate(
                    "rfid-configuration.type-byte.as.prefix.enabled",
                    ResourceBundlePAP.TRANSLATOR.translate("stid"),
                    ResourceBundlePAP.TRANSLATOR.translate(READER_TYPE_KEY)));
            typeByteAsPrefixCheckBox.setName("typeByteAsPrefixCheckBox");
            typeByteAsPrefixCheckBox.setSelected(false);
            typeByteAsPrefixCheckBox.setToolTipText("Add STid credential type byte as a prefix");
            typeByteAsPrefixCheckBox.addActionListener(e -> refreshState());
        }
        return typeByteAsPrefixCheckBox;
    }

    final JTextArea getKeyTextArea() {
        if (Objects.isNull(keyTextArea)) {
            keyTextArea = new PapTextArea() {
                // Enter is routed to the OK button through doClick, so it takes the same path as a
                // mouse click on that button.
                public void keyEnterPressed() {
                    getOkButton().doClick();
                }
            };
            keyTextArea.setName("keyValueTextArea");
            // two hex characters per key byte
            keyTextArea.setDocument(
                    new SpecificationDocument(new SpecificationDocument.MaxNumberOfCharactersSpecification(2 * ApCmdDESFireReadKeyInfo.getKeyLengthForKeyType(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128))));
            keyTextArea.setRows(3);
            keyTextArea.setColumns(TEXT_AREA_COLUMNS);
            keyTextArea.setLineWrap(true);
            // A key release in the key area reruns the full refreshState, not only validation.
            addKeyReleaseListener(keyTextArea);
        }
        return keyTextArea;
    }

    /**
     * Reruns refreshState on key release, after the keystroke has reached the text, so validation
     * sees the current text.
     */
    protected final void addKeyReleaseListener(JTextComponent component) {
        component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                refreshState();
            }
        });
    }

    public U8ArrayHexTextField getSiteCodeField() {
        if (Objects.isNull(siteCodeField)) {
            // The field requires exactly SITE_CODE_LENGTH (2) bytes of hex. applyConfiguration
            // splits the stored 16-bit site code back into the same number of bytes.
            siteCodeField = U8ArrayHexTextField.newWithExactNumberOfBytes(SITE_CODE_LENGTH);
            siteCodeField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    // Typing here cannot change which components are enabled, so only validation
                    // and the OK button state are refreshed.
                    applyEnabledState(isEnableSelected());
                }
            });
            siteCodeField.setName("siteCodeTextField");
        }
        return siteCodeField;
    }

    /**
     * Maps a checkbox to 1 or 0. applyConfiguration reads these flags back as checked for any
     * value above zero, so a stored 2 also shows as checked.
     */
    private static ApCmdU8 selectedFlag(JCheckBox checkBox) {
        return checkBox.isSelected() ? ApCmdU8.ONE : ApCmdU8.ZERO;

    }

    private void buildLayout() {
        PapPanelBuilder fb = new PapPanelBuilder(this);
        fb.addMargin();
        fb.add(createMainPanel());
        fb.finish();
    }

    /**
     * Built with the values 0 and 44; validity is read through hasValidValue, and key releases
     * rerun validation only.
     */
    private U16TextField getOffsetField() {
        if (Objects.isNull(offsetField)) {
            offsetField = new U16TextField(0, 44);
            offsetField.setName("offsetTextField");
            offsetField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    applyEnabledState(isEnableSelected());
                }
            });
        }
        return offsetField;
    }

    private U8TextField getLengthField() {
        if (lengthField == null) {
            // Built with the values 1 and 48; like the offset field, a keystroke only reruns
            // validation.
            lengthField = new U8TextField(1, 48);
            lengthField.setName("lengthTextField");
            lengthField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    applyEnabledState(isEnableSelected());
                }
            });
        }
        return lengthField;
    }

    /**
     * The enable state is applied to the inner panel before validation runs, so markings and the
     * OK button always match the current checkbox.
     */
    private void refreshState() {
        boolean enableChecked = getEnableCheckBox().isSelected();
        setEnabledRecursive(enableChecked, getInnerPanel());
        applyEnabledState(enableChecked);
    }

    /**
     * Uses the same translation key as toString.
     */
    protected String getCardProviderName() {
        return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.stid");
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.stid.title";
    }

    /**
     * Stacks the enable checkbox, the inner panel and the button panel, with the button panel
     * stretched across the bottom. The border is set before the builder finishes.
     */
    private JPanel createMainPanel() {
        JPanel parentPanel = new JPanel();
        PapPanelBuilder fb = new PapPanelBuilder(parentPanel);
        fb.addMargin();
        fb.addField(getEnableCheckBox());
        fb.add(getInnerPanel());
        fb.newLine();

        fb.add(getButtonPanel()).south().growx();
        fb.newLine();
        applyPanelBorder(parentPanel);
        fb.finish();
        return parentPanel;
    }

    /**
     * Relies on applyEnabledState having enabled OK only with valid inputs. The site code bytes
     * are merged into one long and wrapped as a U16, and the key's hex text is turned into a U8
     * array. With the enable box cleared, every widget value is dropped and the defaults are
     * returned.
     */
    public StidCredentialSettings buildConfiguration() {
        if (isEnableSelected()) {
            return StidCredentialSettings.create(
                    true,
                    selectedFlag(getUnlockRequiredCheckBox()),
                    getCredentialTypeComboBox().getSelectedItem(),
                    selectedFlag(getTypeByteAsPrefixCheckBox()),
                    new ApCmdU16(ApCmdHelper.byteArrayToLong(getSiteCodeField().getValue())),
                    getLengthField().getValue(),
                    getOffsetField().getValue(),
                    ApCmdHelper.toU8Array(getKeyTextArea().getText())
            );
        }
        return StidCredentialSettings.createDefault();
    }

    @Override
    public CredentialConfigPanel<StidCredentialSettings> copy() {
        // The new panel starts with constructor defaults. The checkboxes, combo selection and key
        // text are always copied, the key even if invalid. Length, offset and site code are copied
        // only when valid, so an invalid entry leaves the copy's default. refreshState then syncs
        // the copy's enabled state and OK button.
        StidCredentialPanel dup = new StidCredentialPanel();
        dup.getEnableCheckBox().setSelected(getEnableCheckBox().isSelected());
        dup.getUnlockRequiredCheckBox().setSelected(getUnlockRequiredCheckBox().isSelected());
        dup.getCredentialTypeComboBox().setSelectedItem(getCredentialTypeComboBox().getSelectedItem());
        dup.getTypeByteAsPrefixCheckBox().setSelected(getTypeByteAsPrefixCheckBox().isSelected());
        dup.getKeyTextArea().setText(getKeyTextArea().getText());
        if (getLengthField().hasValidValue()) {
            dup.getLengthField().setValue(getLengthField().getValue());
        }
        if (getOffsetField().hasValidValue()) {
            dup.getOffsetField().setValue(getOffsetField().getValue());
        }
        if (getSiteCodeField().hasValidValue()) {
            dup.getSiteCodeField().setValue(getSiteCodeField().getValue());
        }
        dup.refreshState();
        return dup;
    }

    /**
     * When the configuration is inactive, only the enable checkbox changes and the other widgets
     * keep their current values. refreshState then disables them.
     */
    public void applyConfiguration(StidCredentialSettings settings) {
        StidConfiguration configuration = settings.getConfiguration();

        boolean enabled = configuration.isActive();
        getEnableCheckBox().setSelected(enabled);

        if (enabled) {
            getUnlockRequiredCheckBox().setSelected(configuration.getUnlockRequired().getValue() > 0);
            getCredentialTypeComboBox().setSelectedItem(configuration.getMobileCredentialType());
            getTypeByteAsPrefixCheckBox().setSelected(configuration.getTypeByteAsPrefix().getValue() > 0);
            // Key bytes are shown as hex text, the same form buildConfiguration parses back.
            getKeyTextArea().setText(ApCmdHelper.toHex(configuration.getKeyU8()));
            getSiteCodeField().setValue(ApCmdHelper.toU8Array(configuration.getSiteCode().getValue(), SITE_CODE_LENGTH));
            getLengthField().setValue(configuration.getLength());
            getOffsetField().setValue(configuration.getOffset());
        }
        refreshState();
    }

    private boolean isEnableSelected() {
        return getEnableCheckBox().isSelected();
    }

    public CredentialType getCredentialCategory() {
        return CredentialType.MOBILE_CREDENTIALS;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.stid");
    }

    /**
     * Returns a separate copy, so edits in the editor do not touch this panel until its result is
     * read.
     */
    public CredentialConfigPanel<StidCredentialSettings> createEditor() {
        return copy();
    }

    @Override
    public StidCredentialSettings getResult() {
        return buildConfiguration();
    }

    @Override
    public void setModel(StidCredentialSettings object) {
        applyConfiguration(object);
    }
}
