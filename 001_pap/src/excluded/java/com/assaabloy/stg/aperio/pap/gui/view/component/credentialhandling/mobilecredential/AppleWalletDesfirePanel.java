package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.WindowLayout;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.area.ActionTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.LabeledComboBox;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PadLength;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleAuthMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleTerminalSubtype;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireIv;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireKeyDiversificationAlgorithm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamAppleWalletPrivCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class AppleWalletDesfirePanel extends JPanel {

    public static final int KEY_VALUE_WIDTH = 171;
    public static final int KEY_VALUE_HEIGHT = 58;

    private final MobileCredentialPanelHost parent;
    private final ApCmdRfIfcVersion firmwareVersion;

    private HexTextField tciTextField;
    private ComboBoxWithDefaultItem<AppleTerminalSubtype> terminalSubtypeComboBox;
    private ComboBoxWithDefaultItem<AppleAuthMode> authenticationModeComboBox;

    private final CardProvider context;

    private HexTextField applicationIdField;
    private BoundedNumberField fileIdField;
    private BoundedIntField fileStartPosField;
    private BoundedIntField dataLengthField;
    private LabeledComboBox<DataStoreType> dataStoreTypeComboBox;
    private LabeledComboBox<DesfireKeyType> keyTypeComboBox;
    private JTextArea keyValueArea;
    private JTextField keyNumberField;
    private final ComboBoxModel<DesfireKeyType> keyTypeModel;
    private JRadioButton asciiFormatRadio;
    private JRadioButton binaryFormatRadio;
    private LabeledComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> diversificationAlgorithmComboBox;
    private LabeledComboBox<ApCmdDesfireKeyDiversificationType> diversificationTypeComboBox;
    private ComboBoxWithDefaultItem<ApCmdMifareDesfireIv> ivTypeComboBox;
    private ComboBoxWithDefaultItem<PadLength> cmacPadLengthComboBox;
    private final ComboBoxModel<ApCmdDesfireKeyDiversificationType> diversificationTypeModel = new DefaultComboBoxModel<>(MifareConstants.DESFIRE_KEY_TYPES);
    private final ComboBoxModel<ApCmdDesfireKeyDiversificationType> cmacDiversificationTypeModel = new DefaultComboBoxModel<>(MifareConstants.DESFIRE_KEY_TYPES_EXT);

    private JCheckBox enableCheckBox;

    private JPanel wrapperPanel;

    private HexTextField privApplicationIdField;
    private LabeledComboBox<DesfireKeyType> privKeyTypeComboBox;
    private JTextArea privKeyValueArea;
    private JTextField privKeyNumberField;
    private LabeledComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> privDiversificationAlgorithmComboBox;
    private LabeledComboBox<ApCmdDesfireKeyDiversificationType> privDiversificationTypeComboBox;
    private final ComboBoxModel<ApCmdDesfireKeyDiversificationType> privDiversificationTypeModel = new DefaultComboBoxModel<>(MobileCredentialModel2.SUPPORTED_KEY_TYPES);
    private JPanel privPanel;

    AppleWalletDesfirePanel(MobileCredentialPanelHost parent, ApCmdRfIfcVersion firmwareVersion, CardProvider context) {
        this.parent = parent;
        this.firmwareVersion = firmwareVersion;
        this.context = context;

        // Building the key type combo here also creates the key value area and sizes its document,
        // so the shared model is captured once. The reset methods put it back later. This runs
        // after parent is assigned, because the combo's listeners can reach parent.reset().
        this.keyTypeModel = getKeyTypeComboBox().getModel();

        buildLayout();
        applyInitialConfiguration();
    }

    private void buildLayout() {
        PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.newLine();
        formBuilder.addComponent(getEnableCheckBox());
        formBuilder.newLine();
        formBuilder.addComponent(getWrapperPanel());
        formBuilder.finish();
    }

    /**
     * Fills the DESFire and private application fields from a preset configuration. It does not
     * touch the key value areas or the ECP settings.
     */
    private void loadDesfireConfiguration(AppleWalletDesfireConfiguration configuration) {

        ApCmdParamAppleWalletDesfireCfg desfireConfig = configuration.getDesfireConfig();

        getApplicationIdField().setValue(desfireConfig.getApplicationId());
        getFileIdField().setValue(desfireConfig.getFileId());
        getFileStartPosField().setValue(desfireConfig.getFileStartPosition());
        getDataLengthField().setValue(desfireConfig.getDataLength());
        getDataStoreTypeComboBox().selectItem(desfireConfig.getDataStoreType());
        getDiversificationAlgorithmComboBox().selectItem(configuration.getDesfireDiversificationAlgorithm());

        ApCmdDESFireReadKeyInfo keyInfo = desfireConfig.getReadKeyInfo();
        getKeyTypeComboBox().selectItem(keyInfo.getKeyType());
        ApCmdDesfireKeyDiversification keyDiversification = configuration.getDesfireKeyDiversification();
        getDiversificationTypeComboBox().selectItem(keyDiversification.getDiversificationType());
        getCmacPadLengthComboBox().selectItem(PadLength.fromCode(desfireConfig.getCmacPadLength()));
        getIvTypeComboBox().selectItem(keyDiversification.getIv());
        // The key number is shown as its enum ordinal, in decimal. For example, the fifth constant
        // shows "4".
        getKeyNumberField().setText(Integer.toString(keyInfo.getKeyNumber().ordinal()));

        ApCmdParamAppleWalletPrivCfg privConfig = configuration.getPrivConfig();
        ApCmdDesfireKeyDiversification privKeyDiversification = configuration.getPrivKeyDiversification();
        ApCmdDESFireReadKeyInfo privKeyInfo = privConfig.getReadKeyInfo();
        getPrivApplicationIdField().setValue(privConfig.getApplicationId());
        getPrivDiversificationAlgorithmComboBox().selectItem(configuration.getPrivDiversificationAlgorithm());
        getPrivKeyTypeComboBox().selectItem(privKeyInfo.getKeyType());
        getPrivDiversificationTypeComboBox().selectItem(privKeyDiversification.getDiversificationType());
        getPrivKeyNumberField().setText(Integer.toString(privKeyInfo.getKeyNumber().ordinal()));
    }

    protected JPanel createAppleWalletPanel() {

        JPanel appleWalletPanel = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(appleWalletPanel);

        formBuilder.addMargin();
        formBuilder.addLabelAndField("rfid-configuration.apple.wallet.tci.hex", getTciTextField());
        formBuilder.addLabelAndField("rfid-configuration.apple.wallet.terminal.subtype", getTerminalSubtypeComboBox());
        formBuilder.addLabelAndField("rfid-configuration.apple.wallet.authentication.mode", getAuthenticationModeComboBox());
        formBuilder.finish();

        return appleWalletPanel;
    }

    protected HexTextField getTciTextField() {

        if (tciTextField == null) {

            // The TCI is three hex bytes. Any key release resets the parent, so output that
            // depended on the old value is not reused.
            tciTextField = HexTextField.ofLength(3);

            tciTextField.addKeyListener(new KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    parent.reset();
                }
            });
            tciTextField.setName("tciTextField");
        }

        return tciTextField;
    }

    protected ComboBoxWithDefaultItem<AppleAuthMode> getAuthenticationModeComboBox() {
        if (authenticationModeComboBox == null) {
            authenticationModeComboBox = new ComboBoxWithDefaultItem<>(AppleAuthMode.values());
            authenticationModeComboBox.setComboName("authenticationModeComboBox");
        }
        return authenticationModeComboBox;
    }

    protected ComboBoxWithDefaultItem<AppleTerminalSubtype> getTerminalSubtypeComboBox() {
        if (terminalSubtypeComboBox == null) {
            terminalSubtypeComboBox = new ComboBoxWithDefaultItem<>(AppleTerminalSubtype.values());
            terminalSubtypeComboBox.setComboName("terminalSubtypeComboBox");
        }
        return terminalSubtypeComboBox;
    }

    protected JPanel getWrapperPanel() {

        if (wrapperPanel == null) {
            wrapperPanel = new JPanel();
            PapPanelBuilder formBuilder = new PapPanelBuilder(wrapperPanel);

            formBuilder.addMargin();
            formBuilder.addTitledField("rfid-configuration.apple.wallet.configuration", createAppleWalletPanel());
            formBuilder.addTitledField("rfid-configuration.mob-cred.apple.wallet.desfire", buildDesfirePanel());
            formBuilder.addTitledField("rfid-configuration.desfire.key.configuration", buildKeyPanel());
            formBuilder.addTitledField("rfid-configuration.mob-cred.apple.wallet.desfire.priv", buildPrivPanel());
            formBuilder.finish();
        }
        return wrapperPanel;
    }

    private JPanel buildDesfirePanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);

        addFormatRadios(builder);

        builder.newLine();
        builder.addComponent(createLabel("rfid-configuration.mob-cred.apple.wallet.desfire.applicationid"));
        builder.addField(getApplicationIdField());
        builder.addComponent(createLabel("rfid-configuration.desfire.fileid"));
        builder.addField(getFileIdField());
        builder.addComponent(createLabel("rfid-configuration.desfire.filestartpos"));
        builder.addField(getFileStartPosField());
        builder.addComponent(createLabel("rfid-configuration.desfire.data.length"));
        builder.addField(getDataLengthField());
        builder.addComponent(createLabel("rfid-configuration.desfire.data.store.type"));
        builder.addField(getDataStoreTypeComboBox());
        builder.finish();
        return panel;
    }

    /**
     * The format radios appear only when the context needs the authentication flag.
     * applyInitialConfiguration uses the same condition to load the ASCII preset.
     */
    private void addFormatRadios(PapPanelBuilder formBuilder) {

        if (context.requiresAuthenticationFlag()) {
            formBuilder.addComponent(getAsciiFormatRadio());
            formBuilder.addComponent(getBinaryFormatRadio());
        }
    }

    protected JRadioButton getAsciiFormatRadio() {

        if (asciiFormatRadio == null) {

            asciiFormatRadio = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.ascii-format"),
                    true);
            asciiFormatRadio.setName("appleWalletDesfireAsciiFormatRadioButton");
            asciiFormatRadio.addItemListener(e -> {

                // The two format radios have no button group. Each one clears the other by hand,
                // then loads its preset and resets the parent.
                if (WindowLayout.isSelectedEvent(e)) {
                    getBinaryFormatRadio().setSelected(false);
                    loadDesfireConfiguration(AppleWalletDesfireConfiguration.getAsciiConfiguration());
                    parent.reset();
                }
            });
        }

        return asciiFormatRadio;
    }

    protected JRadioButton getBinaryFormatRadio() {

        if (binaryFormatRadio == null) {

            binaryFormatRadio = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.binary-format"),
                    false);
            binaryFormatRadio.setName("appleWalletDesfireBinaryFormatRadioButton");
            binaryFormatRadio.addItemListener(e -> {

                if (WindowLayout.isSelectedEvent(e)) {
                    getAsciiFormatRadio().setSelected(false);
                    loadDesfireConfiguration(AppleWalletDesfireConfiguration.getBinaryConfiguration());
                    parent.reset();
                }
            });
        }

        return binaryFormatRadio;
    }

    protected HexTextField getApplicationIdField() {

        if (applicationIdField == null) {
            // The application ID is three hex bytes, the same width as the private application ID.
            applicationIdField = HexTextField.ofLength(3);
            addKeyChangeListener(applicationIdField);
            applicationIdField.setName("applicationIdTextField");
            applicationIdField.setVisible(isConfigVisible());
        }

        return applicationIdField;
    }

    protected BoundedNumberField getFileIdField() {

        if (fileIdField == null) {
            // The file ID is a single byte, 0x00 to 0xff.
            fileIdField = new BoundedNumberField("fileIdTextField", 0x00, 0xff);
            addKeyChangeListener(fileIdField);
            fileIdField.setVisible(isConfigVisible());
        }

        return fileIdField;
    }

    protected BoundedIntField getFileStartPosField() {

        if (fileStartPosField == null) {
            fileStartPosField = new BoundedIntField("fileStartPosTextField", 0x00, 8096);
            addKeyChangeListener(fileStartPosField);
            fileStartPosField.setVisible(isConfigVisible());
        }

        return fileStartPosField;
    }

    protected BoundedIntField getDataLengthField() {

        if (dataLengthField == null) {
            // The data length accepts 1 to 0x30 (48).
            dataLengthField = new BoundedIntField("dataLengthTextField", 0x01, 0x30);
            addKeyChangeListener(dataLengthField);
            dataLengthField.setVisible(isConfigVisible());
        }

        return dataLengthField;
    }

    protected LabeledComboBox<DataStoreType> getDataStoreTypeComboBox() {

        if (dataStoreTypeComboBox == null) {
            dataStoreTypeComboBox = new LabeledComboBox<>(MifareConstants.ENCRYPTION_MODES);
            dataStoreTypeComboBox.setName("dataStoreTypeComboBox");
            dataStoreTypeComboBox.addActionListener(l -> onConfigChanged());
            dataStoreTypeComboBox.setVisible(isConfigVisible());
        }

        return dataStoreTypeComboBox;
    }

    private JPanel buildKeyPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);

        builder.addComponent(createLabel("rfid-configuration.desfire.key.type"));
        builder.addField(getKeyTypeComboBox());
        builder.addComponent(createLabel("rfid-configuration.desfire.key.diversification-algorithm"));
        builder.addField(getDiversificationAlgorithmComboBox());
        builder.addComponent(createLabel("rfid-configuration.desfire.key.diversification-type"));
        builder.addField(getDiversificationTypeComboBox());
        builder.addComponent(createLabel("rfid-configuration.mob-cred.apple.wallet.desfire.cmac-pad-length"));
        builder.addField(getCmacPadLengthComboBox());
        builder.addComponent(createLabel("rfid-configuration.mob-cred.apple.wallet.desfire.iv-type"));
        builder.addField(getIvTypeComboBox());
        builder.addLabelAndField("rfid-configuration.mob-cred.apple.wallet.desfire.key.value", getKeyValueArea());
        builder.addComponent(createLabel("rfid-configuration.desfire.key.number"));
        builder.addField(getKeyNumberField());
        builder.finish();

        return panel;
    }

    protected LabeledComboBox<DesfireKeyType> getKeyTypeComboBox() {

        if (keyTypeComboBox == null) {
            keyTypeComboBox = new LabeledComboBox<>(copyKeyTypes());
            keyTypeComboBox.setName("keyTypeComboBox");
            // This listener is added before the default is selected, so choosing AES_128 below may
            // already run onConfigChanged.
            keyTypeComboBox.addActionListener(l -> onConfigChanged());
            keyTypeComboBox.selectItem(DesfireKeyType.AES_128);
            // Sizes the key value area for the default AES_128 key before later changes are
            // tracked by the listener on the next line.
            updateKeyValueLength();
            keyTypeComboBox.addActionListener(l -> updateKeyValueLength());
            keyTypeComboBox.setVisible(isConfigVisible());
        }

        return keyTypeComboBox;
    }

    protected ComboBoxWithDefaultItem<ApCmdMifareDesfireIv> getIvTypeComboBox() {
        if (ivTypeComboBox == null) {
            ivTypeComboBox = new ComboBoxWithDefaultItem<>(ApCmdMifareDesfireIv.values());
            ivTypeComboBox.setComboName("desfireIvTypeComboBox");
            ivTypeComboBox.setVisible(isConfigVisible());
        }
        return ivTypeComboBox;
    }

    protected ComboBoxWithDefaultItem<PadLength> getCmacPadLengthComboBox() {
        if (cmacPadLengthComboBox == null) {
            cmacPadLengthComboBox = new ComboBoxWithDefaultItem<>(PadLength.values());
            cmacPadLengthComboBox.setComboName("desfireCmacPadLengthComboBox");
            cmacPadLengthComboBox.setVisible(isConfigVisible());
        }
        return cmacPadLengthComboBox;
    }

    protected JCheckBox getEnableCheckBox() {

        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.os.ios"));
            enableCheckBox.setName("enableAppleWalletDesfireConfigurationCheckBox");
            // The configuration starts enabled. Toggling it re-runs onConfigChanged, which enables
            // or disables the whole wrapper panel.
            enableCheckBox.setSelected(true);
            enableCheckBox.addActionListener(l -> onConfigChanged());
        }
        return enableCheckBox;
    }

    /**
     * Central rule for enabling fields, run after almost every edit. It does nothing to individual
     * fields when the panel is disabled, but it always ends by pushing the enabled state to the
     * parent and resetting it.
     */
    protected void onConfigChanged() {
        boolean enabled = getEnableCheckBox().isSelected();

        if (enabled) {
            // Free access forces plain storage, no key, and no diversification. The branches below
            // can still re-enable fields for the NONE algorithm, except the algorithm combo
            // itself.
            if (getKeyTypeComboBox().getSelectedItem() == DesfireKeyType.FREE_ACCESS) {
                applyFreeAccessMode();
            }

            // With no diversification, the type is fixed to KTDES1 and left disabled, so a stale
            // type is never shown as active.
            if (getDiversificationAlgorithmComboBox().getSelectedItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE) {
                enableEditing();
                getDiversificationTypeComboBox().setEnabled(false);
                getDiversificationTypeComboBox().selectItem(ApCmdDesfireKeyDiversificationType.KTDES1);
                if (getKeyTypeComboBox().getSelectedItem() != DesfireKeyType.FREE_ACCESS) {
                    getDiversificationAlgorithmComboBox().setEnabled(true);
                }
            } else if (getDiversificationAlgorithmComboBox().getSelectedItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.SMART_MAX) {
                disableEditing();
                getKeyTypeComboBox().setEnabled(false);
                getDiversificationTypeComboBox().setEnabled(false);
            } else {
                // save current item to set it after model is set again
                ApCmdDesfireKeyDiversificationType selectedDiversificationType = (ApCmdDesfireKeyDiversificationType) getDiversificationTypeComboBox().getSelectedItem();

                getDiversificationTypeComboBox().setEnabled(true);
                // The CMAC diversification types are offered only for AES-128 keys and only when
                // the connected firmware reports CMAC support. In every other case the plain list
                // is used.
                if (getKeyTypeComboBox().getSelectedItem() == DesfireKeyType.AES_128
                        && AperioFeature.CMAC.isSupportedBy(getFirmwareVersion())) {
                    getDiversificationTypeComboBox().setModel(cmacDiversificationTypeModel);
                    getDiversificationTypeComboBox().selectItem(selectedDiversificationType);
                } else {
                    getDiversificationTypeComboBox().setModel(diversificationTypeModel);
                    // The plain model has no CMAC entry, so a CMAC choice falls back to KTDES1
                    // instead of keeping a selection the model cannot show.
                    if (ApCmdDesfireKeyDiversificationType.CMAC == selectedDiversificationType) {
                        getDiversificationTypeComboBox().selectItem(ApCmdDesfireKeyDiversificationType.KTDES1);
                    } else {
                        getDiversificationTypeComboBox().selectItem(selectedDiversificationType);
                    }
                }
                getKeyTypeComboBox().setEnabled(true);
                enableEditing();

            }
        }
        applySelection(enabled);
    }

    private void applyFreeAccessMode() {
        getDataStoreTypeComboBox().setEnabled(false);
        getDataStoreTypeComboBox().selectItem(DataStoreType.PLAIN);
        getKeyValueArea().setEnabled(false);
        getKeyNumberField().setEnabled(false);
        getKeyNumberField().setText("");

        getDiversificationAlgorithmComboBox().setEnabled(false);
        getDiversificationAlgorithmComboBox().selectItem(ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE);
        getDiversificationTypeComboBox().setEnabled(false);
        getDiversificationTypeComboBox().selectItem(ApCmdDesfireKeyDiversificationType.KTDES1);
    }

    /**
     * Enables or disables everything inside the wrapper panel through the parent, then resets the
     * parent so earlier results are dropped.
     */
    protected void applySelection(boolean enable) {
        parent.setComponentsEnabled(enable, getWrapperPanel());
        parent.reset();
    }

    /**
     * Each combo box gets its own copy, so a model built on it never shares the shared constant
     * array.
     */
    private DesfireKeyType[] copyKeyTypes() {
        // each combo box gets its own copy of the shared array
        return MifareConstants.FREE_ACCESS_ALGOS.clone();
    }

    /**
     * Installing a new MaxLengthDocument limits input to the selected key type's length. It also
     * drops any key text already entered, because the new document starts empty.
     */
    private void updateKeyValueLength() {

        int length = ApCmdDESFireReadKeyInfo.getKeyLength((DesfireKeyType) getKeyTypeComboBox().getSelectedItem());
        getKeyValueArea().setDocument(new MaxLengthDocument(length));
    }

    private void updatePrivKeyValueLength() {

        int length = ApCmdDESFireReadKeyInfo.getKeyLength((DesfireKeyType) getPrivKeyTypeComboBox().getSelectedItem());
        getPrivKeyValueArea().setDocument(new MaxLengthDocument(length));
    }

    protected JTextArea getKeyValueArea() {
        if (keyValueArea == null) {
            keyValueArea = new ActionTextArea() {
                @Override
                public void onAction() {
                    // The action key in the key area triggers the parent's action button, the same
                    // as clicking it.
                    parent.getActionButton().doClick();
                }
            };
            keyValueArea.setName("keyValueTextArea");
            keyValueArea.setRows(3);
            keyValueArea.setColumns(16);

            keyValueArea.setMinimumSize(new Dimension(KEY_VALUE_WIDTH, KEY_VALUE_HEIGHT));
            keyValueArea.setPreferredSize(new Dimension(KEY_VALUE_WIDTH, KEY_VALUE_HEIGHT));
            keyValueArea.setSize(new Dimension(KEY_VALUE_WIDTH, KEY_VALUE_HEIGHT));
            keyValueArea.setLineWrap(true);
            addKeyChangeListener(keyValueArea);
        }

        return keyValueArea;
    }

    protected JTextField getKeyNumberField() {
        if (keyNumberField == null) {
            keyNumberField = new JTextField();
            keyNumberField.setName("keyNumberTextField");
            // Accepts digits only, with the value capped at 0x10. The same rule is used for the
            // private key number.
            keyNumberField.setDocument(new SpecificationDocument(new SpecificationDocument.MaxValue(0x10).and(new SpecificationDocument.DigitsOnly())));
            addKeyChangeListener(keyNumberField);
            keyNumberField.setVisible(isConfigVisible());
        }
        return keyNumberField;
    }

    ApCmdRfIfcVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Every release of a key re-evaluates the whole configuration, not only the edited field.
     */
    private void addKeyChangeListener(JTextComponent component) {
        component.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                onConfigChanged();
            }
        });
    }

    protected LabeledComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> getDiversificationAlgorithmComboBox() {

        if (diversificationAlgorithmComboBox == null) {

            diversificationAlgorithmComboBox = new LabeledComboBox<>(createDiversificationAlgorithms());
            diversificationAlgorithmComboBox.setName("diversificationAlgorithmComboBox");
            diversificationAlgorithmComboBox.addItemListener(l -> {

                if (WindowLayout.isSelectedEvent(l)) {
                    onDiversificationChanged(l);
                    onConfigChanged();
                }
            });

            // Selecting NXP after the item listener is attached lets it run. That switches to the
            // plain diversification types and resets the key type to AES_128 at creation.
            diversificationAlgorithmComboBox.selectItem(ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP);
            diversificationAlgorithmComboBox.setVisible(isConfigVisible());
        }

        return diversificationAlgorithmComboBox;
    }

    protected LabeledComboBox<ApCmdDesfireKeyDiversificationType> getDiversificationTypeComboBox() {

        if (diversificationTypeComboBox == null) {
            // Starts with the extended CMAC list. onConfigChanged and resetDiversificationTypes
            // replace it later depending on the key type and algorithm.
            diversificationTypeComboBox = new LabeledComboBox<>(cmacDiversificationTypeModel);
            diversificationTypeComboBox.setName("diversificationTypeComboBox");
            diversificationTypeComboBox.setVisible(isConfigVisible());
        }
        return diversificationTypeComboBox;
    }

    /**
     * NONE implies a DES 2K key, and NXP an AES-128 key. Both reset the diversification type to
     * KTDES1 from the plain list.
     */
    private void onDiversificationChanged(ItemEvent l) {
        if (l.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE) {
            resetDiversificationTypes();
            resetKeyTypeToDes();
        }
        if (l.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP) {
            resetDiversificationTypes();
            resetKeyTypeToAes();
        }
    }

    private void resetDiversificationTypes() {
        getDiversificationTypeComboBox().setModel(diversificationTypeModel);
        getDiversificationTypeComboBox().selectItem(ApCmdDesfireKeyDiversificationType.KTDES1);
    }

    private void resetKeyTypeToDes() {
        getKeyTypeComboBox().setModel(keyTypeModel);
        getKeyTypeComboBox().selectItem(DesfireKeyType.DES_2K);
    }

    private void resetKeyTypeToAes() {
        getKeyTypeComboBox().setModel(keyTypeModel);
        getKeyTypeComboBox().selectItem(DesfireKeyType.AES_128);
    }

    private void enableEditing() {
        getApplicationIdField().setEditable(true);
        getFileIdField().setEditable(true);
        getFileStartPosField().setEditable(true);
        getDataLengthField().setEditable(true);
        getDataStoreTypeComboBox().setEnabled(true);
    }

    private void disableEditing() {
        getApplicationIdField().setEditable(false);
        getFileIdField().setEditable(false);
        getFileStartPosField().setEditable(false);
        getDataLengthField().setEditable(false);
        getDataStoreTypeComboBox().setEnabled(false);
    }

    private JPanel buildPrivPanel() {
        if (privPanel == null) {
            privPanel = new JPanel();
            PapPanelBuilder builder = new PapPanelBuilder(privPanel);

            builder.addComponent(createLabel("rfid-configuration.mob-cred.apple.wallet.desfire.priv.application-id"));
            builder.addField(getPrivApplicationIdField());
            builder.addComponent(createLabel("rfid-configuration.desfire.key.type"));
            builder.addField(getPrivKeyTypeComboBox());
            builder.addComponent(createLabel("rfid-configuration.desfire.key.diversification-algorithm"));
            builder.addField(getPrivDiversificationAlgorithmComboBox());
            builder.addComponent(createLabel("rfid-configuration.desfire.key.diversification"));
            builder.addField(getPrivDiversificationTypeComboBox());
            builder.addLabelAndField("rfid-configuration.mob-cred.apple.wallet.desfire.priv.key.value", getPrivKeyValueArea());
            builder.addComponent(createLabel("rfid-configuration.desfire.key.number"));
            builder.addField(getPrivKeyNumberField());
            builder.finish();
        }
        return privPanel;
    }

    protected HexTextField getPrivApplicationIdField() {

        if (privApplicationIdField == null) {
            privApplicationIdField = HexTextField.ofLength(3);
            addKeyChangeListener(privApplicationIdField);
            privApplicationIdField.setName("privApplicationIdTextField");

            privApplicationIdField.setVisible(isConfigVisible());
        }

        return privApplicationIdField;
    }

    /**
     * Unlike the main key type combo, no default is selected here, so the length is taken from the
     * combo's initial item.
     */
    protected LabeledComboBox<DesfireKeyType> getPrivKeyTypeComboBox() {

        if (privKeyTypeComboBox == null) {
            privKeyTypeComboBox = new LabeledComboBox<>(copyKeyTypes());
            privKeyTypeComboBox.setName("privKeyTypeComboBox");
            privKeyTypeComboBox.addActionListener(l -> onConfigChanged());
            updatePrivKeyValueLength();
            privKeyTypeComboBox.addActionListener(l -> updatePrivKeyValueLength());
            privKeyTypeComboBox.setVisible(isConfigVisible());
        }

        return privKeyTypeComboBox;
    }

    /**
     * No listener is attached, so changing the private algorithm never changes other fields.
     */
    protected LabeledComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> getPrivDiversificationAlgorithmComboBox() {

        if (privDiversificationAlgorithmComboBox == null) {
            privDiversificationAlgorithmComboBox = new LabeledComboBox<>(createDiversificationAlgorithms());
            privDiversificationAlgorithmComboBox.setName("privDiversificationAlgorithmComboBox");
            privDiversificationAlgorithmComboBox.setVisible(isConfigVisible());
        }

        return privDiversificationAlgorithmComboBox;
    }

    protected LabeledComboBox<ApCmdDesfireKeyDiversificationType> getPrivDiversificationTypeComboBox() {

        if (privDiversificationTypeComboBox == null) {
            privDiversificationTypeComboBox = new LabeledComboBox<>(privDiversificationTypeModel);
            privDiversificationTypeComboBox.setName("privDiversificationTypeComboBox");
            privDiversificationTypeComboBox.setVisible(isConfigVisible());
        }
        return privDiversificationTypeComboBox;
    }

    protected JTextArea getPrivKeyValueArea() {

        if (privKeyValueArea == null) {
            privKeyValueArea = new ActionTextArea() {
                @Override
                public void onAction() {
                    parent.getActionButton().doClick();
                }
            };
            privKeyValueArea.setName("privKeyValueTextArea");
            privKeyValueArea.setRows(3);
            privKeyValueArea.setColumns(16);
            privKeyValueArea.setLineWrap(true);
            addKeyChangeListener(privKeyValueArea);
        }

        return privKeyValueArea;
    }

    protected JTextField getPrivKeyNumberField() {
        if (privKeyNumberField == null) {
            privKeyNumberField = new JTextField();
            privKeyNumberField.setName("privKeyNumberTextField");
            privKeyNumberField.setDocument(new SpecificationDocument(new SpecificationDocument.MaxValue(0x10).and(new SpecificationDocument.DigitsOnly())));
            addKeyChangeListener(privKeyNumberField);
            privKeyNumberField.setVisible(isConfigVisible());
        }
        return privKeyNumberField;
    }

    /**
     * Copies a built model configuration into every field, the ECP settings first, then the
     * DESFire settings, then the private application settings. It ends by reapplying the enable
     * checkbox state.
     */
    protected void loadFromView(MobileCredentialModel2 model) {

        AppleWalletDesfireConfiguration config = model.buildConfiguration().getAppleWalletDesfireConfiguration();
        ApCmdParamAppleWalletEcpCfg ecpConfig = config.getEcpConfig();
        getTciTextField().setValue(ecpConfig.getTci());
        getTerminalSubtypeComboBox().selectItem(ecpConfig.getTerminalSubtype());
        getAuthenticationModeComboBox().selectItem(ecpConfig.getAuthenticationMode());

        ApCmdParamAppleWalletDesfireCfg desfireConfig = config.getDesfireConfig();
        getApplicationIdField().setValue(desfireConfig.getApplicationId());
        getFileIdField().setValue(desfireConfig.getFileId());
        getFileStartPosField().setValue(desfireConfig.getFileStartPosition());
        getDataLengthField().setValue(desfireConfig.getDataLength());
        getDataStoreTypeComboBox().selectItem(desfireConfig.getDataStoreType());

        ApCmdDesfireKeyDiversification keyDiversification = config.getDesfireKeyDiversification();
        // Restores the key type from the stored configuration before the algorithm is selected, so
        // that onConfigChanged below sees both values together.
        getKeyTypeComboBox().selectItem(keyDiversification.getDiversificationType());
        getDiversificationAlgorithmComboBox().selectItem(config.getDesfireDiversificationAlgorithm());

        // Runs after the algorithm and key type are set, because it may swap the diversification
        // type model. The stored diversification type is selected only afterwards, so it lands in
        // whichever model is now active.
        onConfigChanged();

        getDiversificationTypeComboBox().selectItem(keyDiversification.getDiversificationType());
        ApCmdDESFireReadKeyInfo keyInfo = desfireConfig.getReadKeyInfo();
        getKeyValueArea().setText(ApCmdHelper.toHexString(desfireConfig.getKeyValue()));
        getKeyNumberField().setText(Integer.toString(keyInfo.getKeyNumber().ordinal()));
        getCmacPadLengthComboBox().selectItem(PadLength.fromCode(desfireConfig.getCmacPadLength()));
        getIvTypeComboBox().selectItem(keyDiversification.getIv());

        // private application settings
        ApCmdParamAppleWalletPrivCfg privConfig = config.getPrivConfig();
        getPrivApplicationIdField().setValue(privConfig.getApplicationId());
        ApCmdDesfireKeyDiversification privKeyDiversification = config.getPrivKeyDiversification();
        getPrivDiversificationAlgorithmComboBox().selectItem(config.getPrivDiversificationAlgorithm());
        getPrivDiversificationTypeComboBox().selectItem(privKeyDiversification.getDiversificationType());
        getPrivKeyValueArea().setText(ApCmdHelper.toHexString(privConfig.getKeyValue()));
        ApCmdDESFireReadKeyInfo privKeyInfo = privConfig.getReadKeyInfo();
        getPrivKeyNumberField().setText(Integer.toString(privKeyInfo.getKeyNumber().ordinal()));
        applySelection(getEnableCheckBox().isSelected());
    }

    /**
     * Loads the ASCII preset to match the radio, which is selected by default. Without the
     * authentication flag, the fields keep the defaults set when they were created.
     */
    private void applyInitialConfiguration() {

        if (context.requiresAuthenticationFlag()) {
            loadDesfireConfiguration(AppleWalletDesfireConfiguration.getAsciiConfiguration());
        }
    }

    /**
     * Only NONE and NXP are offered, so the SMART_MAX branch in onConfigChanged can only be
     * reached through a loaded configuration.
     */
    private ApCmdMifareDesfireKeyDiversificationAlgorithm[] createDiversificationAlgorithms() {
        return new ApCmdMifareDesfireKeyDiversificationAlgorithm[]{
                ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE,
                ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP};
    }

    /**
     * Fields and labels are hidden unless the context has the config panel flag. The enable
     * checkbox and the TCI group are not affected.
     */
    private boolean isConfigVisible() {
        return context.hasConfigPanelFlag();
    }

    private JLabel createLabel(String labelKey) {
        JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(labelKey));
        label.setVisible(isConfigVisible());
        return label;
    }

}
