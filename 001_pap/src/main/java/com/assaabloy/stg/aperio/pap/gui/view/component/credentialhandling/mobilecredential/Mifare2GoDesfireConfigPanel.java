/*
 * Builds a Swing form for a mobile credential's card-application read settings, optional
 * write-and-commit settings and key settings, and copies preset or saved configuration objects
 * into its controls. Each control is created lazily by its getter, so any method can reach any
 * control whatever the call order. Listeners on the combos, checkboxes and text fields all lead
 * into updateFieldStates, which recomputes enabled and editable states and then calls
 * setConfigActive to push them through the host and reset it. The key-type and
 * diversification-algorithm combos drive each other: picking an algorithm resets the key type, and
 * the key type decides which diversification-type list is installed and how long the key value may
 * be.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mobilecredential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversificationType;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.gui.util.document.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import java.awt.event.ItemEvent;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.PadLength;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireIvType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireKeyDiversificationAlgorithm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GODesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.transact.ApCmdParamMobileMifare2GoCommitWriteCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Visibility is split by two mode flags: the TCI and format controls follow
 * requiresAuthenticationFlag, while the labels and most other inputs follow hasConfigPanelFlag
 * through isEditable.
 */
public class Mifare2GoDesfireConfigPanel extends JPanel {
    public static final int TCI_FIELD_WIDTH = 105;
    public static final int TCI_FIELD_HEIGHT = 20;
    public static final int KEY_VALUE_WIDTH = 171;
    public static final int KEY_VALUE_HEIGHT = 58;
    private static final int KEY_VALUE_ROWS = 4;
    /**
     * Also used as the maximum byte count of the ISO application ID and as the column count of the
     * write-commit data area.
     */
    private static final int KEY_VALUE_COLUMNS = 16;
    private static final int DATA_MAX_LENGTH = 64;
    private static final int GRID_GAP = 2;

    private U8ArrayHexTextField isoApplicationIdField;
    private U8ArrayHexTextField tciField;
    private JLabel tciLabel;
    private U8ArrayHexTextField applicationIdField;
    private U8TextField fileIdField;
    private U16TextField fileStartPosField;
    private U16TextField dataLengthField;
    private JComboBox<DataStoreType> dataStoreTypeCombo;
    private JComboBox<ApCmdDESFireReadKeyInfo.KEY_TYPE> keyTypeCombo;
    private JTextArea keyValueArea;
    private JTextField keyNumberField;
    private JRadioButton asciiFormatRadio;
    private JRadioButton binaryFormatRadio;
    private JComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> diversificationAlgorithmCombo;
    private JComboBox<ApCmdDesfireKeyDiversificationType> diversificationTypeCombo;
    private ComboBoxWithDefaultItem<PadLength> cmacPadLengthCombo;
    private ComboBoxWithDefaultItem<ApCmdDesfireIvType> ivTypeCombo;
    private JCheckBox enableCheckBox;
    private JPanel mifare2GoDesfirePanel;
    private JCheckBox writeCommitCheckBox;
    private U8TextField writeCommitFileIdField;
    private U16TextField writeCommitFileStartPosField;
    private JTextArea writeCommitDataArea;
    private final ApCmdRfIfcVersion rfIfcVersion;
    private final CardProvider mode;
    private final MobileCredentialPanelHost actions;

    /**
     * The key-type combo's model as first built; the reset helpers reinstall this same model
     * before selecting a key type.
     */
    protected final ComboBoxModel<ApCmdDESFireReadKeyInfo.KEY_TYPE> keyTypeModel;
    /**
     * Both diversification-type models are shared instances that each keep their own selected
     * item. resetDiversificationTypes and updateFieldStates swap them into the combo, and the
     * extended list is installed only for an AES_128 key on firmware that supports CMAC.
     */
    protected final ComboBoxModel<ApCmdDesfireKeyDiversificationType> plainDiversificationTypeModel =
            new DefaultComboBoxModel<>(MobileCredentialModel2.DESFIRE_KEY_TYPES);
    protected final ComboBoxModel<ApCmdDesfireKeyDiversificationType> cmacDiversificationTypeModel =
            new DefaultComboBoxModel<>(MobileCredentialModel2.DESFIRE_KEY_TYPES_EXT);

    /**
     * The field initialisers have already built both diversification models when this body runs.
     * mode must be assigned before getKeyTypeCombo, because creating that combo calls isEditable,
     * which reads mode; creating it also builds the key value area and sizes its document for
     * AES_128.
     */
    Mifare2GoDesfireConfigPanel(MobileCredentialPanelHost actions, ApCmdRfIfcVersion rfIfcVersion, CardProvider mode) {
        this.actions = actions;
        this.rfIfcVersion = rfIfcVersion;
        this.mode = mode;
        keyTypeModel = getKeyTypeCombo().getModel();
        // The default preset is applied after layout, so it overwrites selections that listeners
        // made while the controls were being built, such as the AES_128 key type set when the
        // algorithm combo picks its initial algorithm.
        initLayout();
        applyDefaultConfiguration();
    }

    private void initLayout() {
        PapPanelBuilder formBuilder = new PapPanelBuilder(this);

        formBuilder.newLine();
        formBuilder.add(getEnableCheckBox());
        formBuilder.newLine();
        formBuilder.add(getMifare2GoDesfirePanel());
        formBuilder.newLine();
        formBuilder.finish();
    }

    protected JCheckBox getEnableCheckBox() {
        if (enableCheckBox == null) {
            enableCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.os.android",
                    new Object[0]));
            enableCheckBox.setName("enableMifare2GoConfigurationCheckBox");
            // Starts selected. When it is cleared, updateFieldStates skips all per-control logic
            // and only calls setConfigActive(false).
            enableCheckBox.setSelected(true);
            enableCheckBox.addActionListener(e -> updateFieldStates());
        }
        return enableCheckBox;
    }

    private JPanel getMifare2GoDesfirePanel() {
        if (mifare2GoDesfirePanel == null) {
            // Assigned before the sub-panels are built. Building the key panel creates the
            // algorithm combo, whose initial selection runs updateFieldStates and setConfigActive,
            // and both call this getter again; because the field is already set, that re-entry
            // returns this panel instead of building a second one.
            mifare2GoDesfirePanel = new JPanel();
            mifare2GoDesfirePanel.setName("mifare2GoDesfireConfigurationPanel");

            PapPanelBuilder formBuilder = new PapPanelBuilder(mifare2GoDesfirePanel);
            formBuilder.addMargin();
            formBuilder.addTitledBorderPanel("rfid-configuration.mob-cred.mifare2go.desfire", createDesfireFieldsPanel());
            formBuilder.addTitledBorderPanel("rfid-configuration.desfire.key.configuration", createKeyPanel());
            addWriteCommitSection(formBuilder);

            formBuilder.finish();
        }
        return mifare2GoDesfirePanel;
    }

    private void addWriteCommitSection(PapPanelBuilder formBuilder) {
        // When this section is skipped, the write-commit controls are never placed on screen, yet
        // setConfigActive and loadSavedConfiguration still create and fill them through their
        // getters.
        if (AperioFeature.MIFARE_2GO_WRITE_COMMIT.isSupportedBy(rfIfcVersion)
                && mode == CardProvider.OTHER_MIFARE_2GO) {
            formBuilder.addTitledBorderPanel("rfid-configuration.mob-cred.mifare2go.desfire.write-commit",
                    createWriteCommitPanel());
        }
    }

    private JPanel createWriteCommitPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(panel);

        formBuilder.add(getWriteCommitCheckBox());
        formBuilder.newLine();
        formBuilder.addField(getWriteCommitCheckBox());
        formBuilder.add(createLabel("rfid-configuration.desfire.fileid"));
        formBuilder.addField(getWriteCommitFileIdField());
        formBuilder.add(createLabel("rfid-configuration.desfire.filestartpos"));
        formBuilder.addField(getWriteCommitFileStartPosField());
        formBuilder.add(createLabel("rfid-configuration.mob-cred.mifare2go.desfire.data"));
        formBuilder.add(getWriteCommitDataArea()).growboth();
        formBuilder.newLine();
        formBuilder.finish();

        return panel;
    }

    /**
     * Reports only the checkbox state, not whether the section was laid out.
     */
    protected boolean isWriteCommitActive() {
        return getWriteCommitCheckBox().isSelected();
    }

    protected JCheckBox getWriteCommitCheckBox() {
        if (writeCommitCheckBox == null) {
            writeCommitCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate(
                    "rfid-configuration.mob-cred.mifare2go.desfire.write.commit.active", new Object[0]));
            writeCommitCheckBox.setName("writeAndCommitActiveCheckBox");
            // Unselected by default, which keeps the three write-commit inputs disabled. A click
            // runs updateFieldStates, whose final setConfigActive call enables or disables those
            // inputs to match the checkbox.
            writeCommitCheckBox.setSelected(false);
            writeCommitCheckBox.addActionListener(e -> updateFieldStates());
            writeCommitCheckBox.setVisible(isEditable());
        }
        return writeCommitCheckBox;
    }

    protected U8TextField getWriteCommitFileIdField() {
        if (writeCommitFileIdField == null) {
            writeCommitFileIdField = new U8TextField(0L, 255L);
            writeCommitFileIdField.setName("mifare2GoWriteCommitFileIdTextField");
            addChangeListener(writeCommitFileIdField);
            writeCommitFileIdField.setVisible(isEditable());
            // Starts disabled; only setConfigActive enables it, and only while the panel is being
            // enabled and the write-commit checkbox is selected.
            writeCommitFileIdField.setEnabled(false);
        }
        return writeCommitFileIdField;
    }

    protected U16TextField getWriteCommitFileStartPosField() {
        if (writeCommitFileStartPosField == null) {
            writeCommitFileStartPosField = new U16TextField(0L, 8096L);
            writeCommitFileStartPosField.setName("mifare2GoWriteCommitFileStartPosTextField");
            addChangeListener(writeCommitFileStartPosField);
            writeCommitFileStartPosField.setVisible(isEditable());
            writeCommitFileStartPosField.setEnabled(false);
        }
        return writeCommitFileStartPosField;
    }

    final JTextArea getWriteCommitDataArea() {
        if (writeCommitDataArea == null) {
            writeCommitDataArea = new PapTextArea() {
                @Override
                public void keyEnterPressed() {
                    actions.reset();
                }
            };
            writeCommitDataArea.setName("mifare2GoWriteCommitDataTextArea");

            // 128 divided by the 16 columns gives 8.0, so the area asks for 8 rows. The rows only
            // shape the preferred size, while the MaxLengthDocument built from DATA_MAX_LENGTH
            // bounds what can be typed.
            final int rows = (int) Math.ceil(128 / (double) KEY_VALUE_COLUMNS);
            writeCommitDataArea.setRows(rows);
            writeCommitDataArea.setColumns(KEY_VALUE_COLUMNS);
            writeCommitDataArea.setLineWrap(true);
            writeCommitDataArea.setDocument(new MaxLengthDocument(DATA_MAX_LENGTH));
            writeCommitDataArea.setEnabled(false);
            addChangeListener(writeCommitDataArea);
        }
        return writeCommitDataArea;
    }

    private JPanel createDesfireFieldsPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(panel);
        // This format-choice panel is centred above the fields and is visible only in modes that
        // require the authentication flag.
        formBuilder.add(createFormatPanel()).hcenter();

        formBuilder.newLine();
        formBuilder.add(getTciLabel());
        formBuilder.add(getTciField());

        // A placeholder in the field slot after the TCI controls, shown and hidden together with
        // them.
        formBuilder.addField(createEmptyLabel());
        formBuilder.add(createLabel("rfid-configuration.mob-cred.mifare2go.desfire.iso-application-id"));
        formBuilder.addField(getIsoApplicationIdField());

        formBuilder.add(createLabel("rfid-configuration.mob-cred.mifare2go.desfire.applicationid"));
        formBuilder.addField(getApplicationIdField());

        formBuilder.add(createLabel("rfid-configuration.desfire.fileid"));
        formBuilder.addField(getFileIdField());

        formBuilder.add(createLabel("rfid-configuration.desfire.filestartpos"));
        formBuilder.addField(getFileStartPosField());

        formBuilder.add(createLabel("rfid-configuration.desfire.data.length"));
        formBuilder.addField(getDataLengthField());

        formBuilder.add(createLabel("rfid-configuration.desfire.data.store.type"));
        formBuilder.addField(getDataStoreTypeCombo());

        formBuilder.finish();
        return panel;
    }

    private JLabel getTciLabel() {
        if (tciLabel == null) {
            tciLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mob-cred.mifare2go.desfire.tci",
                    new Object[0]));
            // The TCI label, TCI field, placeholder label and format panel use
            // requiresAuthenticationFlag rather than isEditable, so they can appear in modes where
            // the other inputs are hidden.
            tciLabel.setVisible(mode.requiresAuthenticationFlag());
            tciLabel.setName("mifare2GoTciLabel");
        }
        return tciLabel;
    }

    protected U8ArrayHexTextField getTciField() {
        if (tciField == null) {
            // Accepts exactly three bytes. A key release only resets the host and does not rerun
            // updateFieldStates, unlike the fields wired through addChangeListener.
            tciField = U8ArrayHexTextField.newWithExactNumberOfBytes(3);
            tciField.addKeyListener(new KeyAdapter() {

                @Override
                public void keyReleased(KeyEvent e) {
                    actions.reset();
                }
            });
            tciField.setName("mifare2GoTciTextField");
            // The preferred and maximum sizes are both 105 by 20, so the layout cannot widen the
            // field.
            tciField.setPreferredSize(new Dimension(TCI_FIELD_WIDTH, TCI_FIELD_HEIGHT));
            tciField.setMaximumSize(new Dimension(TCI_FIELD_WIDTH, TCI_FIELD_HEIGHT));
            tciField.setVisible(mode.requiresAuthenticationFlag());
        }
        return tciField;
    }

    private JLabel createEmptyLabel() {
        JLabel label = new JLabel("");
        label.setVisible(mode.requiresAuthenticationFlag());
        return label;
    }

    private JPanel createFormatPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(panel);
        formBuilder.add(getAsciiFormatRadio()).west();
        panel.setVisible(mode.requiresAuthenticationFlag());
        formBuilder.add(getBinaryFormatRadio()).east();
        formBuilder.finish();
        return panel;
    }

    protected JRadioButton getAsciiFormatRadio() {
        if (asciiFormatRadio == null) {
            asciiFormatRadio = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate(
                    "rfid-configuration.mob-cred.ascii-format", new Object[0]), true);
            asciiFormatRadio.setName("mifare2GoAsciiFormatRadioButton");
            asciiFormatRadio.addItemListener(e -> {
                // Only SELECTED events act. The DESELECTED event raised when the other radio
                // clears this one is ignored, so each switch loads exactly one preset.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    getBinaryFormatRadio().setSelected(false);
                    loadConfiguration(Mifare2GoDesfireConfiguration.getAsciiConfiguration());
                    actions.reset();
                }
            });
        }
        return asciiFormatRadio;
    }

    protected JRadioButton getBinaryFormatRadio() {
        if (binaryFormatRadio == null) {
            binaryFormatRadio = new JRadioButton(ResourceBundlePAP.TRANSLATOR.translate(
                    "rfid-configuration.mob-cred.binary-format", new Object[0]), false);
            binaryFormatRadio.setName("mifare2GoBinaryFormatRadioButton");
            binaryFormatRadio.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    getAsciiFormatRadio().setSelected(false);
                    loadConfiguration(Mifare2GoDesfireConfiguration.getBinaryConfiguration());
                    actions.reset();
                }
            });
        }
        return binaryFormatRadio;
    }

    protected void loadConfiguration(Mifare2GoDesfireConfiguration config) {
        // Copies a preset into the read-setting and key controls. It leaves the key value text and
        // every write-commit control as they were.
        ApCmdParamMobileMifare2GODesfireCfg mifareCfg = config.getCfg();

        getIsoApplicationIdField().setValue(mifareCfg.getIsoApplicationId());
        getApplicationIdField().setValue(mifareCfg.getApplicationIdentification());
        getFileIdField().setValue(mifareCfg.getFileId());
        getFileStartPosField().setValue(mifareCfg.getDataStart());
        getDataLengthField().setValue(mifareCfg.getDataLength());
        getDataStoreTypeCombo().setSelectedItem(mifareCfg.getStoreType());

        // The algorithm is selected before the key type because the algorithm's item listener
        // overwrites the key type with DES_2K or AES_128; selecting the preset's key type
        // afterwards keeps it.
        getDiversificationAlgorithmCombo().setSelectedItem(config.getDiversificationAlgorithm());

        ApCmdDesfireKeyDiversification diversification = config.getKeyDiversification();
        ApCmdDESFireReadKeyInfo keyInfo = mifareCfg.getDesFireReadKeyInfo();
        getKeyTypeCombo().setSelectedItem(keyInfo.getKeyType());
        getDiversificationTypeCombo().setSelectedItem(diversification.getKeyDiversificationType());
        // The configuration stores the pad length as a code, which fromCode maps back to a
        // PadLength constant for the combo.
        getCmacPadLengthCombo().setSelectedItem(PadLength.fromCode(mifareCfg.getCmacPadLength()));
        getIvTypeCombo().setSelectedItem(diversification.getIvType());
        // The key number is shown as the decimal ordinal of its enum constant, so the fourth
        // constant appears as 3.
        getKeyNumberField().setText(Integer.toString(keyInfo.getDesfireKeyNumber().ordinal()));
    }

    protected U8ArrayHexTextField getIsoApplicationIdField() {
        if (isoApplicationIdField == null) {
            // Accepts 5 to 16 bytes; the upper bound is the KEY_VALUE_COLUMNS constant.
            isoApplicationIdField = U8ArrayHexTextField.newWithMinAndMaxNumberOfBytes(5, KEY_VALUE_COLUMNS);
            addChangeListener(isoApplicationIdField);
            isoApplicationIdField.setName("mifare2GoIsoApplicationIdTextField");
            isoApplicationIdField.setVisible(isEditable());
        }
        return isoApplicationIdField;
    }

    protected U8ArrayHexTextField getApplicationIdField() {
        if (applicationIdField == null) {
            applicationIdField = U8ArrayHexTextField.newWithExactNumberOfBytes(3);
            addChangeListener(applicationIdField);
            applicationIdField.setName("mifare2GoApplicationIdTextField");
            applicationIdField.setVisible(isEditable());
        }
        return applicationIdField;
    }

    protected U8TextField getFileIdField() {
        if (fileIdField == null) {
            fileIdField = new U8TextField(0L, 255L);
            fileIdField.setName("mifare2GoFileIdTextField");
            addChangeListener(fileIdField);
            fileIdField.setVisible(isEditable());
        }
        return fileIdField;
    }

    protected U16TextField getFileStartPosField() {
        if (fileStartPosField == null) {
            fileStartPosField = new U16TextField(0L, 8096L);
            fileStartPosField.setName("mifare2GoFileStartPosTextField");
            addChangeListener(fileStartPosField);
            fileStartPosField.setVisible(isEditable());
        }
        return fileStartPosField;
    }

    protected U16TextField getDataLengthField() {
        if (dataLengthField == null) {
            dataLengthField = new U16TextField(1L, 48L);
            dataLengthField.setName("mifare2GoDataLengthTextField");
            addChangeListener(dataLengthField);
            dataLengthField.setVisible(isEditable());
        }
        return dataLengthField;
    }

    protected JComboBox<DataStoreType> getDataStoreTypeCombo() {
        if (dataStoreTypeCombo == null) {
            dataStoreTypeCombo = new JComboBox<>(MobileCredentialModel2.ENCRYPTION_MODES);
            dataStoreTypeCombo.setName("mifare2GoDataStoreTypeComboBox");
            // Every store-type selection, including a programmatic one, reruns updateFieldStates.
            dataStoreTypeCombo.addActionListener(e -> updateFieldStates());
            dataStoreTypeCombo.setVisible(isEditable());
        }
        return dataStoreTypeCombo;
    }

    protected JPanel createKeyPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(panel);
        formBuilder.add(createLabel("rfid-configuration.desfire.key.type"));
        formBuilder.addField(getKeyTypeCombo());
        formBuilder.add(createLabel("rfid-configuration.desfire.key.diversification-algorithm"));
        formBuilder.addField(getDiversificationAlgorithmCombo());
        formBuilder.add(createLabel("rfid-configuration.desfire.key.diversification-type"));
        formBuilder.addField(getDiversificationTypeCombo());
        formBuilder.add(createLabel("rfid-configuration.mob-cred.apple.wallet.desfire.cmac-pad-length"));
        formBuilder.addField(getCmacPadLengthCombo());
        formBuilder.add(createLabel("rfid-configuration.mob-cred.apple.wallet.desfire.iv-type"));
        formBuilder.addField(getIvTypeCombo());
        formBuilder.addField("rfid-configuration.mob-cred.mifare2go.desfire.key.value", getKeyValueArea(),
                new Object[0]);
        formBuilder.add(createLabel("rfid-configuration.desfire.key.number"));
        formBuilder.addField(getKeyNumberField());

        formBuilder.finish();
        return panel;
    }

    protected JComboBox<ApCmdDESFireReadKeyInfo.KEY_TYPE> getKeyTypeCombo() {
        if (keyTypeCombo == null) {
            // The combo is built from a clone of the shared key-type array, so nothing done with
            // this array reaches the static constant.
            keyTypeCombo = new JComboBox<>(getKeyTypeValues());
            keyTypeCombo.setName("mifare2GoKeyTypeComboBox");
            // AES_128 is selected before any listener is attached, so the explicit
            // updateKeyValueLength call is what sizes the key document for it. keyTypeCombo is
            // already assigned at that point, so the getKeyTypeCombo call inside
            // updateKeyValueLength returns it instead of recursing.
            keyTypeCombo.setSelectedItem(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128);
            updateKeyValueLength();
            // Two listeners run on each key-type selection: one recomputes the field states, and
            // the other replaces the key value document.
            keyTypeCombo.addActionListener(e -> updateFieldStates());
            keyTypeCombo.addActionListener(e -> updateKeyValueLength());
            keyTypeCombo.setVisible(isEditable());
        }
        return keyTypeCombo;
    }

    private ApCmdDESFireReadKeyInfo.KEY_TYPE[] getKeyTypeValues() {
        return MobileCredentialModel2.FREE_ACCESS_ALGOS.clone();
    }

    // Limits the key value input to the length required by the selected key type.
    private void updateKeyValueLength() {
        int length = ApCmdDESFireReadKeyInfo.getKeyLengthForKeyType((ApCmdDESFireReadKeyInfo.KEY_TYPE)getKeyTypeCombo().getSelectedItem());
        // The fresh document holds none of the previous text, so a key-type change empties the key
        // value area; code that restores a key must select the key type first.
        getKeyValueArea().setDocument(new MaxLengthDocument(length));
    }

    protected JTextArea getKeyValueArea() {
        if (keyValueArea == null) {
            keyValueArea = new PapTextArea() {
                @Override
                public void keyEnterPressed() {
                    // Enter clicks the host's action button instead of inserting a line break.
                    actions.getActionButton().doClick();
                }
            };
            keyValueArea.setName("mifare2GoKeyValueTextArea");
            keyValueArea.setRows(KEY_VALUE_ROWS);
            keyValueArea.setColumns(KEY_VALUE_COLUMNS);
            // The minimum, preferred and current sizes are all fixed at 171 by 58, with line wrap,
            // so long keys wrap inside that box.
            keyValueArea.setMinimumSize(new Dimension(KEY_VALUE_WIDTH, KEY_VALUE_HEIGHT));
            keyValueArea.setPreferredSize(new Dimension(KEY_VALUE_WIDTH, KEY_VALUE_HEIGHT));
            keyValueArea.setSize(new Dimension(KEY_VALUE_WIDTH, KEY_VALUE_HEIGHT));
            keyValueArea.setLineWrap(true);
            addChangeListener(keyValueArea);
        }
        return keyValueArea;
    }

    protected ComboBoxWithDefaultItem<ApCmdDesfireIvType> getIvTypeCombo() {
        if (ivTypeCombo == null) {
            // Offers every IV type constant.
            ivTypeCombo = new ComboBoxWithDefaultItem<>(ApCmdDesfireIvType.values());
            ivTypeCombo.setComboBoxName("mifare2GoDesfireIvTypeComboBox");
            ivTypeCombo.setVisible(isEditable());
        }
        return ivTypeCombo;
    }

    protected ComboBoxWithDefaultItem<PadLength> getCmacPadLengthCombo() {
        if (cmacPadLengthCombo == null) {
            // Offers every PadLength constant.
            cmacPadLengthCombo = new ComboBoxWithDefaultItem<>(PadLength.values());
            cmacPadLengthCombo.setComboBoxName("mifare2GoDesfireCmacPadLengthComboBox");
            cmacPadLengthCombo.setVisible(isEditable());
        }
        return cmacPadLengthCombo;
    }

    protected JTextField getKeyNumberField() {
        if (keyNumberField == null) {
            keyNumberField = new JTextField();
            keyNumberField.setName("mifare2GoKeyNumberTextField");
            // Text is accepted only when both specifications hold: the value is at most 16 and
            // passes the positive-integer rule.
            keyNumberField.setDocument(new SpecificationDocument(
                    new SpecificationDocument.MaxLongValueSpecification(16L).
                            and(new SpecificationDocument.PositiveIntegerSpecification())));
            addChangeListener(keyNumberField);
            keyNumberField.setVisible(isEditable());
        }
        return keyNumberField;
    }

    protected JComboBox<ApCmdMifareDesfireKeyDiversificationAlgorithm> getDiversificationAlgorithmCombo() {
        if (diversificationAlgorithmCombo == null) {
            // The combo offers only the two constants from getDiversificationAlgorithmValues.
            diversificationAlgorithmCombo = new JComboBox<>(getDiversificationAlgorithmValues());
            diversificationAlgorithmCombo.setName("mifare2GoDiversificationAlgorithmComboBox");
            // The listener is attached before the initial selection, so creating this combo
            // already runs it. The combo starts on NONE, its first item, and moving to the second
            // constant fires SELECTED, which installs the plain type list, selects an AES_128 key
            // and recomputes the field states.
            diversificationAlgorithmCombo.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    handleDiversificationChange(e);
                    updateFieldStates();
                }
            });
            diversificationAlgorithmCombo.setSelectedItem(ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP);
            diversificationAlgorithmCombo.setVisible(isEditable());
        }
        return diversificationAlgorithmCombo;
    }

    private void handleDiversificationChange(ItemEvent e) {
        // Choosing NONE restores the plain type list and, unless the key type is free access, a
        // DES_2K key. Choosing NXP restores it with an AES_128 key.
        if (e.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE) {
            resetDiversificationTypes();
            if (getKeyTypeCombo().getSelectedItem() != ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS) {
                resetKeyTypeToDes();
            }
        }
        if (e.getItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP) {
            resetDiversificationTypes();
            resetKeyTypeToAes();
        }
    }


    /**
     * Swapping the model makes the combo show whatever the plain model last held, so KTDES1 is
     * selected explicitly afterwards.
     */
    private void resetDiversificationTypes() {
        getDiversificationTypeCombo().setModel(plainDiversificationTypeModel);
        getDiversificationTypeCombo().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
    }

    private void resetKeyTypeToDes() {
        getKeyTypeCombo().setModel(keyTypeModel);
        // When this changes the selection, the key-type listeners fire, which empties the key
        // value area and reruns updateFieldStates.
        getKeyTypeCombo().setSelectedItem(ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_2K);
    }

    private void resetKeyTypeToAes() {
        getKeyTypeCombo().setModel(keyTypeModel);
        getKeyTypeCombo().setSelectedItem(ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128);
    }

    protected JComboBox<ApCmdDesfireKeyDiversificationType> getDiversificationTypeCombo() {
        if (diversificationTypeCombo == null) {
            // Starts on the extended model. During construction, however, the algorithm combo's
            // initial selection creates this combo and immediately swaps in the plain model.
            diversificationTypeCombo = new JComboBox<>(cmacDiversificationTypeModel);
            diversificationTypeCombo.setName("mifare2GoDiversificationTypeComboBox");
            diversificationTypeCombo.setVisible(isEditable());
        }
        return diversificationTypeCombo;
    }


    // Enables or disables the dependent controls according to the selected key type and diversification algorithm.
    protected void updateFieldStates() {
        // With the enable box cleared, none of the per-control logic below runs, and
        // setConfigActive(false) disables the whole panel.
        boolean enable = getEnableCheckBox().isSelected();
        if (enable) {
            // disableFreeAccess switches the algorithm to NONE, which fires the algorithm listener
            // and re-enters this method. The checks below then take the NONE branch.
            if (getKeyTypeCombo().getSelectedItem() == ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS) {
                disableFreeAccess();
            }

            if (getDiversificationAlgorithmCombo().getSelectedItem() == ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE) {
                enableEditing();
                getDiversificationTypeCombo().setEnabled(false);
                getDiversificationTypeCombo().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
                // Under free access the algorithm combo stays disabled, so NONE cannot be left
                // until another key type is chosen.
                if (getKeyTypeCombo().getSelectedItem() != ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS) {
                    getDiversificationAlgorithmCombo().setEnabled(true);
                }
            } else if (getDiversificationAlgorithmCombo().getSelectedItem()
                    == ApCmdMifareDesfireKeyDiversificationAlgorithm.SMART_MAX) {
                // This branch locks the file settings, the key type and the diversification type
                // together.
                disableEditing();
                getKeyTypeCombo().setEnabled(false);
                getDiversificationTypeCombo().setEnabled(false);
            } else {
                // Captured before any model swap, because setModel makes the combo show the new
                // model's own selection.
                ApCmdDesfireKeyDiversificationType selectedItem =
                        (ApCmdDesfireKeyDiversificationType) getDiversificationTypeCombo().getSelectedItem();
                getDiversificationTypeCombo().setEnabled(true);
                // For example, an AES_128 key on CMAC-capable firmware installs the extended list
                // and keeps the current choice. A DES_2K key installs the plain list, where a CMAC
                // choice falls back to KTDES1 and any other choice is kept.
                if (getKeyTypeCombo().getSelectedItem() == ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128
                        && AperioFeature.CMAC.isSupportedBy(rfIfcVersion)) {
                    getDiversificationTypeCombo().setModel(cmacDiversificationTypeModel);
                    getDiversificationTypeCombo().setSelectedItem(selectedItem);
                }
                else {
                    getDiversificationTypeCombo().setModel(plainDiversificationTypeModel);
                    if (ApCmdDesfireKeyDiversificationType.CMAC == selectedItem) {
                        getDiversificationTypeCombo().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
                    }
                    else {
                        getDiversificationTypeCombo().setSelectedItem(selectedItem);
                    }
                }
                getKeyTypeCombo().setEnabled(true);
                enableEditing();
            }
        }
        // Runs on both the enabled and disabled paths, after the per-control states above, so the
        // host's enable or disable pass and its reset come last.
        setConfigActive(enable);
    }

    public void setConfigActive(boolean enable) {
        // The host enables or disables the whole panel first. When enabling, the write-commit
        // inputs are then set to the checkbox state, so they end up matching it whatever that pass
        // set.
        actions.setComponentsEnabled(enable, getMifare2GoDesfirePanel());
        // Every call resets the host. Because key releases in most fields reach this method
        // through updateFieldStates, each keystroke there resets it.
        actions.reset();
        if (enable) {
            boolean enableWriteCommit = getWriteCommitCheckBox().isSelected();
            getWriteCommitFileIdField().setEnabled(enableWriteCommit);
            getWriteCommitFileStartPosField().setEnabled(enableWriteCommit);
            getWriteCommitDataArea().setEnabled(enableWriteCommit);
        }
    }

    protected void loadSavedConfiguration(MobileCredentialModel2 model) {
        // buildConfiguration is called here for the read settings and called again below for the
        // write-commit settings.
        Mifare2GoDesfireConfiguration config = model.buildConfiguration().getMifare2GoDesfire();
        ApCmdParamMobileMifare2GODesfireCfg mifareCfg = config.getCfg();

        getIsoApplicationIdField().setValue(mifareCfg.getIsoApplicationId());
        getApplicationIdField().setValue(mifareCfg.getApplicationIdentification());
        getFileIdField().setValue(mifareCfg.getFileId());
        getFileStartPosField().setValue(mifareCfg.getDataStart());
        getDataLengthField().setValue(mifareCfg.getDataLength());
        getDataStoreTypeCombo().setSelectedItem(mifareCfg.getStoreType());

        ApCmdDESFireReadKeyInfo keyInfo = mifareCfg.getDesFireReadKeyInfo();
        // The algorithm is restored before the key type because the algorithm listener overwrites
        // the key type; the saved key type is applied after it.
        getDiversificationAlgorithmCombo().setSelectedItem(config.getDiversificationAlgorithm());

        getKeyTypeCombo().setSelectedItem(keyInfo.getKeyType());
        // Installs the diversification list that matches the restored key type and algorithm
        // before the saved diversification type is selected, so that type is picked from the list
        // this key type uses.
        updateFieldStates();

        ApCmdDesfireKeyDiversification diversification = config.getKeyDiversification();
        getDiversificationTypeCombo().setSelectedItem(diversification.getKeyDiversificationType());
        // Set after the key type, because a key-type change replaces the key area's document and
        // would drop this text. The key bytes are shown as hex.
        getKeyValueArea().setText(ApCmdHelper.toHex(mifareCfg.getKeyU8()));
        getKeyNumberField().setText(Integer.toString(keyInfo.getDesfireKeyNumber().ordinal()));
        getCmacPadLengthCombo().setSelectedItem(PadLength.fromCode(mifareCfg.getCmacPadLength()));
        getIvTypeCombo().setSelectedItem(diversification.getIvType());
        ApCmdParamMobileMifare2GoCommitWriteCfg writeCfg =
                model.buildConfiguration().getMifare2GoWriteCommit().getCfg();

        // setSelected does not fire the checkbox's action listener, so the restored state reaches
        // the write-commit inputs only through the setConfigActive call at the end.
        getWriteCommitCheckBox().setSelected(writeCfg.isTransmitEnabled());
        getWriteCommitFileIdField().setValue(writeCfg.getFileId());
        getWriteCommitFileStartPosField().setValue(writeCfg.getDataStart());
        getWriteCommitDataArea().setText(ApCmdHelper.toHex(writeCfg.getData()));
        setConfigActive(getEnableCheckBox().isSelected());
    }

    /**
     * Under free access the store type is forced to PLAIN, the key number is cleared, and the
     * algorithm and diversification type are set to NONE and KTDES1. Each of these controls, and
     * the key value area, is disabled.
     */
    private void disableFreeAccess() {
        getDataStoreTypeCombo().setEnabled(false);
        getDataStoreTypeCombo().setSelectedItem(DataStoreType.PLAIN);
        getKeyValueArea().setEnabled(false);
        getKeyNumberField().setEnabled(false);
        getKeyNumberField().setText("");
        getDiversificationAlgorithmCombo().setEnabled(false);
        getDiversificationAlgorithmCombo().setSelectedItem(ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE);
        getDiversificationTypeCombo().setEnabled(false);
        getDiversificationTypeCombo().setSelectedItem(ApCmdDesfireKeyDiversificationType.KTDES1);
    }

    private void enableEditing() {
        // The text fields are made editable rather than enabled, so they stay enabled either way.
        // The store-type combo is switched with setEnabled instead.
        getApplicationIdField().setEditable(true);
        getFileIdField().setEditable(true);
        getFileStartPosField().setEditable(true);
        getDataLengthField().setEditable(true);
        getDataStoreTypeCombo().setEnabled(true);
    }

    private void disableEditing() {
        getApplicationIdField().setEditable(false);
        getFileIdField().setEditable(false);
        getFileStartPosField().setEditable(false);
        getDataLengthField().setEditable(false);
        getDataStoreTypeCombo().setEnabled(false);
    }

    private void addChangeListener(JTextComponent target) {
        // Fires on key release, after the typed character is in the document, so updateFieldStates
        // sees the new text. Programmatic setText and setValue calls do not pass through here.
        target.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                updateFieldStates();
            }
        });
    }

    private void applyDefaultConfiguration() {
        // Only modes that show the TCI and format controls get the ASCII preset; other modes keep
        // the values selected while the controls were built.
        if (mode.requiresAuthenticationFlag()) {
            loadConfiguration(Mifare2GoDesfireConfiguration.getAsciiConfiguration());
        }
    }

    private ApCmdMifareDesfireKeyDiversificationAlgorithm[] getDiversificationAlgorithmValues() {
        return new ApCmdMifareDesfireKeyDiversificationAlgorithm[] {ApCmdMifareDesfireKeyDiversificationAlgorithm.NONE,
                ApCmdMifareDesfireKeyDiversificationAlgorithm.NXP };
    }

    private JLabel createLabel(String messageCode) {
        JLabel label = new JLabel(ResourceBundlePAP.TRANSLATOR.translate(messageCode, new Object[0]));
        label.setVisible(isEditable());
        return label;
    }

    private boolean isEditable() {
        // This flag decides only whether the labels and most inputs are shown; it does not make
        // any field read-only.
        return mode.hasConfigPanelFlag();
    }

}
