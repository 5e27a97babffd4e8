/*
 * Builds the Swing form for editing a DESFire credential and decides when its apply button is
 * enabled. Each control is created lazily on first use. Text fields register with the inherited
 * text change listener, and both combo boxes call updateEnabledState when their selection changes.
 * getCardPanels returns one panel per config type: only the full DESFire config gets the real
 * form, while UID and SE get empty panels. applyEnabled combines the fields' own range checks with
 * the key and key number checks. The key types on offer depend on the reader's RF interface
 * version, and choosing FREE_ACCESS disables and resets the key-related controls.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.Booleans;
import com.assaabloy.stg.aperio.pap.gui.util.ComponentEnabler;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedNumberField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedValueTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.textarea.ActionTextArea;
import com.assaabloy.stg.aperio.pap.gui.util.uid.MaxLengthDocument;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfigType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareConstants;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import java.awt.event.ItemEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * M is bound to DesfireCredentialBase so the inherited handling works on DESFire credential
 * models; subclasses must implement createKeyConfigPanel, which createDesfirePanel calls while
 * building the form.
 */
public abstract class DesfireConfigPanel<M extends DesfireCredentialBase<?>> extends AbstractRfidConfigurationPanelWithCardTypesAndEnableCheckBox<M> {

    private BoundedValueTextField applicationIdField;
    private BoundedNumberField fileIdField;
    private BoundedIntField fileStartPosField;
    private BoundedIntField dataLengthField;
    private DesfireComboBox<DataStoreType> dataStoreTypeList;
    private DesfireComboBox<DesfireKeyType> keyTypeList;
    private JTextArea keyValueArea;
    private JTextField keyNumberArea;
    private Map<CredentialConfigType, JPanel> cfgPanels;
    /**
     * Assigned after the superclass constructor has run; getAvailableKeyTypes reads it when the
     * key type combo is first built.
     */
    final ApCmdRfIfcVersion rfIfcVersion;

    DesfireConfigPanel(ApCmdRfIfcVersion rfIfcVersion) {
        super("desfire", HelpIDKey.ONLINE_RFID_MIFARE_DESFIRE);
        this.rfIfcVersion = rfIfcVersion;
    }

    /**
     * The key is only checked when checkKey is true and the selected config type is the full
     * DESFire config; for UID or SE the button is simply enabled. With FREE_ACCESS both checks
     * stay true, so an empty key passes. When checkKey is false, both key fields lose any invalid
     * marking and the button is enabled.
     */
    @Override
    protected void applyEnabled(boolean checkKey) {
        boolean buttonState = true;
        if (checkKey && getSelectedConfigType().isDesfireConfig()) {
            boolean keyCheck = true;
            boolean keyNumberCheck = true;
            // If nothing is selected, getSelectedItem returns null, which is not FREE_ACCESS, and
            // isValidKey then returns false for the null type.
            if (getKeyTypeList().getSelectedItem() != DesfireKeyType.FREE_ACCESS) {
                keyCheck = DesfireCredentialBase.isValidKey(getKeyValueArea().getText(), getKeyTypeList().getSelectedItem());
                keyNumberCheck = DesfireCredentialBase.isNumberInRange(getKeyNumberField().getText());
            }
            ComponentEnabler.markValid(getKeyValueArea(), keyCheck);
            ComponentEnabler.markValid(getKeyNumberField(), keyNumberCheck);

            buttonState = isValidInput(keyCheck, keyNumberCheck);
        } else if (!checkKey) {
            ComponentEnabler.markValid(getKeyValueArea(), true);
            ComponentEnabler.markValid(getKeyNumberField(), true);
        }
        getApplyButton().setEnabled(buttonState);
    }

    /**
     * The apply button is enabled only when the four numeric fields report valid input and both
     * key checks passed.
     */
    private boolean isValidInput(boolean keyCheck, boolean keyNumberCheck) {
        return Booleans.allTrue(
                getComponent().isInputValid(),
                getSelectorPanel().isInputValid(),
                getCardTypeSelector().isInputValid(),
                getCardLayoutPanel().isInputValid(),
                keyCheck,
                keyNumberCheck);
    }

    @Override
    public String getTitle() {
        return "rfid-configuration.desfire.title";
    }

    /**
     * Built once and cached. The LinkedHashMap keeps insertion order, so iteration yields UID, SE
     * and then the full config.
     */
    @Override
    protected Map<CredentialConfigType, JPanel> getCardPanels() {
        if (cfgPanels == null) {
            cfgPanels = new LinkedHashMap<>();
            cfgPanels.put(CredentialConfigType.APCMD_MIFARE_DESFIRE_CFG_UID, createEmptyPanel());
            cfgPanels.put(CredentialConfigType.APCMD_MIFARE_DESFIRE_CFG_SE, createEmptyPanel());
            cfgPanels.put(CredentialConfigType.APCMD_MIFARE_DESFIRE_CFG, createDesfirePanel());
        }
        return cfgPanels;
    }

    /**
     * Fields are added top to bottom in the order shown, followed by the subclass's key panel and
     * the button panel at the bottom; finish is called only after every component has been added.
     */
    private JPanel createDesfirePanel() {
        final JPanel desfirePanel = new JPanel();
        final PapPanelBuilder formBuilder = new PapPanelBuilder(desfirePanel);
        formBuilder.addMargin();

        formBuilder.addLabelAndField("rfid-configuration.desfire.applicationid", getComponent());
        formBuilder.addLabelAndField("rfid-configuration.desfire.fileid", getSelectorPanel());
        formBuilder.addLabelAndField("rfid-configuration.desfire.filestartpos", getCardTypeSelector());
        formBuilder.addLabelAndField("rfid-configuration.desfire.data.length", getCardLayoutPanel());
        formBuilder.addLabelAndField("rfid-configuration.desfire.data.store.type", getDataStoreTypeList());

        formBuilder.addTitledField("rfid-configuration.desfire.key.configuration", createKeyConfigPanel());
        formBuilder.addComponent(getButtonPanel()).south().growx();

        formBuilder.finish();
        return desfirePanel;
    }

    /**
     * This and the next three getters create their field once, register it with the text change
     * listener once, and return the same instance on later calls.
     */
    final BoundedValueTextField getComponent() {
        if (applicationIdField == null) {
            applicationIdField = new BoundedValueTextField("ApplicationIdTextField", 0L, 16777215L);
            addTextChangeListener(applicationIdField);
        }
        return applicationIdField;
    }

    final BoundedNumberField getSelectorPanel() {
        if (fileIdField == null) {
            fileIdField = new BoundedNumberField("FileIdTextField", 0L, 255L);
            addTextChangeListener(fileIdField);
        }
        return fileIdField;
    }

    final BoundedIntField getCardTypeSelector() {
        if (fileStartPosField == null) {
            fileStartPosField = new BoundedIntField("FileStartPosTextField", 0L, 8096L);
            addTextChangeListener(fileStartPosField);
        }
        return fileStartPosField;
    }

    final BoundedIntField getCardLayoutPanel() {
        if (dataLengthField == null) {
            dataLengthField = new BoundedIntField("DataLengthTextField", 1L, 48L);
            addTextChangeListener(dataLengthField);
        }
        return dataLengthField;
    }

    /**
     * The options come from MifareConstants.ENCRYPTION_MODES; any change reruns
     * updateEnabledState, unless the change is made through setSelectedItemSilently.
     */
    final DesfireComboBox<DataStoreType> getDataStoreTypeList() {
        if (dataStoreTypeList == null) {
            dataStoreTypeList = new DesfireComboBox<>(MifareConstants.ENCRYPTION_MODES);
            dataStoreTypeList.setName("DataStoreTypeList");
            dataStoreTypeList.addActionListener(e -> updateEnabledState());
        }
        return dataStoreTypeList;
    }

    protected abstract JPanel createKeyConfigPanel();

    /**
     * The order of steps matters. AES_128 is selected silently so neither listener fires while the
     * panel is still being built. updateKeyValueLength is then called directly; its inner call to
     * getKeyTypeList returns the already-assigned field, so there is no recursion. The length
     * listener is added last, so it runs only on later selection changes.
     */
    final DesfireComboBox<DesfireKeyType> getKeyTypeList() {
        if (keyTypeList == null) {
            keyTypeList = new DesfireComboBox<>(getAvailableKeyTypes());
            keyTypeList.setName("KeyTypeList");
            keyTypeList.addActionListener(e -> updateEnabledState());
            keyTypeList.setSelectedItemSilently(DesfireKeyType.AES_128);
            updateKeyValueLength();

            keyTypeList.addActionListener(e -> updateKeyValueLength());
        }
        return keyTypeList;
    }

    /**
     * Runs after the superclass logic, so under FREE_ACCESS the key fields end up disabled even if
     * the superclass enabled them.
     */
    @Override
    protected void updateEnabledState() {
        super.updateEnabledState();

        if (getKeyTypeList().getSelectedItem() == DesfireKeyType.FREE_ACCESS)
            disableKeyFields();
    }

    /**
     * The data store type is reset silently; a normal selection would fire the action listener,
     * which calls updateEnabledState and brings control back here. The key value text is disabled
     * but not cleared.
     */
    protected void disableKeyFields() {
        getDataStoreTypeList().setEnabled(false);
        getDataStoreTypeList().setSelectedItemSilently(DataStoreType.PLAIN);
        getKeyValueArea().setEnabled(false);
        getKeyNumberField().setEnabled(false);
        getKeyNumberField().setText("");
    }

    /**
     * Unknown or older-than-V3 versions get DES_KEY_ALGOS, versions that accept
     * DESFIRE_FREE_ACCESS get FREE_ACCESS_ALGOS, and all others get DES_KEY_ALGOS_2K. A copy is
     * passed so the shared constant array is not handed to the combo box.
     */
    private DesfireKeyType[] getAvailableKeyTypes() {
        if (rfIfcVersion.isUnknown() || rfIfcVersion.isOlderThanAperioV3Lock()) {
            return MifareConstants.DES_KEY_ALGOS.clone();
        } else if (rfIfcVersion.accept(AperioFeature.DESFIRE_FREE_ACCESS)) {
            return MifareConstants.FREE_ACCESS_ALGOS.clone();
        }
        return MifareConstants.DES_KEY_ALGOS_2K.clone();
    }

    /**
     * Installs a new MaxLengthDocument sized for the selected key type. Because the new document
     * starts empty, any key text already typed is discarded when the key type changes.
     */
    void updateKeyValueLength() {
        final int keyLengthBytes = ApCmdDESFireReadKeyInfo.getKeyLength((DesfireKeyType) getKeyTypeList().getSelectedItem());
        getKeyValueArea().setDocument(new MaxLengthDocument(keyLengthBytes));
    }

    /**
     * Uses an ActionTextArea whose onAction clicks the apply button, so the area's action runs the
     * same handler as the button. The area shows three rows of 16 columns and wraps long keys.
     */
    final JTextArea getKeyValueArea() {
        if (keyValueArea == null) {
            keyValueArea = new ActionTextArea() {
                @Override
                public void onAction() {
                    DesfireConfigPanel.this.getApplyButton().doClick();
                }
            };
            keyValueArea.setName("KeyValueTextField");
            keyValueArea.setRows(3);
            keyValueArea.setColumns(16);
            keyValueArea.setLineWrap(true);

            addTextChangeListener(keyValueArea);
        }
        return keyValueArea;
    }

    /**
     * The document only accepts digits up to the given maximum. Empty text is still possible, and
     * isNumberInRange rejects it.
     */
    final JTextField getKeyNumberField() {
        if (keyNumberArea == null) {
            keyNumberArea = new JTextField();
            keyNumberArea.setName("KeyNumberTextField");
            SpecificationDocument validatedDocument = new SpecificationDocument(new SpecificationDocument.MaxValue(16L).and(new SpecificationDocument.DigitsOnly()));
            keyNumberArea.setDocument(validatedDocument);

            addTextChangeListener(keyNumberArea);
        }
        return keyNumberArea;
    }

    ApCmdRfIfcVersion getRfIfcVersion() {
        return rfIfcVersion;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("desfire");
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MIFARE_DESFIRE;
    }

    /*
     * Combo box whose action and item events can be muted while an item is selected programmatically.
     */
    static class DesfireComboBox<E> extends JComboBox<E> {

        /**
         * This flag is false only while setSelectedItemSilently runs; both fire methods below
         * check it.
         */
        private boolean eventsEnabled = true;

        DesfireComboBox(E[] items) {
            super(items);
        }

        DesfireComboBox(ComboBoxModel<E> aModel) {
            super(aModel);
        }

        /**
         * While muted, the action listeners that call updateEnabledState and updateKeyValueLength
         * do not run.
         */
        @Override
        protected final void fireActionEvent() {
            if (eventsEnabled) {
                super.fireActionEvent();
            }
        }

        @Override
        protected void fireItemStateChanged(ItemEvent e) {
            if (eventsEnabled) {
                super.fireItemStateChanged(e);
            }
        }

        // selects the item without firing action or item events
        final void setSelectedItemSilently(Object item) {
            // The finally block turns events back on even if setSelectedItem throws, so the combo
            // box cannot stay muted.
            try {
                eventsEnabled = false;
                super.setSelectedItem(item);
            } finally {
                eventsEnabled = true;
            }
        }

        /**
         * Reads the item through the selected index so the result is typed as E. With no selection
         * the index is -1, and getItemAt then returns null.
         */
        @Override
        public final E getSelectedItem() {
            return this.getItemAt(this.getSelectedIndex());
        }
    }
}
