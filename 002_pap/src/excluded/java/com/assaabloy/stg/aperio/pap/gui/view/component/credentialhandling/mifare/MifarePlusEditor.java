/*
 * Edits the plus-card SL3 credential settings, adding optional key diversification to the shared
 * sector read-key form. Choosing the SL3 config command shows the default SIS check box; ticking
 * it fills both the read-key and the diversification fields with fixed values and locks them. The
 * diversification type box swaps a card panel between an empty card and the diversification
 * fields. Most listeners funnel into reset, which reapplies the SIS defaults and refreshes
 * validation, while onSelectionChanged decides whether the confirm button is enabled. getSettings
 * and buildSettings turn the UI state into MifarePlusSettings, loadSettings applies one, and copy
 * clones the state into a new editor.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.Check;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.TextFieldValidator;
import com.assaabloy.stg.aperio.pap.gui.util.component.combo.NonNullComboBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values.HexField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.values.NumberTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdExtendedParamMifarePlusDiversificationCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3CfgWithKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.KeyDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusKey;
import com.assaabloy.stg.aperio.pap.observer.Observable;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.CardLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Controller for user editing of mifare plus settings
 */
public class MifarePlusEditor extends MifareConfigPanel implements Observable {

    /**
     * Fixed keys that buildSettings sends instead of the key field contents whenever default SIS
     * is ticked; each is the hex string converted to ApCmdU8 values.
     */
    private static final ApCmdU8[] defaultKey = ApCmdHelper.toU8Array("11111111111111111111111111111111");
    private static final ApCmdU8[] defaultReadKey = ApCmdHelper.toU8Array("11111111111111111111111111111111");

    /**
     * Diversification widgets, each created lazily by its getter; readKeyField2 and sectorField2
     * parallel the base read-key fields but describe the diversification master sector.
     */
    private NonNullComboBox<KeyDiversificationType> diversificationTypeBox;
    private HexField readKeyField2;
    private NumberTextField sectorField2;
    private NumberTextField blockStartField;
    private NumberTextField dataLengthField;
    private NonNullComboBox<MifareKeyType> readKeyTypeBox;
    private JPanel cardPanel;
    private JCheckBox defaultSisCheckBox;
    /**
     * Lazily built command-to-panel map; see getPanelsByCommand.
     */
    private Map<CredentialConfig, JPanel> panelsByCommand;

    public MifarePlusEditor() {
        super("mifarePlus", new MifarePlusKey(), AppContext.ONLINE_RFID_MIFARE_PLUS);
    }

    @Override
    public JComponent getComponent() {
        // Gives the base the default SIS check box as this editor's extra component; its getter
        // creates it hidden and disabled.
        return getDefaultSisCheckBox();
    }

    @Override
    public void onCommand(ApCmdDataType command) {
        // Command notifications only toggle the default SIS check box, which is shown and enabled
        // just for the SL3 config command.
        onCommandChanged(command);
    }

    @Override
    protected void onSelectionChanged(boolean selected) {
        // Confirm stays enabled unless the editor is selected on the SL3 config command. In that
        // case the selection, every field and, with SIS diversification, the sector combination
        // and diversification key fields must all be valid; with type NONE only isSelectionValid
        // and allFieldsValid decide.
        boolean valid = true;
        if (selected && getSelectedCredential() == getDefaultCredential()) {
            CredentialConfig command = getSelectedCredential();
            boolean sectorOk = true;
            boolean keysOk = true;
            if (getDiversificationType() == KeyDiversificationType.SIS) {
                sectorOk = isSectorConfigValid();
                keysOk = isKeyFieldsValid();
            }
            valid = Check.allTrue(getDefaultCredential() == command, isSelectionValid(), sectorOk, allFieldsValid(), keysOk);
        }
        getConfirmButton().setEnabled(valid);
    }

    private boolean isKeyFieldsValid() {
        // True only when the diversification key, sector, block start and length inputs each parse
        // as valid.
        return Check.allTrue(getReadKeyField2().isInputValid(), getSectorField2().isInputValid(), getBlockStartField().isInputValid(), getDataLengthField().isInputValid());
    }

    private boolean isSectorConfigValid() {
        // Starts false, so any unparseable field makes the config invalid without touching the
        // field markers.
        boolean valid = false;
        if (getSectorField2().isInputValid()
            && getBlockStartField().isInputValid()
            && getDataLengthField().isInputValid()) {
            // Runs only once each field is valid on its own; the validator then judges sector,
            // block start and length together, and its result is painted on the block start and
            // length fields.
            valid = SectorConfigValidator.isValidSectorConfig((ApCmdU8) getSectorField2().getInputValue(),
                (ApCmdU8) getBlockStartField().getInputValue(), (ApCmdU8) getDataLengthField().getInputValue());
            TextFieldValidator.setValid(getBlockStartField(), getBlockStartField().isInputValid() && valid);
            TextFieldValidator.setValid(getDataLengthField(), valid);
        }
        return valid;
    }


    @Override
    protected CredentialConfig getCredentialType() {
        return CredentialConfig.APCMD_MIFARE_PLUS_SL3_CFG_UID;
    }

    @Override
    protected CredentialConfig getDefaultCredential() {
        return CredentialConfig.APCMD_MIFARE_PLUS_SL3_CFG;
    }

    @Override
    protected Map<CredentialConfig, JPanel> getPanelsByCommand() {
        // Built once on first use; LinkedHashMap keeps UID before SL3 config, and only the SL3
        // config gets a real panel, from createMainPanel.
        if (panelsByCommand == null) {
            panelsByCommand = new LinkedHashMap<>();
            panelsByCommand.put(getCredentialType(), getEmptyPanel());
            panelsByCommand.put(getDefaultCredential(), createMainPanel());
        }
        return panelsByCommand;
    }

    @Override
    void addFields(FormBuilder builder) {
        // Adds the diversification type selector to the shared form.
        builder.addLabeledField("extended.rfid-configuration.mifare-plus.key.diversification-type", getDiversificationTypeBox(), new Object[0]);
    }

    public MifarePlusEditor copy() {
        // The active flag and selection are always copied; the read-key fields, SIS box and
        // diversification type only for the SL3 config command. Diversification field values are
        // copied whenever this editor uses SIS, even on the UID command.
        MifarePlusEditor copy = new MifarePlusEditor();
        copy.setActive(isActive());
        copy.setSelectedCredential(getSelectedCredential());
        if (getSelectedCredential() == getDefaultCredential()) {
            copy.setDefaultSisSelected(isDefaultSisSelected());
            copy.setSector(getSector());
            copy.setBlockStart(getBlockStart());
            copy.setLength(getLength());
            copy.setReadKeys(getReadKeys());
            copy.setReadKeyType(getReadKeyType());
            copy.setDiversificationType(getDiversificationType());
        }
        if (getDiversificationType() == KeyDiversificationType.SIS) {
            copy.setSectorValue(getSectorValue());
            copy.setBlockStartValue(getBlockStartValue());
            copy.setDataLengthValue(getDataLengthValue());
            copy.setReadKeyValue(getReadKeyValue());
            copy.setReadKeyType2(getReadKeyType2());
        }

        // A copy of a default-SIS editor keeps its diversification controls locked and only reruns
        // validation with this editor's selection state; any other copy rebuilds its control state
        // through reset.
        if (isDefaultSisSelected()) {
            copy.setDiversificationEnabled(false);
            copy.onSelectionChanged(getSelectionCheckBox().isSelected());
        } else {
            copy.reset();
        }
        return copy;
    }

    @Override
    protected void reset() {
        // The selection is read first so updateSelection reapplies the current state; the
        // selection box stays editable only while no credentials are assigned.
        boolean selected = getSelectionCheckBox().isSelected();
        getSelectionCheckBox().setEnabled(getAssignedCredentials().isEmpty());
        updateSelection(selected);
        // With default SIS ticked, the fixed values are reapplied, the four sector-related fields
        // are forced to the valid look and confirm is enabled, overriding whatever updateSelection
        // set, since the fields then hold the fixed defaults.
        if (isDefaultSisSelected()) {
            applySisState(true);
            TextFieldValidator.setValid(getBlockStartField(), true);
            TextFieldValidator.setValid(getDataLengthField(), true);
            TextFieldValidator.setValid(getSectorBlockStartField(), true);
            TextFieldValidator.setValid(getSectorLengthField(), true);
            getConfirmButton().setEnabled(true);
        }
    }

    public void loadSettings(MifarePlusSettings settings) {
        final ApCmdParamMifarePlusSL3CfgWithKeyDiversification config = settings.getSl3Config();
        final ApCmdExtendedParamMifarePlusDiversificationCfg masterSectorConfig = settings.getDiversificationConfig();
        final boolean enabled = settings.isEnabled();

        // The command is applied even when the settings are disabled, so the right panel is
        // chosen; field values load only when enabled and the command equals the config's own
        // config command.
        setSelectedCredential(config.getCommand());

        setActive(enabled);
        if (enabled && config.getCommand() == config.getConfigCommand()) {
            setReadKeyType(config.getReadKey().getKeyType());
            setReadKeys(config.getReadKey().getKey().getBytes());
            setSector(config.getSector());
            setBlockStart(config.getBlockStart());
            setLength(config.getLength());

            setDiversificationType(config.getDiversificationType());
            // Master sector values come from the separate diversification config and are read only
            // for SIS.
            if (config.getDiversificationType() == KeyDiversificationType.SIS) {
                setSectorValue(masterSectorConfig.getSector());
                setBlockStartValue(masterSectorConfig.getBlockStart());
                setDataLengthValue(masterSectorConfig.getLength());
                setReadKeyValue(masterSectorConfig.getReadKey().getKey().getBytes());
                setReadKeyType2(masterSectorConfig.getReadKey().getKeyType());
            }
        }

        // reset runs last so enabled states, default SIS values and validation marks follow the
        // loaded data.
        reset();
    }

    @Override
    public String getTitle() {
        return "rfid-configuration.mifare.plus.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifarePlus", new Object[0]);
    }

    @Override
    protected void applySisState(boolean selected) {
        // Ticked sets read key sector 1, block 0, length 9 and diversification sector 0, block 0,
        // length 16, both key A, forces type SIS and locks the fields; these numbers must match
        // the default branch of buildSettings. Unticked unlocks the fields and resets both sets to
        // sector 0, block 0, length 1 with type NONE.
        if (selected) {
            /* Default SIS read key sector */
            setReadKeyParams(1, 0, 9, MifareKeyType.APCMD_MIFARE_KEY_A);
            // Revalidates the key field so its marker matches the new parameters.
            getReadKeyField().validateInput();
            /* Default SIS diversification sector */
            getDiversificationTypeBox().setSelection(KeyDiversificationType.SIS);
            setDiversificationParams(0, 0, 16, MifareKeyType.APCMD_MIFARE_KEY_A);
            getReadKeyField2().validateInput();
            // Locking comes after the values are set, so the fixed defaults cannot then be edited.
            setDiversificationEnabled(false);

        } else {
            // Unlocks first so the values set below stay editable.
            setDiversificationEnabled(true);

            setReadKeyParams(0, 0, 1, MifareKeyType.APCMD_MIFARE_KEY_A);
            getReadKeyField().validateInput();

            getDiversificationTypeBox().setSelection(KeyDiversificationType.NONE);
            setDiversificationParams(0, 0, 1, MifareKeyType.APCMD_MIFARE_KEY_A);
            getReadKeyField2().validateInput();
        }
    }

    private void setDiversificationParams(final long sector, final long blockStart, final long length, final MifareKeyType keyType) {
        // Wraps each long in ApCmdU8 for the diversification fields and puts the key type in the
        // diversification key type box.
        setSectorValue(new ApCmdU8(sector));
        setBlockStartValue(new ApCmdU8(blockStart));
        setDataLengthValue(new ApCmdU8(length));
        setReadKeyType2(keyType);
    }

    private void setReadKeyParams(final long sector, final long blockStart, final long length, final MifareKeyType keyType) {
        // Same as setDiversificationParams, but writes the base read-key fields.
        setSector(new ApCmdU8(sector));
        setBlockStart(new ApCmdU8(blockStart));
        setLength(new ApCmdU8(length));
        setReadKeyType(keyType);
    }

    protected void setDiversificationEnabled(boolean enabled) {
        // Locks or unlocks the base sector fields and every diversification control, including the
        // type box, so default SIS also freezes the diversification type.
        setSectorFieldsEnabled(enabled);
        setDiversificationFieldsEnabled(enabled);
    }


    private MifarePlusSettings buildSettings() {
        // Three shapes: SIS with default ticked sends the fixed sectors 1/0/9 and 0/0/16 with the
        // constant keys but with the key types from the boxes, flagged true; SIS without it sends
        // the field values, flagged false; any other type sends only the read-key part.
        if (getDiversificationType() == KeyDiversificationType.SIS) {
            if (isDefaultSisSelected()) {
                return MifarePlusSettings.of(
                    isActive(),
                    getSelectedCredential(),
                    getReadKeyType(),
                    defaultReadKey,
                    new ApCmdU8(1),
                    new ApCmdU8(0),
                    new ApCmdU8(9),
                    getReadKeyType2(),
                    defaultKey,
                    new ApCmdU8(0),
                    new ApCmdU8(0),
                    new ApCmdU8(16),
                    true
                );
            } else {
                return MifarePlusSettings.of(
                    isActive(),
                    getSelectedCredential(),
                    getReadKeyType(),
                    getReadKeys(),
                    getSector(),
                    getBlockStart(),
                    getLength(),
                    getReadKeyType2(),
                    getReadKeyValue(),
                    getSectorValue(),
                    getBlockStartValue(),
                    getDataLengthValue(),
                    false
                );
            }
        }
        return MifarePlusSettings.of(
            isActive(),
            getSelectedCredential(),
            getReadKeyType(),
            getReadKeys(),
            getSector(),
            getBlockStart(),
            getLength()
        );
    }

    private JPanel createMainPanel() {
        // Stacks the shared sector panel from createPanel above the diversification card panel.
        JPanel panel = new JPanel();
        FormBuilder builder = new FormBuilder(panel);
        builder.addMargin();
        builder.add(createPanel());
        builder.newLine();
        builder.add(getCardPanel());
        builder.finish();
        return panel;
    }

    private JPanel getCardPanel() {
        // Cards are named by KeyDiversificationType.toString(), the same strings the type box
        // listener passes to CardLayout.show, which does nothing for an unknown name; NONE shows
        // an empty panel and SIS the titled diversification fields.
        if (cardPanel == null) {
            cardPanel = new JPanel(new CardLayout());
            cardPanel.add(getEmptyPanel(), KeyDiversificationType.NONE.toString());
            cardPanel.add(wrapInPanel(createDiversificationFieldsPanel()), KeyDiversificationType.SIS.toString());
        }
        return cardPanel;
    }

    private JPanel wrapInPanel(JPanel panel) {
        // Puts the given fields under the diversification title row.
        JPanel panel1 = new JPanel();
        FormBuilder formBuilder = new FormBuilder(panel1);
        formBuilder.addTitledRow("extended.rfid-configuration.mifare-plus.key.diversification", panel);
        formBuilder.finish();
        return panel1;
    }

    private JPanel createDiversificationFieldsPanel() {
        // Lays out sector, block start, length, key and key type in that order.
        JPanel panel = new JPanel();
        FormBuilder formBuilder = new FormBuilder(panel);
        formBuilder.addLabeledField("rfid-configuration.mifare.sector", getSectorField2(), new Object[0]);
        formBuilder.addLabeledField("rfid-configuration.mifare.sector.blockstart", getBlockStartField(), new Object[0]);
        formBuilder.addLabeledField("rfid-configuration.mifare.sector.length", getDataLengthField(), new Object[0]);
        formBuilder.addLabeledField("rfid-configuration.mifare.auth-key", getReadKeyField2(), new Object[0]);
        formBuilder.addLabeledField("rfid-configuration.mifare.readkey", getReadKeyTypeBox(), new Object[0]);
        formBuilder.finish();
        return panel;
    }

    private void setDiversificationFieldsEnabled(boolean enabled) {
        getSectorField2().setEnabled(enabled);
        getBlockStartField().setEnabled(enabled);
        getDataLengthField().setEnabled(enabled);
        getReadKeyField2().setEnabled(enabled);
        getDiversificationTypeBox().setEnabled(enabled);
        getReadKeyTypeBox().setEnabled(enabled);
    }

    /**
     * The accessors below read and write the diversification widgets directly; the getters cast to
     * ApCmdU8 or the enum type, so the widgets must hold those types.
     */
    private ApCmdU8 getSectorValue() {
        return (ApCmdU8) getSectorField2().getInputValue();
    }

    private void setSectorValue(final ApCmdU8 sectorValue) {
        getSectorField2().setInputValue(sectorValue);
    }

    private ApCmdU8 getBlockStartValue() {
        return (ApCmdU8) getBlockStartField().getInputValue();
    }

    private void setBlockStartValue(final ApCmdU8 blockStartValue) {
        getBlockStartField().setInputValue(blockStartValue);
    }

    private ApCmdU8 getDataLengthValue() {
        return (ApCmdU8) getDataLengthField().getInputValue();
    }

    private void setDataLengthValue(final ApCmdU8 dataLengthValue) {
        getDataLengthField().setInputValue(dataLengthValue);
    }

    private ApCmdU8[] getReadKeyValue() {
        return getReadKeyField2().getInputValue();
    }

    private void setReadKeyValue(final ApCmdU8... readKeyValue) {
        getReadKeyField2().setInputValue(readKeyValue);
    }

    private MifareKeyType getReadKeyType2() {
        return (MifareKeyType) getReadKeyTypeBox().getSelection();
    }

    private void setReadKeyType2(final MifareKeyType readKeyType) {
        getReadKeyTypeBox().setSelection(readKeyType);
    }

    private KeyDiversificationType getDiversificationType() {
        return (KeyDiversificationType) getDiversificationTypeBox().getSelection();
    }

    private void setDiversificationType(final KeyDiversificationType type) {
        getDiversificationTypeBox().setSelection(type);
    }

    private NonNullComboBox<KeyDiversificationType> getDiversificationTypeBox() {
        // Created on first use; changing the type flips the card panel to that type's card and
        // calls reset, so the SIS defaults and validation follow.
        if (diversificationTypeBox == null) {
            final KeyDiversificationType[] types = KeyDiversificationType.values();
            diversificationTypeBox = new NonNullComboBox<>(types);
            diversificationTypeBox.setComponentName("DiversificationTypeComboBox");
            diversificationTypeBox.addSelectionListener(e -> {
                ((CardLayout) getCardPanel().getLayout()).show(getCardPanel(), diversificationTypeBox.getSelection().toString());
                reset();
            });
        }
        return diversificationTypeBox;
    }

    private HexField getReadKeyField2() {
        if (readKeyField2 == null) {
            // Key field sized and laid out to the key length and registered with the base
            // alongside the other inputs.
            readKeyField2 = HexField.forLength(getKeyLength());
            registerField(readKeyField2);
            readKeyField2.setColumns(getKeyLength());
            readKeyField2.setName("DiversificationReadKeyTextFile");
        }
        return readKeyField2;
    }

    private NumberTextField getSectorField2() {
        if (sectorField2 == null) {
            // Created with bounds 0 and 39; block start uses 0 and 239, and length runs from 1 to
            // the key length.
            sectorField2 = new NumberTextField("DiversificationSectorTextField", 0, 39);
            registerField(sectorField2);
        }
        return sectorField2;
    }

    private NumberTextField getBlockStartField() {
        if (blockStartField == null) {
            blockStartField = new NumberTextField("DiversificationStartTextField", 0, 239);
            registerField(blockStartField);
        }
        return blockStartField;
    }

    private NumberTextField getDataLengthField() {
        if (dataLengthField == null) {
            dataLengthField = new NumberTextField("DiversificationDataLengthTextField", 1, getKeyLength());
            registerField(dataLengthField);
        }
        return dataLengthField;
    }

    private NonNullComboBox<MifareKeyType> getReadKeyTypeBox() {
        if (readKeyTypeBox == null) {
            readKeyTypeBox = new NonNullComboBox<>(getReadKeyTypes());
            readKeyTypeBox.setComponentName("DiversificationReadKeyTypeList");
            // Any key type change runs reset, which reapplies the SIS defaults when ticked.
            readKeyTypeBox.addSelectionListener(e -> {
                reset();
            });
        }
        return readKeyTypeBox;
    }

    JCheckBox getDefaultSisCheckBox() {
        // Created hidden and disabled; only onCommand with the SL3 config reveals it. The field is
        // assigned before setDefaultSisControlsEnabled calls back into this getter, so that nested
        // call returns this box instead of building another.
        if (defaultSisCheckBox == null) {
            defaultSisCheckBox = new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mifare.plus.sis.default.diversification", new Object[0]));
            defaultSisCheckBox.setName("defaultSisCheckBox");
            // Ticking or unticking applies or clears the SIS defaults at once.
            defaultSisCheckBox.addActionListener(event -> {
                if (event.getSource() instanceof JCheckBox) {
                    applySisState(((JCheckBox) event.getSource()).isSelected());
                }
            });
            setDefaultSisControlsEnabled(false);
        }
        return defaultSisCheckBox;
    }

    protected boolean isDefaultSisSelected() {
        return getDefaultSisCheckBox().isSelected();
    }

    protected void setDefaultSisSelected(final boolean selected) {
        getDefaultSisCheckBox().setSelected(selected);
    }

    private void setDefaultSisControlsEnabled(final boolean enabled) {
        // Visibility follows the enabled flag, so the box is hidden whenever it cannot be used.
        getDefaultSisCheckBox().setEnabled(enabled);
        getDefaultSisCheckBox().setVisible(enabled);
    }

    private void onCommandChanged(final ApCmdDataType command) {
        setDefaultSisControlsEnabled(
            CredentialConfig.APCMD_MIFARE_PLUS_SL3_CFG == command
        );
    }

    public MifarePlusSettings getSettings() {
        // An inactive editor yields disabled settings; the UID command needs no parameters, so
        // only the active flag is sent; any other command is built from the fields.
        if (isActive()) {
            if (getSelectedCredential() == getCredentialType()) {
                return MifarePlusSettings.of(isActive());
            } else {
                return buildSettings();
            }
        } else {
            return MifarePlusSettings.of(false);
        }
    }

    @Override
    public CredentialType getType() {
        return CredentialType.MIFARE_PLUS;
    }
}
