/*
 * Builds the Swing panel that configures a DESFire reader. It also turns the panel's fields into a
 * DesfireConfigurationModel and fills them back from one. The three reader types map to their own
 * sub-panels: the UID and SE types get empty panels, while the full DESFire type gets fields for
 * application, file, data range, store type and key. Every component is created lazily by its
 * getter and cached in a field, so any call order returns the same instance. setModel pushes a
 * model into the fields, getResult reads them back depending on the enabled flag and reader type,
 * and updateFieldDecoratorsAndOkButton checks them and gates the OK button. Changing the key type
 * swaps the key value area's document so its length limit follows the selected key type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_SE;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID;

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
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.util.Check;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.Validate;

public class DesfireConfigurationPanel
        extends AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox<DesfireConfigurationModel>
{
    /**
     * 16777215 is 2^24 - 1, so the application id field accepts only values that fit in three
     * bytes.
     */
    private static final int MAX_APPLICATION_ID = 16777215;
    /**
     * Upper bound for the file start position field; the lower bound passed alongside it is 0.
     */
    private static final int MAX_FILE_START_POS = 8096;
    /**
     * Largest value the key number document accepts; it is combined with a positive-integer rule
     * in getKeyNumberTextField.
     */
    private static final int MAX_KEY_NUMBER = 16;
    private static final int NUMBER_OF_ROWS_TEXT_AREA = 3;
    private static final int NUMBER_OF_COLUMNS_TEXT_AREA = 16;

    private U32TextField applicationIdTextField;
    private U8TextField fileIdTextField;
    private U16TextField fileStartPosTextField;
    private U16TextField dataLengthTextField;
    private ComboBoxWithDefaultItem<DataStoreType> dataStoreTypeComboBox;
    private ComboBoxWithDefaultItem<ApCmdDESFireReadKeyInfo.KEY_TYPE> keyTypeComboBox;
    private JTextArea keyValueTextArea;
    private JTextField keyNumberTextField;
    /**
     * Built once on first request and then reused, so the sub-panels and their fields are never
     * recreated; the LinkedHashMap keeps the insertion order UID, SE, then full DESFire.
     */
    private Map<ApCmdReaderType, JPanel> reader2PanelMap;

    public DesfireConfigurationPanel()
    {
        super("desfire", HelpIDKey.ONLINE_RFID_MIFARE_DESFIRE);
        initComponents(this::addComponentsToPanel);
    }

    @Override
    protected Map<ApCmdReaderType, JPanel> getReaderTypeToPanelMap()
    {
        // Lazy creation means later calls return the same map and panel objects, so state typed
        // into the fields survives repeated lookups.
        if (reader2PanelMap == null)
        {
            reader2PanelMap = new LinkedHashMap<>();
            // The UID and SE reader types take no parameters, so their panels are empty and
            // getResult returns fixed models for them without reading any field.
            reader2PanelMap.put(ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID, createEmptyPanel());
            reader2PanelMap.put(ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_SE, createEmptyPanel());
            // Building this panel calls every field getter, which creates all the DESFire input
            // components as a side effect.
            reader2PanelMap.put(ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG, getDesfireConfigurationPanel());
        }

        return reader2PanelMap;
    }

    private JPanel getDesfireConfigurationPanel()
    {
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

    private U32TextField getApplicationIdTextField()
    {
        if (applicationIdTextField == null)
        {
            // Range 0 to MAX_APPLICATION_ID, i.e. any 24-bit value.
            applicationIdTextField = new U32TextField(0, MAX_APPLICATION_ID);
            addKeyListener(applicationIdTextField);
            applicationIdTextField.setName("ApplicationIdTextField");
        }

        return applicationIdTextField;
    }

    private U8TextField getFileIdTextField()
    {
        if (fileIdTextField == null)
        {
            // Covers the full unsigned byte range, 0 to 255.
            fileIdTextField = new U8TextField(0, 255);
            addKeyListener(fileIdTextField);
            fileIdTextField.setName("FileIdTextField");
        }

        return fileIdTextField;
    }

    private U16TextField getFileStartPosTextField()
    {
        if (fileStartPosTextField == null)
        {
            fileStartPosTextField = new U16TextField(0, MAX_FILE_START_POS);
            addKeyListener(fileStartPosTextField);
            fileStartPosTextField.setName("FileStartPosTextField");
        }

        return fileStartPosTextField;
    }

    private U16TextField getDataLengthTextField()
    {
        if (dataLengthTextField == null)
        {
            // The minimum is 1, so a data length of zero is rejected; the maximum is 48.
            dataLengthTextField = new U16TextField(1, 48);
            addKeyListener(dataLengthTextField);
            dataLengthTextField.setName("DataLengthTextField");
        }

        return dataLengthTextField;
    }

    private ComboBoxWithDefaultItem<DataStoreType> getDataStoreTypeComboBox()
    {
        if (dataStoreTypeComboBox == null)
        {
            dataStoreTypeComboBox = new ComboBoxWithDefaultItem<>(DesfireConfigurationModel.SUPPORTED_DESFIRE_DATA_STORE_TYPES);
            dataStoreTypeComboBox.setComboBoxName("DataStoreTypeList");
            // Each selection change re-runs updateComponentsInPanel so the panel reflects the new
            // store type.
            dataStoreTypeComboBox.addActionListener(e -> updateComponentsInPanel());
        }

        return dataStoreTypeComboBox;
    }

    private ComboBoxWithDefaultItem<ApCmdDESFireReadKeyInfo.KEY_TYPE> getKeyTypeComboBox()
    {
        if (keyTypeComboBox == null)
        {
            keyTypeComboBox = new ComboBoxWithDefaultItem<>(DesfireConfigurationModel.SUPPORTED_DESFIRE_KEY_TYPES);
            keyTypeComboBox.setComboBoxName("KeyTypeList");
            keyTypeComboBox.addActionListener(e -> updateComponentsInPanel());
            // Called once here so the key value area gets a document sized for the initial key
            // type before any selection event; it must come after the field is assigned because
            // setKeyType reads keyTypeComboBox directly.
            setKeyType();
            keyTypeComboBox.addActionListener(e -> setKeyType());
        }

        return keyTypeComboBox;
    }

    /**
     * Looks up the byte length for the selected key type and installs a fresh ByteHexDocument of
     * that length in the key value area, replacing the previous document.
     */
    private void setKeyType()
    {
        ApCmdDESFireReadKeyInfo.KEY_TYPE selectedKeyType = keyTypeComboBox.getSelectedItem();
        int keyLength = ApCmdDESFireReadKeyInfo.getKeyLengthForKeyType(selectedKeyType);
        getKeyValueTextArea().setDocument(new ByteHexDocument(keyLength));
    }

    private JTextArea getKeyValueTextArea()
    {
        if (keyValueTextArea == null)
        {
            // Overrides the Enter handling of the key area so pressing Enter triggers the OK
            // button.
            keyValueTextArea = new PapTextArea()
            {
                @Override
                public void keyEnterPressed()
                {
                    getOkButton().doClick();
                }
            };
            keyValueTextArea.setName("KeyValueTextField");
            keyValueTextArea.setRows(NUMBER_OF_ROWS_TEXT_AREA);
            keyValueTextArea.setColumns(NUMBER_OF_COLUMNS_TEXT_AREA);
            // With 3 rows of 16 columns and line wrapping, a long hex key wraps onto further rows
            // instead of scrolling sideways.
            keyValueTextArea.setLineWrap(true);
            addKeyListener(keyValueTextArea);
        }

        return keyValueTextArea;
    }

    private JTextField getKeyNumberTextField()
    {
        if (keyNumberTextField == null)
        {
            keyNumberTextField = new JTextField();
            keyNumberTextField.setName("KeyNumberTextField");
            // Plain text field guarded by a document that accepts only positive integers up to
            // MAX_KEY_NUMBER; its text is checked again by isValidKeyNumber before OK is enabled.
            keyNumberTextField.setDocument(new SpecificationDocument(
                    new SpecificationDocument.MaxLongValueSpecification(MAX_KEY_NUMBER)
                            .and(new SpecificationDocument.PositiveIntegerSpecification())));
            addKeyListener(keyNumberTextField);
        }

        return keyNumberTextField;
    }

    private JPanel createKeyConfigurationPanel()
    {
        JPanel keyConfigurationPanel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(keyConfigurationPanel);
        builder.addField("rfid-configuration.desfire.key.type", getKeyTypeComboBox());
        builder.addField("rfid-configuration.desfire.key.value", getKeyValueTextArea());
        builder.addField("rfid-configuration.desfire.key.number", getKeyNumberTextField());
        builder.finish();

        return keyConfigurationPanel;
    }

    @Override
    public DesfireConfigurationModel getResult()
    {

        // When configuration is disabled the fields are ignored entirely and a disabled model is
        // returned.
        if (isConfigurationEnabled())
        {
            if (getSelectedReaderTpe() == APCMD_MIFARE_DESFIRE_CFG_UID)
            {
                return DesfireConfigurationModel.createUidModel();
            }
            else if (getSelectedReaderTpe() == APCMD_MIFARE_DESFIRE_CFG_SE)
            {
                return DesfireConfigurationModel.createSeModel();
            }
            else
            {
                // Only the full DESFire type reads the fields; the key number and key value go to
                // the model as raw text, leaving their interpretation to
                // DesfireConfigurationModel.
                return DesfireConfigurationModel.createDesfireModel(
                        getApplicationIdTextField().getValue(),
                        getFileIdTextField().getValue(),
                        getFileStartPosTextField().getValue(),
                        getDataLengthTextField().getValue(),
                        getDataStoreTypeComboBox().getSelectedItem(),
                        getKeyTypeComboBox().getSelectedItem(),
                        getKeyNumberTextField().getText(),
                        getKeyValueTextArea().getText());
            }
        }
        else
        {
            return DesfireConfigurationModel.createDisabledModel();
        }
    }

    @Override
    public void setModel(DesfireConfigurationModel model)
    {
        // Validate.isTrue throws IllegalArgumentException, so passing an unknown model fails
        // before any field is touched.
        Validate.isTrue(!model.isUnknown(), "Unknown model should never be set.");

        // The enabled flag and reader type are applied from every model, even a disabled one.
        setConfigurationEnabled(model.isEnabled());

        ApCmdParamMifareDesfireCfg mifareDesfireCfg = model.getApCmdParamMifareDesfireCfg();
        setSelectedReaderType(mifareDesfireCfg.getReaderType());

        // If the received configuration is DESFIRE, fill in the panel.
        if (APCMD_MIFARE_DESFIRE_CFG == mifareDesfireCfg.getReaderType())
        {
            getApplicationIdTextField().setValue(mifareDesfireCfg.getDesfireApplicationId());
            getFileIdTextField().setValue(mifareDesfireCfg.getDesfireFileId());
            getFileStartPosTextField().setValue(mifareDesfireCfg.getDesfireDataStart());
            getDataLengthTextField().setValue(mifareDesfireCfg.getDesfireDataLen());
            getDataStoreTypeComboBox().setSelectedItem(mifareDesfireCfg.getDesfireDataStoreType());

            ApCmdDESFireReadKeyCfg desfireReadKeyCfg = model.getApCmdReadKeyCfg().getDesFireReadKeyCfg();
            ApCmdDESFireReadKeyInfo desFireReadKeyInfo = desfireReadKeyCfg.getDesFireReadKeyInfo();
            // The key type is set before the key text because its listener installs a new document
            // in the key value area, and text set earlier would not be on that new document.
            getKeyTypeComboBox().setSelectedItem(desFireReadKeyInfo.getKeyType());
            // The field shows the key number enum's ordinal, so ordinal 3 appears as the text "3".
            getKeyNumberTextField().setText(String.valueOf(desFireReadKeyInfo.getDesfireKeyNumber().ordinal()));
            getKeyValueTextArea().setText(desfireReadKeyCfg.getKeyHexValue());
        }

        // Refreshes the panel once after all values are in place.
        updateComponentsInPanel();
    }

    @Override
    protected void updateFieldDecoratorsAndOkButton(boolean enabled)
    {
        // All three flags start true, so when the panel is disabled or another reader type is
        // chosen, both key fields are marked valid and OK stays enabled.
        boolean validConfiguration = true;
        boolean validKeyLength = true;
        boolean validKeyNumber = true;

        if (enabled && getSelectedReaderTpe() == APCMD_MIFARE_DESFIRE_CFG)
        {
            validKeyLength = DesfireConfigurationModel.isValidKeyLength(
                    getKeyValueTextArea().getText(),
                    getKeyTypeComboBox().getSelectedItem());

            validKeyNumber = DesfireConfigurationModel.isValidKeyNumber(getKeyNumberTextField().getText());

            // OK requires the four numeric fields plus both key checks; the data store type and
            // key type selections are not part of this check.
            validConfiguration = Check.allTrue(
                    getApplicationIdTextField().hasValidValue(),
                    getFileIdTextField().hasValidValue(),
                    getFileStartPosTextField().hasValidValue(),
                    getDataLengthTextField().hasValidValue(),
                    validKeyLength,
                    validKeyNumber
            );
        }

        // Marking runs on every call, so switching away from the DESFire type clears any earlier
        // error marks on the key fields.
        GUIPolicy.markField(getKeyValueTextArea(), validKeyLength);
        GUIPolicy.markField(getKeyNumberTextField(), validKeyNumber);
        getOkButton().setEnabled(validConfiguration);
    }

    @Override
    public String getTitleTranslationKey()
    {
        return "rfid-configuration.desfire.title";
    }
}
