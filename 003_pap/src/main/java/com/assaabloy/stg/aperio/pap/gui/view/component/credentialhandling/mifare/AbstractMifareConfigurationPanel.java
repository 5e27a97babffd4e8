/*
 * Shared base for MIFARE reader configuration dialogs that can read a credential from a card
 * sector. It owns the sector, start block, data length, read key and key type inputs, which are
 * created lazily and laid out by getSectorReadPanel. setCfg loads an ApCmdParamMifareCfg into
 * them, and the final getters and setters let subclasses read and write the values. Subclasses say
 * which reader type means sector reading, and updateFieldDecoratorsAndOkButton checks the inputs
 * only when that reader type is selected and the configuration is enabled.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.GUIPolicy;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8ArrayHexTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U8TextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.InterfaceMifareConstants;
import com.assaabloy.stg.aperio.pap.util.Check;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

public abstract class AbstractMifareConfigurationPanel<Result> extends AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox<Result> {
    /**
     * Upper bound for the start block field. The sector field separately allows 0 to 39.
     */
    private static final int MAX_START_BLOCK = 239;
    private U8ArrayHexTextField readKeyField;
    private U8TextField lengthField;
    private U8TextField startField;
    private U8TextField sectorField;
    private ComboBoxWithDefaultItem<ApCmdMifareKeyType> readKeyTypeComboBox;

    /**
     * Supplies the key length and the maximum data length used to size the read key and data
     * length fields.
     */
    private final transient InterfaceMifareConstants mifareConstants;

    
    public AbstractMifareConfigurationPanel(String rfidNameTranslationKey, InterfaceMifareConstants mifareConstants, HelpIDKey helpIDKey) {
        super(rfidNameTranslationKey, helpIDKey);
        // Set before initComponents, since the read key and data length fields read
        // mifareConstants when first created and may be created during that call.
        this.mifareConstants = mifareConstants;

        initComponents(this::addComponentsToPanel);
    }
    
    /**
     * Reader types that subclasses map to plain UID reading and to sector reading. Only the sector
     * type triggers validation of the sector inputs.
     */
    protected abstract ApCmdReaderType getUidApCmdReaderType();
    protected abstract ApCmdReaderType getSectorApCmdReaderType();
    
    @Override
    protected void updateFieldDecoratorsAndOkButton(final boolean enabled) {
        // Starts as valid, so a disabled configuration or a non-sector reader type always enables
        // OK.
        boolean validConfiguration = true;
        if(enabled && (getSelectedReaderTpe() == getSectorApCmdReaderType())) {
            ApCmdReaderType mifareReaderType = getSelectedReaderTpe();
            boolean sectorRangeValid = false;
            // The range check needs all three numbers, so it runs only when each field holds a
            // valid value. Otherwise sectorRangeValid stays false and OK is disabled. For example,
            // a sector entry of 40 is outside 0 to 39, so the check is skipped.
            if (getSectorField().hasValidValue() && getStartField().hasValidValue() && getDataLengthField().hasValidValue()) {
                sectorRangeValid = MifarePlusConfigurationModel.validateRangeForSector(getSectorField().getValue(), getStartField().getValue(), getDataLengthField().getValue());
                // The start field is marked from both its own validity and the combined range,
                // while the length field is marked from the range alone. An out-of-range
                // combination is therefore flagged on both fields.
                GUIPolicy.markField(getStartField(), getStartField().hasValidValue() && sectorRangeValid);
                GUIPolicy.markField(getDataLengthField(), sectorRangeValid);
            }
                
            // Every condition must hold for OK to be enabled, including a valid read key, which
            // plays no part in the range check.
            validConfiguration = Check.allTrue(getSectorApCmdReaderType() == mifareReaderType,
                                               sectorRangeValid,
                                               getReadKeyField().hasValidValue(),
                                               getSectorField().hasValidValue(),
                                               getStartField().hasValidValue(),
                                               getDataLengthField().hasValidValue());
        }

        getOkButton().setEnabled(validConfiguration);
    }

    protected JPanel getSectorReadPanel() {
        // Builds a new panel on each call, laid out around the same lazily created field
        // instances.
        JPanel panel = new JPanel();
        PapPanelBuilder builder = new PapPanelBuilder(panel);
        builder.addMargin();
        builder.addField("rfid-configuration.mifare.sector", getSectorField());
        builder.addField("rfid-configuration.mifare.sector.blockstart", getStartField());
        builder.addField("rfid-configuration.mifare.sector.length", getDataLengthField());
        builder.addField("rfid-configuration.mifare.readkey", getReadKeyField());
        builder.addField("rfid-configuration.mifare.auth-key", getReadKeyTypeComboBox());
        builder.finish();
        return panel;
    }

    
    /**
     * These final accessors give subclasses the field values without exposing the fields
     * themselves.
     */
    protected final ApCmdU8 getSector() {
        return getSectorField().getValue();
    }
    
    protected final void setSector(final ApCmdU8 sector) {
        getSectorField().setValue(sector);
    }

    protected final ApCmdU8 getStart() {
        return getStartField().getValue();
    }
    
    protected final void setStart(final ApCmdU8 start) {
        getStartField().setValue(start);
    }
    
    protected final ApCmdU8 getDataLength() {
        return getDataLengthField().getValue();
    }
    
    protected final void setDataLength(final ApCmdU8 dataLength) {
        getDataLengthField().setValue(dataLength);
    }
    
    protected final ApCmdU8[] getReadKey() {
        return getReadKeyField().getValue();
    }
    
    protected final void setReadKey(final ApCmdU8... key) {
        getReadKeyField().setValue(key);
    }
    
    private ComboBoxWithDefaultItem<ApCmdMifareKeyType> getReadKeyTypeComboBox() {
        // Offers only key A and key B. Changing the choice refreshes the panel through
        // updateComponentsInPanel.
        if (readKeyTypeComboBox == null) {
            readKeyTypeComboBox = new ComboBoxWithDefaultItem<>(getReadKeyTypes());
            readKeyTypeComboBox.setComboBoxName("readKeyTypeList");
            readKeyTypeComboBox.addActionListener((ActionEvent e) -> updateComponentsInPanel());
        }
        return readKeyTypeComboBox;
    }
    
    protected final ApCmdMifareKeyType getSelectedReadKeyType() {
        return getReadKeyTypeComboBox().getSelectedItem();
    }
    
    protected final void setSelectedReadKeyType(final ApCmdMifareKeyType keyType) {
        getReadKeyTypeComboBox().setSelectedItem(keyType);
    }

    protected void setCfg(final ApCmdParamMifareCfg apCmdParamMifareCfg, final boolean isEnabled) {
        // The reader type and enabled flag are applied first. Sector values are loaded only when
        // the configuration is enabled and its reader type is the sector type; otherwise the
        // sector fields keep whatever they held before.
        setSelectedReaderType(apCmdParamMifareCfg.getMifareReaderType());
        setConfigurationEnabled(isEnabled);
        
        if (isEnabled && (apCmdParamMifareCfg.getMifareReaderType() == apCmdParamMifareCfg.getSectorReaderType())) {
            setSelectedReadKeyType(apCmdParamMifareCfg.getMifareReadKey().getMifareKeyType());
            setReadKey(apCmdParamMifareCfg.getMifareReadKey().getKeyValue().getKey());
            setSector(apCmdParamMifareCfg.getMifareSector());
            setStart(apCmdParamMifareCfg.getMifareDataStart());
            setDataLength(apCmdParamMifareCfg.getMifareDataLength());
        }
        
        updateComponentsInPanel();
    }

    
    private U8ArrayHexTextField getReadKeyField() {
        if (readKeyField == null) {
            // Accepts exactly the key length in bytes, and the column count is set to that same
            // number.
            readKeyField = U8ArrayHexTextField.newWithExactNumberOfBytes(mifareConstants.getMifareKeyLength());
            addKeyListener(readKeyField);
            readKeyField.setColumns(mifareConstants.getMifareKeyLength());
            readKeyField.setName("readKeyTextField");
        }
        return readKeyField;
    }
    
    private ApCmdMifareKeyType[] getReadKeyTypes() {
        return new ApCmdMifareKeyType[]{ApCmdMifareKeyType.APCMD_MIFARE_KEY_A, ApCmdMifareKeyType.APCMD_MIFARE_KEY_B};
    }
    
    private U8TextField getSectorField() {
        if (sectorField == null) {
            sectorField = new U8TextField(0L, 39L);
            addKeyListener(sectorField);
            sectorField.setName("sectorTextField");
        }
        return sectorField;
    }

    private U8TextField getStartField() {
        if (startField == null) {
            startField = new U8TextField(0L, (long) MAX_START_BLOCK);
            addKeyListener(startField);
            startField.setName("startTextField");
        }
        return startField;
    }

    private U8TextField getDataLengthField() {
        if (lengthField == null) {
            // The minimum of 1 rules out a zero-length read. The maximum comes from
            // mifareConstants.
            lengthField = new U8TextField(1L, mifareConstants.getMaxLength());
            addKeyListener(lengthField);
            lengthField.setName("lengthTextField");
        }
        return lengthField;
    }
}
