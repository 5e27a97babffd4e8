/*
 * Provides a Swing editor panel for a SOAA DESFire credential, with a default-key checkbox, an
 * application ID field and a hex key field above a footer. Each field getter creates its component
 * on first call, so the layout, the listeners and any copies all work on the same instances.
 * Typing in a field or toggling the checkbox flows into the base panel's change handling.
 * setConfiguration loads a SoaaDesfireSetting into the fields, and createConfiguration turns the
 * fields back into a setting, using the built-in key while the checkbox is ticked. copy and the
 * GUI bridge methods let the wizard duplicate the panel or read and write it as a plain Object.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaadesfire;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.EncryptedConfig;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedValueTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.HexTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.rfid.common.AbstractCredentialPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.rfid.common.CredentialEditor;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import javax.swing.JCheckBox;

/**
 * Panel for editing the SOAA DESFire configuration.
 */
public class SoaaDesfireConfigPanel extends AbstractCredentialPanel {
    /**
     * Visible width of the key field, passed to setColumns; it sets the field's preferred width,
     * not how many characters it accepts.
     */
    private static final int KEY_COLUMNS = 30;
    /**
     * Application ID written into the field every time the default-key checkbox is toggled, in
     * either direction.
     */
    private static final ApCmdU32 DEFAULT_APPLICATION_ID = new ApCmdU32(1L);
    /**
     * Key used by createConfiguration in place of the key field while the default-key checkbox is
     * selected; it is converted once, when the class loads.
     */
    private static final ApCmdU8[] DEFAULT_KEY = ApCmdHelper.toU8Array(EncryptedConfig.SOAA_DESFIRE_KEY);

    /**
     * Passed as the skippable argument when the setting is built with the default key; a typed key
     * is always built with false.
     */
    private static final boolean ENABLED_FLAG = true;


    private BoundedValueTextField applicationIdField;
    private HexTextField keyField;
    private JCheckBox defaultKeyCheckBox;


    /**
     * Creates the panel and builds its layout.
     */
    public SoaaDesfireConfigPanel() {
        // Hands this credential's help key to the base panel before any field exists.
        super(HelpIDKey.OFFLINE_RFID_SOAA_MIFARE_DESFIRE);
        buildLayout();
    }


    /**
     * Adds rows in display order: checkbox, application ID, key, and then the footer, which is
     * pinned to the bottom and stretched horizontally; finish is called only after every row is
     * added.
     */
    private void buildLayout() {
        final PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addMargin();
        builder.addLabelAndField("soaa.mifare.desfire.default.key", getDefaultKeyCheckBox(), new Object[0]);
        builder.addLabelAndField("rfid-configuration.desfire.applicationid", getApplicationIdField(), new Object[0]);
        builder.addLabelAndField("soaa.desfire.key", getKeyField(), new Object[0]);
        builder.addComponent(getFooterComponent()).south().growx();
        builder.finish();
    }

    /**
     * Creates the field on first call, so every caller shares one instance, and attaches the base
     * panel's key listener so typing reaches its change handling.
     */
    private BoundedValueTextField getApplicationIdField() {
        if (applicationIdField == null) {
            applicationIdField = new BoundedValueTextField("applicationIdTextField");
            applicationIdField.addKeyListener(createKeyListener());
        }
        return applicationIdField;
    }

    private HexTextField getKeyField() {
        if (keyField == null) {
            // Creates a hex field with a length of 16 through HexTextField.withLength, names it,
            // and gives it the same kind of key listener as the application ID field.
            keyField = HexTextField.withLength(16);
            keyField.setName("keyTextField");
            keyField.setColumns(KEY_COLUMNS);
            keyField.addKeyListener(createKeyListener());
        }

        return keyField;
    }

    private JCheckBox getDefaultKeyCheckBox() {
        if (defaultKeyCheckBox == null) {
            defaultKeyCheckBox = new JCheckBox();
            defaultKeyCheckBox.setName("DefaultKeyCheckBox");
            // Each toggle first updates the dependent fields and only then notifies, so listeners
            // see the new field states.
            defaultKeyCheckBox.addActionListener(actionEvent -> {
                updateKeyFieldState();
                notifyChanged();
            });
        }

        return defaultKeyCheckBox;
    }

    /**
     * A selected checkbox disables the key field and makes the application ID read-only, while a
     * cleared checkbox re-enables both. In both cases the application ID is reset to
     * DEFAULT_APPLICATION_ID, so any ID typed before the toggle is replaced. The key field's
     * validation is re-run after its enabled state changes.
     */
    private void updateKeyFieldState() {
        final boolean enableKeyField = !defaultKeyCheckBox.isSelected();
        getKeyField().setEnabled(enableKeyField);
        getKeyField().refreshValidation();
        getApplicationIdField().setFieldValue(DEFAULT_APPLICATION_ID);
        getApplicationIdField().setEditable(enableKeyField);
    }

    @Override
    public boolean isInputValid() {
        // Valid only when both fields report valid values.
        return getApplicationIdField().isValueValid() && getKeyField().isValueValid();
    }

    @Override
    public void refresh() {
        // Only re-sends the change notification; the field contents are left as they are.
        notifyChanged();
    }

    /**
     * Set the SOAA DESFire configuration given.
     *
     * @param config the configuration to edit
     */
    public void setConfiguration(final SoaaDesfireSetting config) {
        // Loads the application ID and the key bytes into the fields; the checkbox and the enabled
        // state of the fields are not touched here.
        getApplicationIdField().setFieldValue(config.getDesFireCfg().getApplicationId());
        getKeyField().setFieldValue(config.getKey().getKeyBytes());
        notifyChanged();
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.OSS_MIFARE_DESFIRE;
    }

    /**
     * Create a copy of the current view.
     *
     * @return A {@link SoaaDesfireConfigPanel} with the same values as this
     */
    public SoaaDesfireConfigPanel copy() {
        // Starts from a fresh panel and copies only values that pass validation, so a field
        // holding invalid input keeps its initial value in the copy.
        final SoaaDesfireConfigPanel result = new SoaaDesfireConfigPanel();
        if (getApplicationIdField().isValueValid()) {
            result.getApplicationIdField().setFieldValue(getApplicationIdField().getFieldValue());
        }
        if (getKeyField().isValueValid()) {
            result.getKeyField().setFieldValue(getKeyField().getFieldValue());
        }
        return result;
    }

    /**
     * Create a {@link SoaaDesfireSetting} model element from the current configuration.
     *
     * @return a {@link SoaaDesfireSetting} representing the configured values
     */
    public SoaaDesfireSetting createConfiguration() {
        // When the checkbox is selected, the key field is ignored and the setting gets DEFAULT_KEY
        // with skippable true; otherwise it gets the typed key with skippable false.
        if (getDefaultKeyCheckBox().isSelected()) {
            return buildConfig(DEFAULT_KEY, ENABLED_FLAG);
        } else {
            return buildConfig(getKeyField().getFieldValue(), false);
        }
    }

    @Override
    public String getTitleKey() {
        return "soaa.desfire.configuration";
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("soaa.mifare.desfire", new Object[0]);
    }

    private SoaaDesfireSetting buildConfig(final ApCmdU8[] key, final boolean enabledFlag) {
        // Casts the application ID field value to ApCmdU32, so the field must hold that type when
        // this runs; required is taken from the base panel's isRequired.
        return new SoaaDesfireSetting((ApCmdU32) getApplicationIdField().getFieldValue(), isRequired(),
                enabledFlag, key);
    }

    /* GUI-specific methods */

    @Override
    public AbstractCredentialPanel copyPanel() {
        return copy();
    }

    @Override
    public CredentialEditor copyEditor() {
        return copy();
    }

    @Override
    public Object getValue() {
        // Builds a new setting on every call, reflecting the fields as they are at that moment.
        return createConfiguration();
    }

    @Override
    public void setValue(final Object value) {
        // Throws ClassCastException if value is not a SoaaDesfireSetting.
        setConfiguration((SoaaDesfireSetting) value);
    }
}
