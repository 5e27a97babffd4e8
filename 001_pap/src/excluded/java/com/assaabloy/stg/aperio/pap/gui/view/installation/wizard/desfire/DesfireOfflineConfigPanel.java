/*
 * Builds the wizard form for the offline Desfire credential: a default-key checkbox, the
 * application id, data store type and three count fields, plus a titled key section with key type,
 * key value and key number. Every field is created lazily by its getter on first use, so layout,
 * validation, loading and copying all work on the same instances. Changes to the checkbox, both
 * combo boxes and both key text fields end in refreshValidity, which marks the key fields and
 * calls fireStateChanged so the wizard re-reads isInputValid. buildConfig and loadConfig convert
 * between the form and an OfflineDesfireConfig, and copy produces a separate panel holding the
 * same entries for the two clone methods.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.component.combobox.ComboBoxWithDefaultItem;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.common.EncryptedConfig;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.area.ActionTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedValueTextField;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.base.AbstractConfigDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.base.AbstractConfigPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfirePcdCode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdDesFireCardSetup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Wizard panel for configuring offline MIFARE DESFire credentials.
 */
public final class DesfireOfflineConfigPanel extends AbstractConfigPanel {
    private static final int MAX_SLOT_LIMIT = 3;
    /**
     * Used in two places: as the visible column count of the key value area and as the MaxValue
     * specification of the key number field, so changing it affects both fields.
     */
    private static final int KEY_NUMBER_LENGTH = 16;
    private static final boolean DEFAULT_ENABLED = true;

    /**
     * Defaults written by resetToDefaults whenever the default-key checkbox is toggled; the key
     * number default is text because its field is a plain JTextField.
     */
    private static final String DEFAULT_KEY_NUMBER_TEXT = "1";
    private static final ApCmdU32 DEFAULT_APPLICATION_ID = new ApCmdU32(1L);
    private static final ApCmdU16 DEFAULT_LOCK_GROUP_COUNT = new ApCmdU16(32L);

    private JCheckBox defaultKeyCheckBox;
    private BoundedValueTextField applicationIdField;
    private ComboBoxWithDefaultItem<DataStoreType> dataStoreTypeField;
    private BoundedIntField alarmSlotCountField;
    private BoundedIntField scheduleOpenSlotCountField;
    private BoundedIntField lockGroupCountField;
    private ComboBoxWithDefaultItem<DesfireKeyType> keyTypeField;
    private JTextArea keyValueField;
    private JTextField keyNumberField;

    /**
     * Building the layout here creates every field through the lazy getters, so all fields exist
     * once construction returns.
     */
    public DesfireOfflineConfigPanel() {
        super(HelpIDKey.OFFLINE_RFID_MIFARE_DESFIRE);
        buildLayout();
    }

    /**
     * The fields panel takes the free space in both directions and the inherited footer panel is
     * pinned to the south edge; finish has to come after the last addComponent call.
     */
    private void buildLayout() {
        PapPanelBuilder formBuilder = new PapPanelBuilder(this);
        formBuilder.addMargin();

        formBuilder.addComponent(buildFieldsPanel()).growboth();
        formBuilder.newLine();

        formBuilder.addComponent(getFooterPanel()).south().growx();

        formBuilder.finish();
    }

    /**
     * Rows appear in the order of the addLabelAndField calls, and the key type, value and number
     * are grouped under their own titled section built by buildKeyPanel.
     */
    private JPanel buildFieldsPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(panel);
        formBuilder.addMargin();

        formBuilder.addLabelAndField("wizard.desfire.config.field.label.application.default.key", getDefaultKeyCheckBox());
        formBuilder.addLabelAndField("wizard.desfire.config.field.label.application.id", getApplicationIdField());
        formBuilder.addLabelAndField("rfid-configuration.desfire.data.store.type", getDataStoreTypeField());
        formBuilder.addLabelAndField("wizard.desfire.config.field.label.alarm.slots", getAlarmSlotCountField());
        formBuilder.addLabelAndField("wizard.desfire.config.field.label.schedule.open.slots", getScheduleOpenSlotCountField());
        formBuilder.addLabelAndField("wizard.desfire.config.field.label.lock.groups", getLockGroupCountField());

        formBuilder.addTitledField("rfid-configuration.desfire.key.configuration", buildKeyPanel());

        formBuilder.finish();
        return panel;
    }

    /**
     * Accepts values from 0 to ApCmdU32.MAX_VALUE; input handling comes from the inherited
     * getInputKeyListener, not from refreshValidity.
     */
    private BoundedValueTextField getApplicationIdField() {
        if (applicationIdField == null) {
            applicationIdField = new BoundedValueTextField("applicationIdTextField", 0L,
                    ApCmdU32.MAX_VALUE.longValue());
            applicationIdField.addKeyListener(getInputKeyListener());
        }
        return applicationIdField;
    }

    /**
     * The choices come from OfflineDesfireConfig.getCommunicationModes, and each selection change
     * revalidates the key fields and notifies the wizard.
     */
    private ComboBoxWithDefaultItem<DataStoreType> getDataStoreTypeField() {
        if (dataStoreTypeField == null) {
            dataStoreTypeField = new ComboBoxWithDefaultItem<>(OfflineDesfireConfig.getCommunicationModes());
            dataStoreTypeField.setComboName("DataStoreTypeList");
            dataStoreTypeField.addSelectionListener(e -> refreshValidity());
        }
        return dataStoreTypeField;
    }

    private BoundedIntField getAlarmSlotCountField() {
        if (alarmSlotCountField == null) {
            alarmSlotCountField = createNumberField("alarmSlotCountTextField");
        }
        return alarmSlotCountField;
    }

    private BoundedIntField getScheduleOpenSlotCountField() {
        if (scheduleOpenSlotCountField == null) {
            scheduleOpenSlotCountField = createNumberField("scheduleOpenSlotCountTextField");
        }
        return scheduleOpenSlotCountField;
    }

    private BoundedIntField getLockGroupCountField() {
        if (lockGroupCountField == null) {
            lockGroupCountField = createNumberField("lockGroupCountField");
        }
        return lockGroupCountField;
    }

    /**
     * Shared by the alarm slot, schedule open slot and lock group fields, each limited to 0
     * through ApCmdU16.MAX_VALUE; the same name goes to the constructor and to setName.
     */
    private BoundedIntField createNumberField(String name) {
        BoundedIntField field = new BoundedIntField(name, 0L,
                ApCmdU16.MAX_VALUE.longValue());
        field.addKeyListener(getInputKeyListener());
        field.setName(name);
        return field;
    }

    private JPanel buildKeyPanel() {
        JPanel panel = new JPanel();
        PapPanelBuilder formBuilder = new PapPanelBuilder(panel);

        formBuilder.addLabelAndField("rfid-configuration.desfire.key.type", getKeyTypeField());
        formBuilder.addLabelAndField("rfid-configuration.desfire.key.value", getKeyValueField());
        formBuilder.addLabelAndField("rfid-configuration.desfire.key.number", getKeyNumberField());

        formBuilder.finish();
        return panel;
    }

    /**
     * On every selection, applyKeyNumberLimit runs before refreshValidity so the key value length
     * is checked against the newly selected type's length.
     */
    private ComboBoxWithDefaultItem<DesfireKeyType> getKeyTypeField() {
        if (keyTypeField == null) {
            keyTypeField = new ComboBoxWithDefaultItem<>(OfflineDesfireConfig.getKeyTypes());
            keyTypeField.setComboName("KeyTypeList");
            // applyKeyNumberLimit installs a fresh MaxLengthDocument, so changing the key type
            // also empties any key value already typed.
            keyTypeField.addSelectionListener(e -> {
                applyKeyNumberLimit();
                refreshValidity();
            });
        }
        return keyTypeField;
    }

    /**
     * Three wrapped rows; each key release revalidates the key value against the selected key
     * type.
     */
    private JTextArea getKeyValueField() {
        if (keyValueField == null) {
            keyValueField = new ActionTextArea();
            keyValueField.setName("KeyValueTextField");
            keyValueField.setRows(3);
            keyValueField.setColumns(KEY_NUMBER_LENGTH);
            keyValueField.setLineWrap(true);
            keyValueField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    refreshValidity();
                }
            });
            // keyValueField is already assigned here, so the getKeyValueField call inside
            // applyKeyNumberLimit returns this instance instead of re-entering creation; it may
            // also create the key type combo box. The key listener sits on the component, so it
            // survives the document swap.
            applyKeyNumberLimit();
        }
        return keyValueField;
    }

    /**
     * The document admits only input allowed by both DigitsOnly and MaxValue(KEY_NUMBER_LENGTH);
     * validity itself only requires a non-empty text.
     */
    private JTextField getKeyNumberField() {
        if (keyNumberField == null) {
            keyNumberField = new JTextField();
            keyNumberField.setName("KeyNumberTextField");
            keyNumberField.setDocument(new SpecificationDocument(
                    new SpecificationDocument.MaxValue(KEY_NUMBER_LENGTH).and(new SpecificationDocument.DigitsOnly())));
            keyNumberField.setVisible(true);
            keyNumberField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    refreshValidity();
                }
            });
        }
        return keyNumberField;
    }

    private JCheckBox getDefaultKeyCheckBox() {
        if (defaultKeyCheckBox == null) {
            defaultKeyCheckBox = new JCheckBox();
            defaultKeyCheckBox.setName("DefaultKeyCheckBox");
            // Ticked means the preset key is used: the key value is cleared and the key fields and
            // data store type are disabled, while the application id only becomes read-only.
            // resetToDefaults runs on both ticking and unticking, so either change overwrites the
            // current entries with the defaults.
            defaultKeyCheckBox.addActionListener(e -> {
                boolean isEditable = !getDefaultKeyCheckBox().isSelected();
                getApplicationIdField().setEditable(isEditable);
                getKeyValueField().setText("");
                getKeyValueField().setEnabled(isEditable);
                getKeyTypeField().setEnabled(isEditable);
                getKeyNumberField().setEnabled(isEditable);
                getDataStoreTypeField().setEnabled(isEditable);
                resetToDefaults();
                refreshValidity();
            });
        }
        return defaultKeyCheckBox;
    }

    /**
     * All six checks are computed first. With the box ticked the key value check is left out,
     * since the preset key replaces it; for example, an empty key number fails in both cases.
     */
    @Override
    public boolean isInputValid() {
        boolean applicationIdValid = getApplicationIdField().isValueValid();
        boolean alarmSlotValid = getAlarmSlotCountField().isValueValid();
        boolean scheduleSlotValid = getScheduleOpenSlotCountField().isValueValid();
        boolean lockGroupValid = getLockGroupCountField().isValueValid();
        boolean keyNumberValid = isKeyNumberFilled();
        boolean keyValueValid = isKeyValueValid();

        if (getDefaultKeyCheckBox().isSelected()) {
            return Booleans.allTrue(
                    applicationIdValid, alarmSlotValid, scheduleSlotValid, lockGroupValid, keyNumberValid);
        } else {
            return Booleans.allTrue(
                    applicationIdValid, alarmSlotValid, scheduleSlotValid, lockGroupValid, keyValueValid, keyNumberValid);
        }
    }

    @Override
    public void refreshState() {
        refreshValidity();
    }

    /**
     * Ticked: the stored EncryptedConfig.OFFLINE_DESFIRE_KEY is used with the preset flag true.
     * Unticked: the typed key value is used with the flag false.
     */
    public OfflineDesfireConfig buildConfig() {
        if (getDefaultKeyCheckBox().isSelected()) {
            return createConfig(EncryptedConfig.OFFLINE_DESFIRE_KEY, true);
        } else {
            return createConfig(getKeyValueField().getText(), false);
        }
    }

    /**
     * Fills every field except the checkbox from the card setup and read-key configuration, then
     * notifies listeners directly, without refreshValidity's field markers.
     */
    public void loadConfig(OfflineDesfireConfig config) {
        ApCmdDesFireCardSetup cardSetup = config.getCardSetup();

        getApplicationIdField().setValue(cardSetup.getApplicationId());
        getDataStoreTypeField().setSelected(cardSetup.getDataStoreType());
        getAlarmSlotCountField().setValue(cardSetup.getAlarmSlotCount());
        getScheduleOpenSlotCountField().setValue(cardSetup.getScheduleOpenSlotCount());
        getLockGroupCountField().setValue(cardSetup.getLockGroupCount());

        ApCmdDESFireReadKeyCfg keyConfig = config.getReadKeyConfig().getKeyConfig();
        getKeyTypeField().setSelected(keyConfig.getKeySettings().getKeyType());

        ApCmdMifareDesfirePcdCode pcdCode = keyConfig.getKeySettings().getPcdCode();
        // The key number is the PCD code's ordinal as text, for example ordinal 2 gives "2"; an
        // unknown code leaves the field empty, which then fails isKeyNumberFilled.
        String keyNumber = pcdCode.isUnknown() ? "" : String.valueOf(pcdCode.ordinal());
        getKeyNumberField().setText(keyNumber);

        // The key value is written after the key type; if the key type selection listener runs,
        // its document swap would otherwise discard the loaded value.
        getKeyValueField().setText(keyConfig.getKeyValue());
        fireStateChanged();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.OFFLINE_MIFARE_DESFIRE;
    }

    /**
     * Numeric fields are copied only when they hold a valid value, otherwise the new panel keeps
     * its freshly created content; both combo selections and the key texts are copied as they are,
     * and the checkbox state is not copied.
     */
    public DesfireOfflineConfigPanel copy() {
        DesfireOfflineConfigPanel copyPanel = new DesfireOfflineConfigPanel();

        if (getApplicationIdField().isValueValid()) {
            copyPanel.getApplicationIdField().setValue(getApplicationIdField().getValue());
        }

        copyPanel.getDataStoreTypeField().setSelected(getDataStoreTypeField().getSelected());

        if (getAlarmSlotCountField().isValueValid()) {
            copyPanel.getAlarmSlotCountField().setValue(getAlarmSlotCountField().getValue());
        }

        if (getScheduleOpenSlotCountField().isValueValid()) {
            copyPanel.getScheduleOpenSlotCountField().setValue(getScheduleOpenSlotCountField().getValue());
        }

        if (getLockGroupCountField().isValueValid()) {
            copyPanel.getLockGroupCountField().setValue(getLockGroupCountField().getValue());
        }

        copyPanel.getKeyTypeField().setSelected(getKeyTypeField().getSelected());
        copyPanel.getKeyNumberField().setText(getKeyNumberField().getText());
        // The key value is copied after the key type so that a document swap caused by that
        // selection cannot clear it.
        copyPanel.getKeyValueField().setText(getKeyValueField().getText());

        return copyPanel;
    }

    /**
     * The maximum length comes from ApCmdDESFireReadKeyInfo.getKeyLength for the selected type,
     * and setDocument replaces the current text with an empty document of that limit.
     */
    private void applyKeyNumberLimit() {
        int maxLength = ApCmdDESFireReadKeyInfo.getKeyLength(getKeyTypeField().getSelected());
        getKeyValueField().setDocument(new MaxLengthDocument(maxLength));
    }

    /**
     * Reached from the field listeners, the checkbox action and refreshState; it updates both key
     * field markers before telling the wizard the state changed.
     */
    private void refreshValidity() {
        ComponentEnabler.setValid(getKeyNumberField(), isKeyNumberFilled());
        ComponentEnabler.setValid(getKeyValueField(), isKeyValueValid());
        fireStateChanged();
    }

    /**
     * Only emptiness is checked here, because the document already restricts what can be typed.
     */
    private boolean isKeyNumberFilled() {
        return !getKeyNumberField().getText().isEmpty();
    }

    /**
     * When the preset key is in use the typed value does not matter, so it counts as valid;
     * otherwise OfflineDesfireConfig.isValidKey checks it against the selected key type.
     */
    private boolean isKeyValueValid() {
        if (getDefaultKeyCheckBox().isSelected()) {
            return true;
        }
        return OfflineDesfireConfig.isValidKey(getKeyValueField().getText(), getKeyTypeField().getSelected());
    }

    /**
     * Sets application id 1, ENCRYPTED storage, zero alarm and schedule open slots, 32 lock
     * groups, AES_128 and key number "1"; the key value is left to the caller.
     */
    private void resetToDefaults() {
        getApplicationIdField().setValue(DEFAULT_APPLICATION_ID);
        getDataStoreTypeField().setSelected(DataStoreType.ENCRYPTED);

        getAlarmSlotCountField().setValue(ApCmdU16.ZERO);
        getScheduleOpenSlotCountField().setValue(ApCmdU16.ZERO);
        getLockGroupCountField().setValue(DEFAULT_LOCK_GROUP_COUNT);

        getKeyTypeField().setSelected(DesfireKeyType.AES_128);
        getKeyNumberField().setText(DEFAULT_KEY_NUMBER_TEXT);
    }

    /**
     * Reads every field at call time, together with the inherited isRequired flag, and passes them
     * with the chosen key value and preset flag to OfflineDesfireConfig.create.
     */
    private OfflineDesfireConfig createConfig(String keyValue, boolean presetEnabled) {
        return OfflineDesfireConfig.create(getApplicationIdField().getValue(),
                getDataStoreTypeField().getSelected(),
                getAlarmSlotCountField().getValue(),
                getScheduleOpenSlotCountField().getValue(),
                getLockGroupCountField().getValue(),
                getKeyTypeField().getSelected(),
                getKeyNumberField().getText(),
                keyValue,
                isRequired(),
                presetEnabled);
    }

    @Override
    public String getTitleKey() {
        return "rfid-configuration.offline.desfire.title";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("desfire.offline");
    }

    /**
     * Both clone paths return a new panel from copy, never this instance.
     */
    @Override
    public AbstractConfigPanel cloneAsStep() {
        return copy();
    }

    @Override
    public AbstractConfigDescriptor cloneAsDescriptor() {
        return copy();
    }

    /**
     * The wizard stores the panel's value as the OfflineDesfireConfig built from the current
     * fields.
     */
    @Override
    public Object getConfigValue() {
        return buildConfig();
    }

    /**
     * The cast throws ClassCastException for any other type, and a null value fails in loadConfig
     * at config.getCardSetup().
     */
    @Override
    public void setConfigValue(Object configValue) {
        loadConfig((OfflineDesfireConfig) configValue);
    }
}
