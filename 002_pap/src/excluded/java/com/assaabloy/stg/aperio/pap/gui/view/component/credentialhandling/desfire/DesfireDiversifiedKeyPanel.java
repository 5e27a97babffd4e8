/*
 * Edits a DESFire key configuration that may be diversified, adding an algorithm list and a
 * diversification type list to the key fields of DesfireKeyPanelBase. The algorithm list drives
 * the panel: its item listener swaps the type and key type combo models and fills or clears fixed
 * config values, and updateControls then decides which fields are editable. setModel selects the
 * algorithm through updateForType before the key fields are set, and toModel reads the widgets
 * back, with buildDiversification turning algorithm NONE into diversification type NONE. The
 * choices offered depend on which firmware features the version accepts.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.WindowUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDesfireKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireDataMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireDiversificationAlgorithm;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.ItemEvent;
import java.util.function.Consumer;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class DesfireDiversifiedKeyPanel extends DesfireKeyPanelBase {

    /**
     * Diversification types for the NXP algorithm when CMAC cannot be offered; it also backs the
     * type list while the algorithm is NONE.
     */
    private static final DesfireDiversificationType[] keyTypesDefault = {
            DesfireDiversificationType.KTDES1,
            DesfireDiversificationType.KTDES2,
            DesfireDiversificationType.KTDES3,
            DesfireDiversificationType.AES128
    };

    /**
     * Same types plus CMAC, used when the key type is AES_128 and the firmware accepts the CMAC
     * feature.
     */
    private static final DesfireDiversificationType[] keyTypesWithCmac = {
            DesfireDiversificationType.KTDES1,
            DesfireDiversificationType.KTDES2,
            DesfireDiversificationType.KTDES3,
            DesfireDiversificationType.AES128,
            DesfireDiversificationType.CMAC
    };

    /**
     * Single choice shown in the type list while the SMART_MAX algorithm is selected.
     */
    private static final DesfireDiversificationType[] smartMaxTypes = {
            DesfireDiversificationType.SMART_MAX
    };

    /**
     * Only key type offered while SMART_MAX is selected; it replaces the key type combo's original
     * model.
     */
    private static final DesfireKeyType[] nativeAlgorithms = {
            DesfireKeyType.NATIVE
    };

    /**
     * Algorithm choices when the firmware does not accept the SMART_MAX feature.
     */
    private static final DesfireDiversificationAlgorithm[] nxpAlgorithms = {
            DesfireDiversificationAlgorithm.NONE,
            DesfireDiversificationAlgorithm.NXP,
    };

    /**
     * Of these three numbers, 0x00040404 becomes the access rights, 8 the key length and 0x14 (20)
     * the data length that setSmartMaxValues writes.
     */
    private static final int defaultKeyValue = 0x00040404;
    private static final int defaultKeyNumber = 0x14;
    private static final int defaultKeyTypeLength = 8;

    /**
     * Fixed config that setSmartMaxValues writes when SMART_MAX is selected: settings are zero
     * and, together with the encrypted data mode, these fields are then locked by disableEditing.
     */
    private static final ApCmdU32 defaultAccessRights = new ApCmdU32(defaultKeyValue);
    private static final ApCmdU8 defaultKeyDiversification = ApCmdU8.ZERO;
    private static final ApCmdU16 defaultKeyLength = new ApCmdU16(defaultKeyTypeLength);
    private static final ApCmdU16 defaultKeyDataLength = new ApCmdU16(defaultKeyNumber);

    /**
     * Key type model the combo had at construction, kept so setNoneModeDes and setNxpMode can
     * restore it after SMART_MAX swapped in the native model.
     */
    private final ComboBoxModel<DesfireKeyType> originalModel;
    /**
     * Each panel owns its own models, so a selection made in one panel's combo does not carry over
     * into another panel.
     */
    private final ComboBoxModel<DesfireKeyType> nativeAlgorithmModel = new DefaultComboBoxModel<>(nativeAlgorithms);
    private final ComboBoxModel<DesfireDiversificationType> keyTypeModel = new DefaultComboBoxModel<>(keyTypesDefault);
    private final ComboBoxModel<DesfireDiversificationType> cmacTypeModel = new DefaultComboBoxModel<>(keyTypesWithCmac);
    private final ComboBoxModel<DesfireDiversificationType> smartMaxTypeModel = new DefaultComboBoxModel<>(smartMaxTypes);
    /**
     * Created lazily by their getters, which also attach the name and, for the algorithm list, the
     * item listener.
     */
    private DesfireComboBox<DesfireDiversificationAlgorithm> algorithmList;
    private DesfireComboBox<DesfireDiversificationType> typeList;

    public DesfireDiversifiedKeyPanel(ApCmdRfIfcVersion version) {
        super(version);
        addPanelBuilder((Consumer<PanelBuilder>) this::buildKeyPanel);
        // Captured after the base constructor has built the key type combo and before any model
        // swap, so it holds the full key type list.
        originalModel = getKeyTypeCombo().getModel();
    }

    @Override
    protected JPanel createPanel() {
        final JPanel result = new JPanel();
        final FormBuilder builder = new FormBuilder(result);

        builder.addLabeledField("rfid-configuration.desfire.key.type", getKeyTypeCombo());
        // Calling the getters here creates the algorithm and type lists the first time the form is
        // built.
        builder.addLabeledField("rfid-configuration.desfire.key.diversification-algorithm", getAlgorithmList());
        builder.addLabeledField("rfid-configuration.desfire.key.diversification-type", getTypeList());
        builder.addLabeledField("rfid-configuration.desfire.key.value", getKeyValueField());
        builder.addLabeledField("rfid-configuration.desfire.key.number", getKeyNumberField());
        builder.finish();

        return result;
    }

    @Override
    public void setModel(DesfireDiversifiedKeyModel model) {
        Validate.isTrue(!model.isUnknown(), "Unknown model should never be set.");
        setCommand(model.getCommand());

        final ApCmdParamMifareDesfireCfg config = model.getConfig();
        setMode(config.getMode());
        if (config.getMode().hasKeyConfig()) {
            getAccessRightsField().setValue(config.getAccessRights());
            getSettingsField().setValue(config.getSettings());
            getKeyLengthField().setValue(config.getKeyLength());
            getDataLengthField().setValue(config.getDataLength());
            // select is used here rather than setSelectedItem, as the rest of this class does for
            // DesfireComboBox selections.
            getDataModeCombo().select(config.getDataMode());

            final ApCmdDESFireReadKeyCfg keyInfoApCmd = model.getKeyInfo().getValue();
            final ApCmdDESFireReadKeyInfo keyInfo = keyInfoApCmd.getKeyInfo();

            // Must run before the key type, number and value are set: selecting an algorithm fires
            // onAlgorithmSelected, which may replace the key type model, select a default key type
            // and clear the key number.
            updateForType(model.getDiversification().getValue());

            // Set after updateForType so this stored key type overrides the default that the
            // algorithm listener picked.
            getKeyTypeCombo().setSelectedItem(keyInfo.getKeyType());
            getKeyNumberField().setText(String.valueOf(keyInfo.getKeyNumber().ordinal()));
            getKeyValueField().setText(keyInfoApCmd.getKeyValue());
        }

        updateControls();
    }

    @Override
    public DesfireDiversifiedKeyModel toModel() {
        if (!isSet()) {
            return DesfireDiversifiedKeyModel.unknownModel();
        }

        if (getCommand() == CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_UID) {
            return DesfireDiversifiedKeyModel.uidModel();
        }

        if (getCommand() == CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_SE) {
            return DesfireDiversifiedKeyModel.seModel();
        }

        return DesfireDiversifiedKeyModel.create(
                getAccessRightsField().getValue(),
                getSettingsField().getValue(),
                getKeyLengthField().getValue(),
                getDataLengthField().getValue(),
                getDataModeCombo().getSelectedItem(),
                DesfireKeyFactory.createKey(
                        getKeyTypeCombo().getSelectedItem(),
                        getKeyNumberField().getText(),
                        getKeyValueField().getText()),
                buildDiversification());
    }

    @Override
    protected void updateControls() {
        super.updateControls();
        if (getAlgorithmList().getSelectedItem() == DesfireDiversificationAlgorithm.NONE) {
            enableEditing();
            getTypeList().setEnabled(false);
            getTypeList().select(DesfireDiversificationType.KTDES1);
            // With key type FREE_ACCESS the algorithm list is not re-enabled here and keeps the
            // state that earlier calls gave it.
            if (getKeyTypeCombo().getSelectedItem() != DesfireKeyType.FREE_ACCESS) {
                getAlgorithmList().setEnabled(true);
            }
        } else if (getAlgorithmList().getSelectedItem() == DesfireDiversificationAlgorithm.SMART_MAX) {
            disableEditing();
            getKeyTypeCombo().setEnabled(false);
            getTypeList().setEnabled(false);
        } else {
            // Read before setModel swaps the type list model, so the same type can be selected
            // again in the new model.
            final DesfireDiversificationType currentType = getTypeList().getSelectedItem();
            getTypeList().setEnabled(true);
            if (getKeyTypeCombo().getSelectedItem() == DesfireKeyType.AES_128
                    && getFirmwareVersion().accept(FirmwareFeature.CMAC)) {
                getTypeList().setModel(cmacTypeModel);
                getTypeList().select(currentType);
            } else {
                getTypeList().setModel(keyTypeModel);
                if (DesfireDiversificationType.CMAC == currentType) {
                    // CMAC is not offered here, change dropdown from CMAC to KTDES1
                    getTypeList().select(DesfireDiversificationType.KTDES1);
                } else {
                    getTypeList().select(currentType);
                }
            }
            // In the NXP branch the key type combo is re-enabled here, since only the SMART_MAX
            // branch disables it.
            getKeyTypeCombo().setEnabled(true);
            enableEditing();
        }
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        getAlgorithmList().setEnabled(false);
        getAlgorithmList().select(DesfireDiversificationAlgorithm.NONE);
        getTypeList().setEnabled(false);
        getTypeList().select(DesfireDiversificationType.KTDES1);
    }

    /**
     * With algorithm NONE the result is type NONE even though the type list still shows KTDES1;
     * for NXP or SMART_MAX it is the type selected in the list.
     */
    private ApCmdDesfireKeyDiversification buildDiversification() {
        if (getAlgorithmList().getSelectedItem() == DesfireDiversificationAlgorithm.NONE) {
            return new ApCmdDesfireKeyDiversification(DesfireDiversificationType.NONE);
        } else {
            return new ApCmdDesfireKeyDiversification(getTypeList().getSelectedItem());
        }
    }

    private DesfireComboBox<DesfireDiversificationAlgorithm> getAlgorithmList() {
        if (algorithmList == null) {
            // The item list is fixed when the combo is first created, from the firmware version at
            // that moment.
            algorithmList = new DesfireComboBox<>(availableAlgorithms());
            algorithmList.setName("DiversificationAlgorithmList");
            // Swing sends a DESELECTED event for the old item before SELECTED for the new one, so
            // leaving SMART_MAX clears its values before the new algorithm's defaults are set.
            algorithmList.addItemListener(event -> {
                if (WindowUtils.isSelected(event)) {
                    // Models and defaults are changed first so that updateControls sees the new
                    // key type and algorithm when it sets enablement.
                    onAlgorithmSelected(event);
                    updateControls();
                } else {
                    onAlgorithmDeselected(event);
                }
            });
        }
        return algorithmList;
    }

    private DesfireComboBox<DesfireDiversificationType> getTypeList() {
        if (typeList == null) {
            // Starts on the model without CMAC; updateForType and updateControls swap it later.
            typeList = new DesfireComboBox<>(keyTypeModel);
            typeList.setName("DiversificationTypeList");
        }
        return typeList;
    }

    /**
     * Maps a stored diversification type back to widget state. NONE selects algorithm NONE,
     * SMART_MAX selects the SMART_MAX type, algorithm and native key type, and any other type
     * selects NXP. Selecting the algorithm fires the listener, which may change the key type and
     * clear the key number.
     */
    private void updateForType(DesfireDiversificationType type) {
        if (type == DesfireDiversificationType.NONE) {
            getAlgorithmList().select(DesfireDiversificationAlgorithm.NONE);
            getTypeList().setModel(keyTypeModel);
        } else if (type == DesfireDiversificationType.SMART_MAX) {
            // The SMART_MAX model is installed and selected before the algorithm changes, so the
            // listener's updateControls finds SMART_MAX already chosen in the type list.
            getTypeList().setModel(smartMaxTypeModel);
            getTypeList().select(type);
            getAlgorithmList().select(DesfireDiversificationAlgorithm.SMART_MAX);
            getKeyTypeCombo().setModel(nativeAlgorithmModel);
        } else {
            getAlgorithmList().select(DesfireDiversificationAlgorithm.NXP);
            // The CMAC model holds every NXP type, so a stored CMAC type can be selected;
            // updateControls then narrows the list to what the key type and firmware allow.
            getTypeList().setModel(cmacTypeModel);
            getTypeList().select(type);
        }
    }

    /**
     * Each branch resets the type list and picks a default key type. For NONE the default is
     * DES_2K and for NXP it is AES_128. SMART_MAX switches to the native key type, resets the key
     * fields and fills the fixed config.
     */
    private void onAlgorithmSelected(ItemEvent event) {
        if (event.getItem() == DesfireDiversificationAlgorithm.NONE) {
            setNoneMode();
            setNoneModeDes();
        }
        if (event.getItem() == DesfireDiversificationAlgorithm.NXP) {
            setNoneMode();
            setNxpMode();
        }
        if (event.getItem() == DesfireDiversificationAlgorithm.SMART_MAX) {
            getTypeList().setModel(smartMaxTypeModel);
            getKeyTypeCombo().setModel(nativeAlgorithmModel);
            resetKeyFields();
            setSmartMaxValues();
            // Cleared last, after resetKeyFields, so the SMART_MAX path always leaves the key
            // number empty for the user to enter.
            getKeyNumberField().setText("");
        }
    }

    /**
     * Only leaving SMART_MAX needs cleanup: its fixed config values are removed, data mode returns
     * to MAC_DATA and the key number is cleared.
     */
    private void onAlgorithmDeselected(ItemEvent event) {
        if (event.getItem() == DesfireDiversificationAlgorithm.SMART_MAX) {
            clearSmartMaxValues();
            getKeyNumberField().setText("");
        }
    }

    /**
     * Shared by the NONE and NXP paths; the type list always leaves these paths on the model
     * without CMAC, showing KTDES1.
     */
    private void setNoneMode() {
        getTypeList().setModel(keyTypeModel);
        getTypeList().select(DesfireDiversificationType.KTDES1);
    }

    private void setNoneModeDes() {
        getKeyTypeCombo().setModel(originalModel);
        getKeyTypeCombo().select(DesfireKeyType.DES_2K);
    }

    private void setNxpMode() {
        getKeyTypeCombo().setModel(originalModel);
        getKeyTypeCombo().select(DesfireKeyType.AES_128);
    }

    private DesfireDiversificationAlgorithm[] availableAlgorithms() {
        // With SMART_MAX support every enum value is offered; otherwise a copy of the NONE and NXP
        // array is returned so the shared static array is not handed out.
        if (getFirmwareVersion().accept(FirmwareFeature.SMART_MAX)) {
            return DesfireDiversificationAlgorithm.values();
        } else {
            return nxpAlgorithms.clone();
        }
    }

    /**
     * The SMART_MAX diversification uses these fixed values, which disableEditing then prevents
     * from being changed.
     */
    private void setSmartMaxValues() {
        getAccessRightsField().setValue(defaultAccessRights);
        getSettingsField().setValue(defaultKeyDiversification);
        getKeyLengthField().setValue(defaultKeyLength);
        getDataLengthField().setValue(defaultKeyDataLength);
        getDataModeCombo().select(DesfireDataMode.ENCRYPTED);
    }

    private void clearSmartMaxValues() {
        getAccessRightsField().clear();
        getSettingsField().clear();
        getKeyLengthField().clear();
        getDataLengthField().clear();
        getDataModeCombo().select(DesfireDataMode.MAC_DATA);
    }

    /**
     * Covers only the four config fields and the data mode; the key type combo and the lists are
     * handled separately by the callers.
     */
    private void enableEditing() {
        getAccessRightsField().setEditable(true);
        getSettingsField().setEditable(true);
        getKeyLengthField().setEditable(true);
        getDataLengthField().setEditable(true);
        getDataModeCombo().setEnabled(true);
    }

    private void disableEditing() {
        getAccessRightsField().setEditable(false);
        getSettingsField().setEditable(false);
        getKeyLengthField().setEditable(false);
        getDataLengthField().setEditable(false);
        getDataModeCombo().setEnabled(false);
    }

    @Override
    public DesfireDiversifiedKeyPanel copy() {
        final DesfireDiversifiedKeyPanel result = new DesfireDiversifiedKeyPanel(version);

        result.setKeyId(getKeyId());
        result.setSet(this.isSet());
        result.setCommand(this.getCommand());
        if (getCommand().hasKeyConfig()) {
            result.getAccessRightsField().setValue(getAccessRightsField().getValue());
            result.getSettingsField().setValue(getSettingsField().getValue());
            result.getKeyLengthField().setValue(getKeyLengthField().getValue());
            result.getDataLengthField().setValue(getDataLengthField().getValue());
            result.getDataModeCombo().select(getDataModeCombo().getSelectedItem());
            // The algorithm goes in before the key type because its listener replaces the key type
            // model and selects a default.
            result.getAlgorithmList().select(getAlgorithmList().getSelectedItem());
            result.getKeyTypeCombo().setSelectedItem(getKeyTypeCombo().getSelectedItem());
            // Run before the type is copied, so the type list holds the CMAC model when the key
            // type and firmware allow it and a copied CMAC type can be selected.
            result.updateControls();
            result.getTypeList().select(getTypeList().getSelectedItem());
            // Key number and value are set last because the algorithm listener can clear the key
            // number.
            result.getKeyNumberField().setText(getKeyNumberField().getText());
            result.getKeyValueField().setText(getKeyValueField().getText());
        }

        // Also runs when no key config was copied, so the copy's enabled state matches its set
        // flag and command.
        result.updateControls();

        return result;
    }
}
