package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.ActionTextArea;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialCategory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire.DesfireCredentialBase;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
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

/**
 * Swing panel for the STid mobile credential settings. Every sub-component is created lazily by
 * its getter, so the getters may be called in any order, including from the constructor.
 */
public class StidCredentialPanel extends CredentialConfigPanel {

    /**
     * Not referenced by this class.
     */
    private static final int UNUSED_GAP_VALUE = 2;
    private static final int TEXT_AREA_COLUMNS = 16;
    /**
     * Passed to HexTextField.ofLength as the site code field's length.
     */
    private static final int SITE_CODE_LENGTH = 2;

    private static final int BORDER_TOP_PADDING = 10;
    private static final int BORDER_LEFT_PADDING = 20;
    private static final int BORDER_BOTTOM_PADDING = 10;
    private static final int BORDER_RIGHT_PADDING = 40;

    private static final String READER_TYPE_KEY = "rfid.reader";

    private JTextArea keyTextArea;
    private HexTextField siteCodeField;
    private JCheckBox enableCheckBox;
    private JCheckBox unlockRequiredCheckBox;
    private ComboBoxWithDefaultItem<MobileCredentialType> enableCredentialOverAADPComboBox;
    private JCheckBox typeByteAsPrefixCheckBox;
    private BoundedNumberField lengthField;
    private BoundedIntField offsetField;
    private JPanel innerPanel;

    /**
     * The layout must be built before refreshState, because refreshState walks the inner panel and
     * validates its fields.
     */
    public StidCredentialPanel() {
        super(HelpIDKey.STID);
        buildLayout();
        refreshState();
    }

    private static void applyPanelBorder(JPanel parentPanel) {
        parentPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(BORDER_TOP_PADDING, BORDER_LEFT_PADDING,
                        BORDER_BOTTOM_PADDING, BORDER_RIGHT_PADDING)));
    }

    /**
     * Disabling a container does not disable its children in Swing, so each nested component is
     * visited and set explicitly.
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
     * Holds every field that depends on the enable checkbox, so refreshState can switch them all
     * on or off as one subtree.
     */
    private JPanel getInnerPanel() {
        if (Objects.isNull(innerPanel)) {
            innerPanel = new JPanel();
            innerPanel.setName("innerPanel");
            PapPanelBuilder fb = new PapPanelBuilder(innerPanel);
            fb.addField(getUnlockRequiredCheckBox());
            fb.addField(getTypeByteAsPrefixCheckBox());
            fb.addComponent(new MultiLineLabel(
                    ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.stid.over-aadp-credentials.available")));
            fb.addField(getCredentialTypeComboBox());
            fb.addLabelAndField("rfid-configuration.stid.site.code",
                    getSiteCodeField());
            fb.addLabelAndField("rfid-configuration.stid.key", getKeyTextArea());
            fb.addLabelAndField("rfid-configuration.stid.offset", getOffsetField());
            fb.addLabelAndField("rfid-configuration.stid.length", getLengthField());
            fb.finish();
        }
        return innerPanel;
    }

    // Marks invalid inputs and enables the action button only when all inputs are valid.
    protected void applyEnabledState(boolean enableChecked) {
        // When the configuration is disabled, every field is marked valid and the button is
        // enabled, so stale field contents never block saving a disabled configuration.
        final boolean enabled;
        if (enableChecked) {
            // The key is checked as AES-128, which matches the maximum length set on the key
            // area's document.
            boolean keyOk = DesfireCredentialBase.isValidKey(getKeyTextArea().getText(),
                    DesfireKeyType.AES_128);
            ComponentEnabler.markValid(getKeyTextArea(), keyOk);
            boolean siteCodeOk = getSiteCodeField().isValidValue();
            ComponentEnabler.markValid(getSiteCodeField(), siteCodeOk);
            boolean lengthOk = getLengthField().isValidValue();
            ComponentEnabler.markValid(getLengthField(), lengthOk);
            boolean offsetOk = getOffsetField().isValidValue();
            ComponentEnabler.markValid(getOffsetField(), offsetOk);
            enabled = Booleans.allTrue(keyOk, siteCodeOk, lengthOk, offsetOk);
        } else {
            ComponentEnabler.markValid(getKeyTextArea(), true);
            ComponentEnabler.markValid(getSiteCodeField(), true);
            ComponentEnabler.markValid(getLengthField(), true);
            ComponentEnabler.markValid(getOffsetField(), true);
            enabled = true;
        }
        getActionButton().setEnabled(enabled);
    }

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
        if (enableCredentialOverAADPComboBox == null) {
            enableCredentialOverAADPComboBox = new ComboBoxWithDefaultItem<>(MobileCredentialType.values());
            enableCredentialOverAADPComboBox.setComboName("enableCredentialOverAADPComboBox");
            enableCredentialOverAADPComboBox.addSelectionListener(e -> refreshState());
        }
        return enableCredentialOverAADPComboBox;
    }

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
            // Pressing the area's action key clicks the panel's action button, the same as
            // clicking it directly.
            keyTextArea = new ActionTextArea() {
                @Override
                public void performAction() {
                    getActionButton().doClick();
                }
            };
            keyTextArea.setName("keyValueTextArea");
            // two hex characters per key byte
            keyTextArea.setDocument(
                    new SpecificationDocument(new SpecificationDocument.MaxLength(2 * ApCmdDESFireReadKeyInfo.getKeyLength(DesfireKeyType.AES_128))));
            keyTextArea.setRows(3);
            keyTextArea.setColumns(TEXT_AREA_COLUMNS);
            keyTextArea.setLineWrap(true);
            addKeyReleaseListener(keyTextArea);
        }
        return keyTextArea;
    }

    /**
     * Runs a full refreshState after each key release. The site code, offset and length fields
     * only call applyEnabledState, because typing in them cannot change which components are
     * enabled.
     */
    protected final void addKeyReleaseListener(JTextComponent component) {
        component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                refreshState();
            }
        });
    }

    public HexTextField getSiteCodeField() {
        if (Objects.isNull(siteCodeField)) {
            siteCodeField = HexTextField.ofLength(SITE_CODE_LENGTH);
            siteCodeField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    applyEnabledState(isEnableSelected());
                }
            });
            siteCodeField.setName("siteCodeTextField");
        }
        return siteCodeField;
    }

    /**
     * Converts a checkbox into the ENABLED or DISABLED protocol byte. applyConfiguration reads any
     * value above zero back as selected.
     */
    private static ApCmdU8 selectedFlag(JCheckBox checkBox) {
        return checkBox.isSelected() ? ApCmdU8.ENABLED : ApCmdU8.DISABLED;

    }

    private void buildLayout() {
        PapPanelBuilder fb = new PapPanelBuilder(this);
        fb.addMargin();
        fb.addComponent(createMainPanel());
        fb.finish();
    }

    private BoundedIntField getOffsetField() {
        if (Objects.isNull(offsetField)) {
            // The offset accepts 0 to 44, and the length field accepts 1 to 48.
            offsetField = new BoundedIntField("offsetTextField",
                    0,
                    44);
            offsetField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    applyEnabledState(isEnableSelected());
                }
            });
        }
        return offsetField;
    }

    private BoundedNumberField getLengthField() {
        if (lengthField == null) {
            lengthField = new BoundedNumberField("lengthTextField",
                    1,
                    48);
            lengthField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    applyEnabledState(isEnableSelected());
                }
            });
        }
        return lengthField;
    }

    private void refreshState() {
        boolean enableChecked = getEnableCheckBox().isSelected();
        setEnabledRecursive(enableChecked, getInnerPanel());
        applyEnabledState(enableChecked);
    }

    protected String getCardProviderName() {
        return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.stid");
    }

    @Override
    public String getDisplayName() {
        return "rfid-configuration.stid.title";
    }

    private JPanel createMainPanel() {
        JPanel parentPanel = new JPanel();
        PapPanelBuilder fb = new PapPanelBuilder(parentPanel);
        fb.addMargin();
        fb.addField(getEnableCheckBox());
        fb.addComponent(getInnerPanel());
        fb.newLine();

        // The button panel is added below the inner panel, outside it, so disabling the inner
        // panel never disables the action button.
        fb.addComponent(getButtonPanel()).south().growx();
        fb.newLine();
        applyPanelBorder(parentPanel);
        fb.finish();
        return parentPanel;
    }

    /**
     * When enabled, the casts assume the length field yields an ApCmdU8 and the offset field an
     * ApCmdU16. When disabled, the default settings are returned and the field contents are
     * ignored.
     */
    public StidCredentialSettings buildConfiguration() {
        if (isEnableSelected()) {
            return StidCredentialSettings.create(
                    true,
                    selectedFlag(getUnlockRequiredCheckBox()),
                    getCredentialTypeComboBox().getSelected(),
                    selectedFlag(getTypeByteAsPrefixCheckBox()),
                    new ApCmdU16(ApCmdHelper.byteArrayToLong(getSiteCodeField().getFieldValue())),
                    (ApCmdU8) getLengthField().getFieldValue(),
                    (ApCmdU16) getOffsetField().getFieldValue(),
                    ApCmdHelper.toU8Array(getKeyTextArea().getText())
            );
        }
        return StidCredentialSettings.createDefault();
    }

    @Override
    public CredentialConfigPanel<StidCredentialSettings> duplicate() {
        StidCredentialPanel dup = new StidCredentialPanel();
        dup.getEnableCheckBox().setSelected(getEnableCheckBox().isSelected());
        dup.getUnlockRequiredCheckBox().setSelected(getUnlockRequiredCheckBox().isSelected());
        dup.getCredentialTypeComboBox().setSelected(getCredentialTypeComboBox().getSelected());
        dup.getTypeByteAsPrefixCheckBox().setSelected(getTypeByteAsPrefixCheckBox().isSelected());
        dup.getKeyTextArea().setText(getKeyTextArea().getText());
        if (getLengthField().isValidValue()) {
            dup.getLengthField().setFieldValue(getLengthField().getFieldValue());
        }
        if (getOffsetField().isValidValue()) {
            dup.getOffsetField().setFieldValue(getOffsetField().getFieldValue());
        }
        if (getSiteCodeField().isValidValue()) {
            dup.getSiteCodeField().setFieldValue(getSiteCodeField().getFieldValue());
        }
        dup.refreshState();
        return dup;
    }

    /**
     * When the settings are disabled, only the enable checkbox is changed. The other fields keep
     * their previous contents, and refreshState then disables them.
     */
    public void applyConfiguration(StidCredentialSettings settings) {
        StidConfiguration configuration = settings.getConfiguration();

        boolean enabled = configuration.isEnabled();
        getEnableCheckBox().setSelected(enabled);

        if (enabled) {
            getUnlockRequiredCheckBox().setSelected(configuration.getUnlockRequired().longValue() > 0);
            getCredentialTypeComboBox().setSelected(configuration.getCredentialType());
            getTypeByteAsPrefixCheckBox().setSelected(configuration.getTypeBytePrefix().longValue() > 0);
            getKeyTextArea().setText(ApCmdHelper.toHex(configuration.getKey()));
            getSiteCodeField().setFieldValue(ApCmdHelper.fromRawValue(configuration.getSiteCode().getRawValue()));
            getLengthField().setFieldValue(configuration.getLength());
            getOffsetField().setFieldValue(configuration.getOffset());
        }
        refreshState();
    }

    private boolean isEnableSelected() {
        return getEnableCheckBox().isSelected();
    }

    @Override
    public CredentialCategory getCredentialCategory() {
        return CredentialCategory.MOBILE_CREDENTIALS;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.card-provider.stid");
    }

    @Override
    public ConfigSource createEditor() {
        // The editor is an independent copy, so edits to it do not change this panel until they
        // are applied.
        return duplicate();
    }

    @Override
    public Object getConfiguration() {
        return buildConfiguration();
    }

    @Override
    public void setValue(Object object) {
        // Throws ClassCastException unless the object is a StidCredentialSettings.
        applyConfiguration((StidCredentialSettings) object);
    }
}
