/*
 * Provides an editable Swing form for a DESFire reader configuration, shown only when the full
 * DESFire reader type is selected; the UID and SE types map to empty panels. Each input component
 * is created lazily on first access and then reused, so the getters, the layout and the validation
 * all share the same instances. Every update re-checks the fields, marks the key fields and
 * enables the OK button only when all checks pass. The key types offered depend on the device
 * firmware version given at construction. Choosing FREE_ACCESS disables the key inputs and forces
 * PLAIN storage.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.PapTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U32TextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.util.document.ByteHexDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo.KEY_TYPE;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.Check;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Panel displaying the current Desfire configuration.
 *
 * Settings can be edited here as well.
 */
@SuppressWarnings("javadoc")
public abstract class AbstractDesfireConfigurationPanel<T extends AbstractDesfireConfigurationModel<?>>
        extends AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox<T> {

    /**
     * Inclusive upper bound given to the application id field, whose range starts at 0.
     */
    private static final int MAX_APPLICATION_ID = 16777215;

    private static final int MAX_FILE_START_POS = 8096;

    private static final int NUMBER_OF_ROWS_TEXT_AREA = 3;
    private static final int NUMBER_OF_COLUMNS_TEXT_AREA = 16;

    /**
     * Limit enforced by the key number field's document while typing; validity is decided
     * separately by the model's isValidKeyNumber, and both apply.
     */
    private static final int MAX_KEY_NUMBER = 16;

    // The supported desfire key types depend on the version of the device firmware.
    private static final ApCmdDESFireReadKeyInfo.KEY_TYPE[] SUPPORTED_DESFIRE_KEY_TYPES_FOR_V2 = {
            ApCmdDESFireReadKeyInfo.KEY_TYPE.DES, ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_2K,
            ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_3K, ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128 };

    /**
     * Same as the V2 list without plain DES.
     */
    private static final ApCmdDESFireReadKeyInfo.KEY_TYPE[] SUPPORTED_DESFIRE_KEY_TYPES_FOR_V3 = {
            ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_2K, ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_3K,
            ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128 };

    /**
     * The V3 list plus FREE_ACCESS, offered only when the firmware supports that feature.
     */
    private static final ApCmdDESFireReadKeyInfo.KEY_TYPE[] SUPPORTED_DESFIRE_KEY_TYPES_WITH_FREE_ACCESS = {
            ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_2K, ApCmdDESFireReadKeyInfo.KEY_TYPE.DES_3K,
            ApCmdDESFireReadKeyInfo.KEY_TYPE.AES_128, ApCmdDESFireReadKeyInfo.KEY_TYPE.FREE_ACCESS };

    /**
     * INVALID is not offered; it only appears in the model's empty configuration.
     */
    private static final DataStoreType[] SUPPORTED_DESFIRE_DATA_STORE_TYPES = {DataStoreType.MAC_DATA, DataStoreType.PLAIN, DataStoreType.ENCRYPTED};

    private U32TextField applicationIdTextField;
    private U8TextField fileIdTextField;
    private U16TextField fileStartPosTextField;
    private U16TextField dataLengthTextField;
    private ComboBoxWithDefaultItem<DataStoreType> dataStoreTypeComboBox;
    private ComboBoxWithDefaultItem<KEY_TYPE> keyTypeComboBox;
    private JTextArea keyValueTextArea;
    private JTextField keyNumberTextField;
    private Map<ApCmdReaderType, JPanel> reader2PanelMap;
    /**
     * Fixed at construction and read when the key type combo box is first created, so the choices
     * do not change afterwards.
     */
    private final ApCmdRfIfcVersion deviceRfifVersion;

    AbstractDesfireConfigurationPanel(ApCmdRfIfcVersion deviceRfifVersion) {
        super("desfire", HelpIDKey.ONLINE_RFID_MIFARE_DESFIRE);
        this.deviceRfifVersion = deviceRfifVersion;
    }

    @Override
    protected void updateFieldDecoratorsAndOkButton(boolean enabled) {
        // Starts true, so when the panel is disabled or another reader type is selected the OK
        // button is enabled without checking any field.
        boolean isConfigurationValid = true;
        if (enabled && (getSelectedReaderTpe() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG)) {
            boolean validKeyLength = true;
            boolean validKeyNumber = true;
            // With FREE_ACCESS both flags stay true, so an empty key or key number does not block
            // OK.
            if (getKeyTypeComboBox().getSelectedItem() != KEY_TYPE.FREE_ACCESS) {
                // Free Access keys doesn't require key length and key number since no key is used.
                validKeyLength = AbstractDesfireConfigurationModel.isValidKeyLength(getKeyValueTextArea().getText(), getKeyTypeComboBox().getSelectedItem());
                validKeyNumber = AbstractDesfireConfigurationModel.isValidKeyNumber(getKeyNumberTextField().getText());
            }
            // Marking runs in every case, including FREE_ACCESS, so earlier error marks are
            // cleared.
            GUIPolicy.markField(getKeyValueTextArea(), validKeyLength);
            GUIPolicy.markField(getKeyNumberTextField(), validKeyNumber);

            isConfigurationValid = isDesfireConfigurationValid(validKeyLength, validKeyNumber);
        }

        getOkButton().setEnabled(isConfigurationValid);
    }

    private boolean isDesfireConfigurationValid(boolean isKeyLengthValid, boolean isKeyNumberValid) {
        // Valid only when all four numeric fields and both key checks pass; one false value
        // disables OK.
        return Check.allTrue(
                getApplicationIdTextField().hasValidValue(), getFileIdTextField().hasValidValue(),
                getFileStartPosTextField().hasValidValue(), getDataLengthTextField().hasValidValue(),
                isKeyLengthValid, isKeyNumberValid);
    }

    @Override
    public String getTitleTranslationKey() {
        return "rfid-configuration.desfire.title";
    }

    @Override
    protected Map<ApCmdReaderType, JPanel> getReaderTypeToPanelMap() {
        // Built once and cached. The LinkedHashMap iterates in insertion order: UID, SE, then the
        // full configuration.
        if (reader2PanelMap == null) {
            reader2PanelMap = new LinkedHashMap<>();
            reader2PanelMap.put(ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID, createEmptyPanel());
            reader2PanelMap.put(ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_SE, createEmptyPanel());
            reader2PanelMap.put(ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG, getDesfireConfigurationPanel());
        }
        return reader2PanelMap;
    }

    /**
     * Builds a new panel on each call around the shared field instances; the cached map means it
     * normally runs once. The key section comes from the subclass's createKeyConfigurationPanel.
     */
    private JPanel getDesfireConfigurationPanel() {
        JPanel configurationPanel = new JPanel();

        PapPanelBuilder builder = new PapPanelBuilder(configurationPanel);
        builder.addMargin();
        builder.addField("rfid-configuration.desfire.applicationid", getApplicationIdTextField());
        builder.addField("rfid-configuration.desfire.fileid", getFileIdTextField());
        builder.addField("rfid-configuration.desfire.filestartpos", getFileStartPosTextField());
        builder.addField("rfid-configuration.desfire.data.length", getDataLengthTextField());
        builder.addField("rfid-configuration.desfire.data.store.type", getDataStoreTypeComboBox());
        builder.addTitledBorderPanel("rfid-configuration.desfire.key.configuration", createKeyConfigurationPanel());
        builder.add(getButtonPanel()).south().growx();
        builder.finish();

        return configurationPanel;
    }

    protected final U32TextField getApplicationIdTextField() {
        if (this.applicationIdTextField == null) {
            // Accepts 0 to MAX_APPLICATION_ID. addKeyListener registers the field with the panel
            // like the other inputs.
            this.applicationIdTextField = new U32TextField(0, MAX_APPLICATION_ID);
            addKeyListener(this.applicationIdTextField);
            this.applicationIdTextField.setName("ApplicationIdTextField");
        }
        return this.applicationIdTextField;
    }

    protected final U8TextField getFileIdTextField() {
        if (this.fileIdTextField == null) {
            // Accepts the full single-byte range, 0 to 255.
            this.fileIdTextField = new U8TextField(0, 255);
            addKeyListener(this.fileIdTextField);
            this.fileIdTextField.setName("FileIdTextField");
        }
        return this.fileIdTextField;
    }

    protected final U16TextField getFileStartPosTextField() {
        if (this.fileStartPosTextField == null) {
            this.fileStartPosTextField = new U16TextField(0, MAX_FILE_START_POS);
            addKeyListener(this.fileStartPosTextField);
            this.fileStartPosTextField.setName("FileStartPosTextField");
        }
        return this.fileStartPosTextField;
    }

    protected final U16TextField getDataLengthTextField() {
        if (this.dataLengthTextField == null) {
            // Data length must be between 1 and 48.
            this.dataLengthTextField = new U16TextField(1, 48);
            addKeyListener(this.dataLengthTextField);
            this.dataLengthTextField.setName("DataLengthTextField");
        }
        return this.dataLengthTextField;
    }

    protected final ComboBoxWithDefaultItem<DataStoreType> getDataStoreTypeComboBox() {
        if (this.dataStoreTypeComboBox == null) {
            this.dataStoreTypeComboBox = new ComboBoxWithDefaultItem<>(SUPPORTED_DESFIRE_DATA_STORE_TYPES);
            this.dataStoreTypeComboBox.setComboBoxName("DataStoreTypeList");
            // Changing the storage type reruns updateComponentsInPanel, which reapplies the
            // FREE_ACCESS rules.
            this.dataStoreTypeComboBox.addActionListener(e -> updateComponentsInPanel());
        }
        return this.dataStoreTypeComboBox;
    }

    protected abstract JPanel createKeyConfigurationPanel();

    protected final ComboBoxWithDefaultItem<KEY_TYPE> getKeyTypeComboBox() {
        if (this.keyTypeComboBox == null) {
            // The field is assigned before setKeyType runs, so that call's nested
            // getKeyTypeComboBox returns this box instead of recursing.
            this.keyTypeComboBox = new ComboBoxWithDefaultItem<>(getKeyTypes());
            this.keyTypeComboBox.setComboBoxName("KeyTypeList");
            this.keyTypeComboBox.addActionListener(e -> updateComponentsInPanel());
            // Called once right away so the key text area's document matches the initial selection
            // before any change event arrives.
            setKeyType();
            this.keyTypeComboBox.addActionListener(e -> setKeyType());
        }
        return this.keyTypeComboBox;
    }

    @Override
    protected void updateComponentsInPanel() {
        super.updateComponentsInPanel();
        // Runs after the superclass update, so the FREE_ACCESS settings override whatever enabled
        // state it set.
        if (getKeyTypeComboBox().getSelectedItem() == KEY_TYPE.FREE_ACCESS) {
            updateComponentsInPanelForFreeAccessKey();
        }
    }

    protected void updateComponentsInPanelForFreeAccessKey() {
        // For FREE_ACCESS no key is used.
        // DataStoreType has to be PLAIN, e.g. unencrypted.
        getDataStoreTypeComboBox().setEnabled(false);
        // Forces PLAIN even if another storage type was chosen, because no key is available for
        // MAC or encrypted data.
        getDataStoreTypeComboBox().setSelectedItem(DataStoreType.PLAIN);
        getKeyValueTextArea().setEnabled(false);
        getKeyNumberTextField().setEnabled(false);
        // Clearing the key number leaves no stale value behind; validation skips it for
        // FREE_ACCESS.
        getKeyNumberTextField().setText("");
    }

    /**
     * Each branch returns a clone, so the combo box never shares the static arrays.
     */
    private KEY_TYPE[] getKeyTypes() {
        // An unknown or pre-V3 firmware version falls back to the V2 key types.
        if (deviceRfifVersion.isUnknown() || deviceRfifVersion.isOlderThanV3()) {
            return SUPPORTED_DESFIRE_KEY_TYPES_FOR_V2.clone();
        } else if (AperioFeature.DESFIRE_FREE_ACCESS.isSupportedBy(deviceRfifVersion)) {
            return SUPPORTED_DESFIRE_KEY_TYPES_WITH_FREE_ACCESS.clone();
        }
        return SUPPORTED_DESFIRE_KEY_TYPES_FOR_V3.clone();
    }

    /**
     * Replaces the text area's document with a ByteHexDocument sized by getKeyLengthForKeyType for
     * the selected type, so the allowed input follows the key type.
     */
    private void setKeyType() {
        KEY_TYPE selectedKeyType = getKeyTypeComboBox().getSelectedItem();
        int keyLength = ApCmdDESFireReadKeyInfo.getKeyLengthForKeyType(selectedKeyType);
        getKeyValueTextArea().setDocument(new ByteHexDocument(keyLength));
    }

    protected final JTextArea getKeyValueTextArea() {
        if (this.keyValueTextArea == null) {
            this.keyValueTextArea = new PapTextArea() {
                @Override
                public void keyEnterPressed() {
                    // Enter in the key area clicks the OK button instead of acting as a plain
                    // keystroke.
                    AbstractDesfireConfigurationPanel.this.getOkButton().doClick();
                }
            };
            this.keyValueTextArea.setName("KeyValueTextField");
            this.keyValueTextArea.setRows(NUMBER_OF_ROWS_TEXT_AREA);
            this.keyValueTextArea.setColumns(NUMBER_OF_COLUMNS_TEXT_AREA);
            this.keyValueTextArea.setLineWrap(true);
            addKeyListener(this.keyValueTextArea);
        }
        return this.keyValueTextArea;
    }

    protected final JTextField getKeyNumberTextField() {
        if (this.keyNumberTextField == null) {
            this.keyNumberTextField = new JTextField();
            this.keyNumberTextField.setName("KeyNumberTextField");
            // Input must be a positive integer no larger than MAX_KEY_NUMBER. Both specifications
            // must hold, joined with and.
            this.keyNumberTextField.setDocument(new SpecificationDocument(new SpecificationDocument.MaxLongValueSpecification(MAX_KEY_NUMBER)
                    .and(new SpecificationDocument.PositiveIntegerSpecification())));
            addKeyListener(this.keyNumberTextField);
        }
        return keyNumberTextField;
    }
}
