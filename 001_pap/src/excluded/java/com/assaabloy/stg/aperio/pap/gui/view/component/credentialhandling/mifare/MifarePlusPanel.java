/*
 * Builds the Swing panel that configures how MIFARE Plus SL3 credentials are read, including
 * optional key diversification (NONE, SIS, and IOSMART when the firmware supports it).
 * getCardPanels maps the UID-only reader type to an empty card and the full SL3 config type to a
 * main panel, which holds the base sector fields above a card-layout diversification section.
 * Changing the diversification type box or the default-SIS checkbox runs applyDiversificationType
 * and updateEnabledState, which overwrite field values and lock or unlock fields. selectCardType
 * loads a MifarePlusValue into the fields and buildSettings reads one back; copy clones a panel
 * through the same setters. Components are created lazily by their getters, and
 * applyDiversificationType uses diversificationPanel directly, so the main panel must be built
 * before it runs.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.api.DatagramView;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdExtendedParamMifarePlusDiversificationCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3CfgWithKeyDiversification;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusDiversificationType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.MifarePlusKeyLimits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class MifarePlusPanel extends MifareConfigPanel implements DatagramView {

    /**
     * Fixed key bytes parsed once in the static block; only the default-SIS branch of
     * buildCurrentConfig sends them.
     */
    private static final ApCmdU8[] sisDiversificationKeys;
    private static final ApCmdU8[] sisReadKeys;

    /**
     * Main read-field values applied when default SIS is chosen (sector 1, start 0, length 9);
     * buildCurrentConfig repeats these numbers as literals.
     */
    private static final int SIS_READ_SECTOR = 1;
    private static final int SIS_READ_START = 0;
    private static final int SIS_READ_LENGTH = 9;
    /**
     * Diversification-section values applied with default SIS (sector 0, start 0, length 16),
     * matching the second group of literals in buildCurrentConfig.
     */
    private static final int SIS_DIVERSIFICATION_SECTOR = 0;
    private static final int SIS_DIVERSIFICATION_START = 0;
    private static final int SIS_DIVERSIFICATION_LENGTH = 16;
    /**
     * Values written to both the main fields and the diversification section when the type falls
     * back to NONE.
     */
    private static final int DEFAULT_SECTOR = 0;
    private static final int DEFAULT_START = 0;
    private static final int DEFAULT_LENGTH = 1;

    /**
     * One per panel instance, created on first use. It is put back on the key type box before
     * each diversification type is applied.
     */
    private ComboBoxModel<MifareKeyType> allKeyTypeModel;
    /**
     * Static and empty, so every panel shares it; putting it on the key type box under IOSMART
     * leaves no key type to pick.
     */
    private static final ComboBoxModel<MifareKeyType> iosKeyTypeModel = new DefaultComboBoxModel<>();
    /**
     * Offered when the firmware lacks the IO_SMART_CREDENTIAL feature; the three-entry list below
     * is offered otherwise.
     */
    private static final MifarePlusDiversificationType[] sisDiversificationTypes =
            new MifarePlusDiversificationType[]{MifarePlusDiversificationType.NONE, MifarePlusDiversificationType.SIS};
    private static final MifarePlusDiversificationType[] ioSmartDiversificationTypes =
            new MifarePlusDiversificationType[]{MifarePlusDiversificationType.NONE, MifarePlusDiversificationType.SIS,
                                                MifarePlusDiversificationType.IOSMART};

    private ComboBoxWithDefaultItem<MifarePlusDiversificationType> diversificationTypeBox;
    private HexTextField readKeyField2;
    private BoundedNumberField sectorField2;
    private BoundedNumberField blockStartField;
    private BoundedNumberField dataLengthField;
    private ComboBoxWithDefaultItem<MifareKeyType> readKeyTypeBox;
    private JPanel diversificationPanel;
    private JCheckBox defaultSisCheckBox;
    /**
     * Built once by getCardPanels; LinkedHashMap keeps the UID entry ahead of the full-config
     * entry.
     */
    private Map<ApCmdReaderType, JPanel> panelsByType;

    static {
        // ApCmdHelper turns each hex string into one ApCmdU8 per byte.
        sisDiversificationKeys = ApCmdHelper.toU8Array("11111111111111111111111111111111");
        sisReadKeys = ApCmdHelper.toU8Array("11111111111111111111111111111111");
    }

    public MifarePlusPanel(ApCmdRfIfcVersion rfidVersion) {
        // MifarePlusKeyLimits supplies the key length and columns that the read key and data
        // length fields use later.
        super("mifarePlus", new MifarePlusKeyLimits(), rfidVersion, HelpIDKey.ONLINE_RFID_MIFARE_PLUS);
    }

    @Override
    public JComponent getComponent() {
        // Only the default-SIS checkbox is exposed as this view's component, because datagrams
        // only change whether that checkbox is available.
        return getDefaultSisCheckBox();
    }

    @Override
    public void handleDatagram(ApCmdDataType datagram) {
        updateForDatagram(datagram);
    }

    @Override
    protected void applyEnabled(boolean enable) {
        boolean controlEnabled = true;

        // The target stays enabled unless the panel is enabled with the full SL3 config selected;
        // in the UID-only config or when disabled, no input checks apply.
        if (enable && getSelectedConfig() == getCardTypeSelector()) {
            ApCmdReaderType config = getSelectedConfig();
            boolean sisValid = true;
            boolean keysValid = true;
            // SIS adds checks on the diversification section: the block range must be valid and
            // all four of its inputs must be filled.
            if (getDiversificationTypeBox().getSelected() == MifarePlusDiversificationType.SIS) {

                sisValid = validateBlockRange();
                keysValid = areKeyFieldsFilled();
            }
            // IOSMART skips every field check, since its sector and key fields were cleared by
            // applyDiversificationType.
            if (getDiversificationTypeBox().getSelected() == MifarePlusDiversificationType.IOSMART) {
                controlEnabled = true;
            } else {
                // Under NONE or SIS the target is enabled only when all checks pass. For example,
                // SIS with an empty data length field makes validateBlockRange return false, so
                // the target is disabled.
                controlEnabled = Booleans.allTrue(getCardTypeSelector() == config, isRangeValid(), sisValid,
                                                  areFieldsFilled(),
                                                  keysValid);
            }
        }
        getTargetComponent().setEnabled(controlEnabled);
    }

    private boolean areKeyFieldsFilled() {
        return Booleans.allTrue(getReadKeyField().isFilled(), getSectorField2().isFilled(),
                                getBlockStartField().isFilled(), getDataLengthField().isFilled());
    }

    /**
     * Returns false without touching the fields unless sector, start and length all hold text.
     * Otherwise it asks MifarePlusConfigPanel.isValid and enables the start and length fields
     * exactly when the range is valid.
     */
    private boolean validateBlockRange() {
        boolean valid = false;
        if (getSectorField2().isFilled() && getBlockStartField().isFilled() && getDataLengthField().isFilled()) {
            valid = MifarePlusConfigPanel.isValid(getSectorField2().getValue(), getBlockStartField().getValue(),
                                                  getDataLengthField().getValue());
            ComponentEnabler.setEnabled(getBlockStartField(), getBlockStartField().isFilled() && valid);
            ComponentEnabler.setEnabled(getDataLengthField(), valid);
        }
        return valid;
    }

    @Override
    protected ApCmdReaderType getSelectorPanel() {
        return ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG_UID;
    }

    @Override
    protected ApCmdReaderType getCardTypeSelector() {
        // The full SL3 config type; only when it is selected are field values loaded, copied or
        // validated.
        return ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG;
    }

    @Override
    protected Map<ApCmdReaderType, JPanel> getCardPanels() {
        // Building the SL3 entry runs createMainPanel and so creates diversificationPanel, which
        // applyDiversificationType needs.
        if (panelsByType == null) {
            panelsByType = new LinkedHashMap<>();
            panelsByType.put(getSelectorPanel(), createEmptyPanel());
            panelsByType.put(getCardTypeSelector(), createMainPanel());
        }
        return panelsByType;
    }

    @Override
    void buildPanel(PapPanelBuilder fb) {
        // The diversification type row is added through the base panel's builder, not inside the
        // diversification section.
        fb.addLabelAndField("extended.rfid-configuration.mifare-plus.key.diversification-type",
                            getDiversificationTypeBox());
    }

    public MifarePlusPanel copy() {
        // The new panel gets the same firmware version, so it offers the same diversification
        // types.
        final MifarePlusPanel panel = new MifarePlusPanel(getRfidVersion());
        panel.setChecked(isChecked());
        panel.setConfigType(getSelectedConfig());
        // Main fields and the diversification type are copied only for the full SL3 config.
        // Setting the checkbox with setSelected fires no ActionEvent, so the copied values are not
        // overwritten by applyDiversificationType at this point.
        if (getSelectedConfig() == getCardTypeSelector()) {
            panel.setDefaultSisSelected(isDefaultSisSelected());
            panel.setSector(getSector());
            panel.setStartBlock(getStartBlock());
            panel.setLength(getLength());
            panel.setKeys(getKeys());
            panel.setSelectedKeyType(getSelectedKeyType());
            panel.setDiversificationType(getDiversificationType());
        }
        // Checks this panel's diversification type without regard to the config type, and copies
        // the SIS section separately.
        if (getDiversificationType() == MifarePlusDiversificationType.SIS) {
            panel.setSectorValue(getSectorValue());
            panel.setBlockStartValue(getBlockStartValue());
            panel.setDataLengthValue(getDataLengthValue());
            panel.setReadKeys(getReadKeys());
            panel.setReadKeyType(getReadKeyType());
        }

        // In default-SIS mode the copy is locked and only the target's enabled state is
        // recomputed; otherwise the full state refresh runs, which may reapply IOSMART.
        if (isDefaultSisSelected()) {
            panel.setDiversificationEnabled(false);
            panel.applyEnabled(getEnabledCheckBox().isSelected());
        } else {
            panel.updateEnabledState();
        }

        return panel;
    }

    @Override
    protected void updateEnabledState() {
        final boolean selected = getEnabledCheckBox().isSelected();
        // The enabled checkbox can only be toggled when the base reports no disabled card types;
        // the selection read just before it is what updateState uses.
        getEnabledCheckBox().setEnabled(getDisabledCardTypes().isEmpty());
        updateState(selected);

        // Each refresh in default-SIS mode rewrites the fixed SIS values and clears both key
        // fields, so user edits there do not survive a refresh.
        if (isDefaultSisSelected()) {
            applyDiversificationType(MifarePlusDiversificationType.SIS);
            enableDiversificationControls();
        } else if (MifarePlusDiversificationType.IOSMART == getDiversificationType()) {
            applyDiversificationType(MifarePlusDiversificationType.IOSMART);
            enableDiversificationControls();
        }
    }

    /**
     * Runs after applyDiversificationType has locked the fields, and re-enables the block start,
     * data length, base start and length fields and the target.
     */
    private void enableDiversificationControls() {
        ComponentEnabler.setEnabled(getBlockStartField(), true);
        ComponentEnabler.setEnabled(getDataLengthField(), true);
        ComponentEnabler.setEnabled(getStartField(), true);
        ComponentEnabler.setEnabled(getLengthField(), true);
        getTargetComponent().setEnabled(true);
    }

    public void selectCardType(MifarePlusValue value) {
        // A null value fails with a NullPointerException here.
        final ApCmdParamMifarePlusSL3CfgWithKeyDiversification diversification = value.getUpdateCommand();
        final ApCmdExtendedParamMifarePlusDiversificationCfg cfg = value.getConfig();
        final boolean enabled = value.isEnabled();

        // The config type and checked flag are always restored. Field values are loaded only when
        // the value is enabled and its config equals the required reader type.
        setConfigType(diversification.getConfig());
        setChecked(enabled);
        if (enabled && diversification.getConfig() == diversification.getRequiredReaderType()) {
            setSelectedKeyType(diversification.getReadKeySpec().getKeyType());
            setKeys(diversification.getReadKeySpec().getKey().toArray());
            setSector(diversification.getMifareSector());
            setStartBlock(diversification.getMifareDataStart());
            setLength(diversification.getMifareDataLength());
            setDiversificationType(diversification.getDiversificationType());

            // The SIS section is filled from the separate extended config, not from the update
            // command.
            if (diversification.getDiversificationType() == MifarePlusDiversificationType.SIS) {
                setSectorValue(cfg.getMifareSector());
                setBlockStartValue(cfg.getMifareDataStart());
                setDataLengthValue(cfg.getMifareDataLength());
                setReadKeys(cfg.getReadKeySpec().getKey().toArray());
                setReadKeyType(cfg.getReadKeySpec().getKeyType());
            }
        }
        // Needed so that a loaded default-SIS or IOSMART state reapplies its field values and
        // locks.
        updateEnabledState();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MIFARE_PLUS;
    }

    public MifarePlusValue buildSettings() {
        // Unchecked gives of(false); checked with the UID-only config gives of(true) with no
        // fields; only the checked full config reads the fields.
        if (isChecked()) {
            if (getSelectedConfig() == getSelectorPanel()) {
                return MifarePlusValue.of(isChecked());
            } else {
                return buildCurrentConfig();
            }
        } else {
            return MifarePlusValue.of(false);
        }
    }

    @Override
    public String getTitleKey() {
        return "rfid-configuration.mifare.plus.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifarePlus");
    }

    protected void applyDiversificationType(MifarePlusDiversificationType type) {
        // The full key type model is created once from getKeyTypes and put back first, so NONE and
        // SIS undo the empty model that IOSMART installs.
        if (allKeyTypeModel == null) {
            allKeyTypeModel = new DefaultComboBoxModel<>(getKeyTypes());
        }
        getKeyTypeBox().setModel(allKeyTypeModel);
        // SIS shows the section, sets main fields to 1/0/9 and diversification fields to 0/0/16
        // with key A, clears both keys, and locks everything.
        if (MifarePlusDiversificationType.SIS == type) {
            diversificationPanel.setVisible(true);
            setDefaultFieldValues(SIS_READ_SECTOR, SIS_READ_START, SIS_READ_LENGTH, MifareKeyType.APCMD_MIFARE_KEY_A);
            getKeyField().clear();
            getDiversificationTypeBox().setSelected(MifarePlusDiversificationType.SIS);

            setSisFieldValues(SIS_DIVERSIFICATION_SECTOR, SIS_DIVERSIFICATION_START, SIS_DIVERSIFICATION_LENGTH,
                              MifareKeyType.APCMD_MIFARE_KEY_A);
            getReadKeyField().clear();
            setDiversificationEnabled(false);
        } else if (MifarePlusDiversificationType.IOSMART == type) {
            diversificationPanel.setVisible(false);
            getKeyTypeBox().setModel(iosKeyTypeModel);
            hideIoSmartFields();
            showIoSmartKeyFields();
            setDiversificationEnabled(false);
        } else {
            // NONE unlocks the fields first, then resets both field groups to sector 0, start 0,
            // length 1 with key A.
            setDiversificationEnabled(true);
            setDefaultFieldValues(DEFAULT_SECTOR, DEFAULT_START, DEFAULT_LENGTH, MifareKeyType.APCMD_MIFARE_KEY_A);
            getKeyField().clear();
            getDiversificationTypeBox().setSelected(MifarePlusDiversificationType.NONE);

            setSisFieldValues(DEFAULT_SECTOR, DEFAULT_START, DEFAULT_LENGTH, MifareKeyType.APCMD_MIFARE_KEY_A);
            getReadKeyField().clear();
        }
    }

    /**
     * Clears the text of the main sector, start and length fields and resets their state, then
     * empties both key fields.
     */
    private void hideIoSmartFields() {
        getSectorField().clear();
        getSectorField().resetState();
        getStartField().clear();
        getStartField().resetState();
        getLengthField().clear();
        getLengthField().resetState();
        getKeyField().clear();
        getReadKeyField().clear();
    }

    private void showIoSmartKeyFields() {
        getSectorField().resetState();
        getStartField().resetState();
        getLengthField().resetState();
        getReadKeyField().clear();
    }

    /**
     * Writes the diversification section; setDefaultFieldValues below writes the base panel's main
     * fields through its setters.
     */
    private void setSisFieldValues(long sectorValue, long blockStartValue, long dataLengthValue,
            MifareKeyType mifareKeyType) {
        setSectorValue(new ApCmdU8(sectorValue));
        setBlockStartValue(new ApCmdU8(blockStartValue));
        setDataLengthValue(new ApCmdU8(dataLengthValue));
        setReadKeyType(mifareKeyType);
    }

    private void setDefaultFieldValues(long sectorValue, long blockStartValue, long dataLengthValue,
            MifareKeyType mifareKeyType) {
        setSector(new ApCmdU8(sectorValue));
        setStartBlock(new ApCmdU8(blockStartValue));
        setLength(new ApCmdU8(dataLengthValue));
        setSelectedKeyType(mifareKeyType);
    }

    /**
     * Locks or unlocks the base fields and the diversification section, including the type box.
     * While locked, only the default-SIS checkbox can change the type.
     */
    protected void setDiversificationEnabled(boolean enable) {
        setFieldsEnabled(enable);
        setAllFieldsEnabled(enable);
    }

    private MifarePlusValue buildCurrentConfig() {
        // Four cases: default SIS sends fixed keys and numbers with the last flag true; custom SIS
        // sends both field groups with it false; IOSMART sends only the checked flag; NONE sends
        // the main fields only.
        if (getDiversificationType() == MifarePlusDiversificationType.SIS) {
            if (isDefaultSisSelected()) {
                // The main key type still comes from the key type box, which
                // applyDiversificationType set to key A.
                return MifarePlusValue.of(
                        isChecked(),
                        getSelectedConfig(),
                        getSelectedKeyType(),
                        sisReadKeys,
                        new ApCmdU8(1),
                        new ApCmdU8(0),
                        new ApCmdU8(9),
                        getReadKeyType(),
                        sisDiversificationKeys,
                        new ApCmdU8(0),
                        new ApCmdU8(0),
                        new ApCmdU8(16),
                        true
                );
            } else {
                return MifarePlusValue.of(
                        isChecked(),
                        getSelectedConfig(),
                        getSelectedKeyType(),
                        getKeys(),
                        getSector(),
                        getStartBlock(),
                        getLength(),
                        getReadKeyType(),
                        getReadKeys(),
                        getSectorValue(),
                        getBlockStartValue(),
                        getDataLengthValue(),
                        false);
            }
        } else if (getDiversificationType() == MifarePlusDiversificationType.IOSMART) {
            return MifarePlusValue.ofIoSmart(isChecked());
        } else {
            return MifarePlusValue.of(
                    isChecked(),
                    getSelectedConfig(),
                    getSelectedKeyType(),
                    getKeys(),
                    getSector(),
                    getStartBlock(),
                    getLength()
            );
        }
    }

    private JPanel createMainPanel() {
        // The base sector panel is placed on top, with the diversification card panel on the next
        // line.
        final JPanel panel = new JPanel();
        final PapPanelBuilder fb = new PapPanelBuilder(panel);
        fb.addMargin();
        fb.addComponent(createSectorPanel());
        fb.newLine();
        fb.addComponent(getDiversificationCardPanel());
        fb.finish();
        return panel;
    }

    private JPanel getDiversificationCardPanel() {
        if (diversificationPanel == null) {
            // Cards are named by enum toString. IOSMART has no card, and CardLayout.show does
            // nothing for an unknown name; IOSMART instead hides the whole panel in
            // applyDiversificationType.
            diversificationPanel = new JPanel(new CardLayout());
            diversificationPanel.add(createEmptyPanel(), MifarePlusDiversificationType.NONE.toString());
            diversificationPanel.add(wrapDiversificationPanel(createSisPanel()),
                                     MifarePlusDiversificationType.SIS.toString());
            diversificationPanel.setName("diversificationPanel");
        }
        return diversificationPanel;
    }

    private JPanel wrapDiversificationPanel(JPanel sisPanel) {
        // Places the SIS fields under a titled section.
        final JPanel panel1 = new JPanel();
        final PapPanelBuilder fb = new PapPanelBuilder(panel1);
        fb.addTitledField("extended.rfid-configuration.mifare-plus.key.diversification", sisPanel);
        fb.finish();
        return panel1;
    }

    private JPanel createSisPanel() {
        final JPanel panel = new JPanel();
        final PapPanelBuilder fb = new PapPanelBuilder(panel);
        fb.addLabelAndField("rfid-configuration.mifare.sector", getSectorField2());
        fb.addLabelAndField("rfid-configuration.mifare.sector.blockstart", getBlockStartField());
        fb.addLabelAndField("rfid-configuration.mifare.sector.length", getDataLengthField());
        fb.addLabelAndField("rfid-configuration.mifare.auth-key", getReadKeyField());
        fb.addLabelAndField("rfid-configuration.mifare.readkey", getReadKeyTypeBox());
        fb.finish();
        return panel;
    }

    private void setAllFieldsEnabled(boolean enable) {
        // Covers the diversification section and the type box; setDiversificationEnabled pairs it
        // with the base fields.
        getSectorField2().setEnabled(enable);
        getBlockStartField().setEnabled(enable);
        getDataLengthField().setEnabled(enable);
        getReadKeyField().setEnabled(enable);
        getDiversificationTypeBox().setEnabled(enable);
        getReadKeyTypeBox().setEnabled(enable);
    }

    /**
     * The accessors below read and write the diversification section through the lazy getters, so
     * they work before the panel is laid out.
     */
    private ApCmdU8 getSectorValue() {
        return getSectorField2().getValue();
    }

    private void setSectorValue(ApCmdU8 value) {
        getSectorField2().setValue(value);
    }

    private ApCmdU8 getBlockStartValue() {
        return getBlockStartField().getValue();
    }

    private void setBlockStartValue(ApCmdU8 value) {
        getBlockStartField().setValue(value);
    }

    private ApCmdU8 getDataLengthValue() {
        return getDataLengthField().getValue();
    }

    private void setDataLengthValue(ApCmdU8 value) {
        getDataLengthField().setValue(value);
    }

    private ApCmdU8[] getReadKeys() {
        return getReadKeyField().getValue();
    }

    private void setReadKeys(ApCmdU8... keys) {
        getReadKeyField().setValue(keys);
    }

    private MifareKeyType getReadKeyType() {
        return getReadKeyTypeBox().getSelected();
    }

    private void setReadKeyType(MifareKeyType value) {
        getReadKeyTypeBox().setSelected(value);
    }

    private MifarePlusDiversificationType getDiversificationType() {
        return getDiversificationTypeBox().getSelected();
    }

    private void setDiversificationType(MifarePlusDiversificationType type) {
        getDiversificationTypeBox().setSelected(type);
    }

    private ComboBoxWithDefaultItem<MifarePlusDiversificationType> getDiversificationTypeBox() {
        if (diversificationTypeBox == null) {
            // Whether IOSMART is offered depends on the firmware version fixed at construction.
            if (AperioFeature.IO_SMART_CREDENTIAL.isSupportedBy(getRfidVersion())) {
                diversificationTypeBox = new ComboBoxWithDefaultItem<>(ioSmartDiversificationTypes);
            } else {
                diversificationTypeBox = new ComboBoxWithDefaultItem<>(sisDiversificationTypes);
            }
            diversificationTypeBox.setComboName("DiversificationTypeComboBox");
            // Each selection shows the matching card and then reruns updateEnabledState, which for
            // IOSMART also applies its field changes.
            diversificationTypeBox.addSelectionListener(event -> {
                ((CardLayout) getDiversificationCardPanel().getLayout())
                        .show(getDiversificationCardPanel(), diversificationTypeBox.getSelected().toString());
                updateEnabledState();
            });
        }
        return diversificationTypeBox;
    }

    private HexTextField getReadKeyField() {
        if (readKeyField2 == null) {
            // The read key has the same length and width as the main key, both taken from the key
            // limits.
            readKeyField2 = HexTextField.ofLength(getKeyLength());
            addTextChangeListener(readKeyField2);
            readKeyField2.setColumns(getKeyColumns());
            readKeyField2.setName("DiversificationReadKeyTextFile");
        }
        return readKeyField2;
    }

    private BoundedNumberField getSectorField2() {
        if (sectorField2 == null) {
            // Sector bound 0x27 allows sectors 0 to 39.
            sectorField2 = new BoundedNumberField("DiversificationSectorTextField", 0, 0x27);
            addTextChangeListener(sectorField2);
        }
        return sectorField2;
    }

    private BoundedNumberField getBlockStartField() {
        if (blockStartField == null) {
            // Block start bound 0xEF allows blocks 0 to 239.
            blockStartField = new BoundedNumberField("DiversificationStartTextField", 0, 0xEF);
            addTextChangeListener(blockStartField);
        }
        return blockStartField;
    }

    private BoundedNumberField getDataLengthField() {
        if (dataLengthField == null) {
            // Length runs from 1 up to the key length, so at least one byte is always read.
            dataLengthField = new BoundedNumberField("DiversificationDataLengthTextField", 1, getKeyLength());
            addTextChangeListener(dataLengthField);
        }
        return dataLengthField;
    }

    private ComboBoxWithDefaultItem<MifareKeyType> getReadKeyTypeBox() {
        if (readKeyTypeBox == null) {
            readKeyTypeBox = new ComboBoxWithDefaultItem<>(getKeyTypes());
            readKeyTypeBox.setComboName("DiversificationReadKeyTypeList");
            // Changing the read key type reruns the full state refresh.
            readKeyTypeBox.addSelectionListener(event -> {
                updateEnabledState();
            });
        }
        return readKeyTypeBox;
    }

    JCheckBox getDefaultSisCheckBox() {
        if (defaultSisCheckBox == null) {
            defaultSisCheckBox =
                    new JCheckBox(ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.mifare.plus.sis.default.diversification"));
            defaultSisCheckBox.setName("defaultSisCheckBox");
            // Only user actions fire this listener: selecting it applies the fixed SIS setup, and
            // clearing it falls back to NONE.
            defaultSisCheckBox.addActionListener((ActionEvent event) -> {
                if (event.getSource() instanceof JCheckBox) {
                    if (((JCheckBox) event.getSource()).isSelected()) {
                        applyDiversificationType(MifarePlusDiversificationType.SIS);
                    } else {
                        applyDiversificationType(MifarePlusDiversificationType.NONE);
                    }
                }
            });
            // The checkbox starts hidden and disabled until handleDatagram reports the full SL3
            // config.
            setDefaultSisCheckBoxAvailable(false);
        }
        return defaultSisCheckBox;
    }

    protected boolean isDefaultSisSelected() {
        return getDefaultSisCheckBox().isSelected();
    }

    protected void setDefaultSisSelected(boolean value) {
        getDefaultSisCheckBox().setSelected(value);
    }

    private void setDefaultSisCheckBoxAvailable(boolean value) {
        getDefaultSisCheckBox().setEnabled(value);
        getDefaultSisCheckBox().setVisible(value);
    }

    private void updateForDatagram(ApCmdDataType datagram) {
        // Compares the datagram by identity with the enum constant; any other datagram hides and
        // disables the checkbox again.
        setDefaultSisCheckBoxAvailable(ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG == datagram);
    }

    @Override
    public ConfigSource getConfigSource() {
        // Both methods return a fresh copy, so callers get a panel that is separate from this one.
        return copy();
    }

    @Override
    public CredentialConfigPanel createConfig() {
        return copy();
    }

    @Override
    public Object getValue() {
        return buildSettings();
    }

    @Override
    public void setValue(Object value) {
        // The value must be a MifarePlusValue or the cast fails with a ClassCastException.
        selectCardType((MifarePlusValue) value);
    }
}
