/*
 * Edits a plain, non-diversified DESFire key configuration with the widgets from
 * DesfireKeyPanelBase. setModel writes a stored model's command, mode and, for modes with key
 * config, its config and key fields into the widgets. toModel reads the widgets back into a model.
 * copy builds an independent panel for the same firmware version carrying the same widget values.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.util.function.Consumer;

import javax.swing.JPanel;

public class DesfireBasicKeyPanel extends DesfireKeyPanelBase {

    public DesfireBasicKeyPanel(ApCmdRfIfcVersion version) {
        super(version);
        // Registers buildKeyPanel as a panel builder; the cast picks the Consumer overload of
        // addPanelBuilder for the method reference.
        addPanelBuilder((Consumer<PanelBuilder>) this::buildKeyPanel);
    }

    @Override
    protected JPanel createPanel() {
        final JPanel result = new JPanel();
        final FormBuilder builder = new FormBuilder(result);

        builder.addLabeledField("rfid-configuration.desfire.key.type", getKeyTypeCombo());
        builder.addLabeledField("rfid-configuration.desfire.key.value", getKeyValueField());
        builder.addLabeledField("rfid-configuration.desfire.key.number", getKeyNumberField());
        builder.finish();

        return result;
    }

    @Override
    public DesfireBasicKeyModel toModel() {
        if (!isSet()) {
            return DesfireBasicKeyModel.unknownModel();
        }

        if (getCommand() == CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_UID) {
            return DesfireBasicKeyModel.uidModel();
        }

        if (getCommand() == CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_SE) {
            return DesfireBasicKeyModel.seModel();
        }

        return DesfireBasicKeyModel.create(
                getAccessRightsField().getValue(),
                getSettingsField().getValue(),
                getKeyLengthField().getValue(),
                getDataLengthField().getValue(),
                getDataModeCombo().getSelectedItem(),
                DesfireKeyFactory.createKey(
                        getKeyTypeCombo().getItemAt(getKeyTypeCombo().getSelectedIndex()),
                        getKeyNumberField().getText(),
                        getKeyValueField().getText()));
    }

    @Override
    public void setModel(DesfireBasicKeyModel model) {
        // Validate.isTrue throws IllegalArgumentException, so an unknown model is rejected before
        // any widget changes.
        Validate.isTrue(!model.isUnknown(), "Unknown model should never be set.");
        setCommand(model.getCommand());
        final ApCmdParamMifareDesfireCfg config = model.getConfig();
        setMode(config.getMode());
        // Modes without key config keep whatever the config and key widgets already hold; only the
        // command and mode change.
        if (config.getMode().hasKeyConfig()) {
            getAccessRightsField().setValue(config.getAccessRights());
            getSettingsField().setValue(config.getSettings());
            getKeyLengthField().setValue(config.getKeyLength());
            getDataLengthField().setValue(config.getDataLength());
            getDataModeCombo().setSelectedItem(config.getDataMode());

            final ApCmdDESFireReadKeyCfg keyInfoApCmd = model.getKeyInfo().getValue();
            final ApCmdDESFireReadKeyInfo keyInfo = keyInfoApCmd.getKeyInfo();
            getKeyTypeCombo().setSelectedItem(keyInfo.getKeyType());
            // The key number is shown as its enum ordinal, so a key number whose ordinal is 3
            // appears as the text "3".
            getKeyNumberField().setText(String.valueOf(keyInfo.getKeyNumber().ordinal()));
            getKeyValueField().setText(keyInfoApCmd.getKeyValue());
        }
        // Runs after all values are in place so the enabled state follows the command and mode
        // just loaded.
        updateControls();
    }

    @Override
    public DesfireBasicKeyPanel copy() {
        final DesfireBasicKeyPanel result = new DesfireBasicKeyPanel(version);

        result.setSet(this.isSet());
        result.setCommand(this.getCommand());
        if (getCommand().hasKeyConfig()) {
            result.getAccessRightsField().setValue(getAccessRightsField().getValue());
            result.getSettingsField().setValue(getSettingsField().getValue());
            result.getKeyLengthField().setValue(getKeyLengthField().getValue());
            result.getDataLengthField().setValue(getDataLengthField().getValue());
            result.getDataModeCombo().setSelectedItem(getDataModeCombo().getSelectedItem());
            result.getKeyTypeCombo().setSelectedItem(getKeyTypeCombo().getSelectedItem());
            result.getKeyNumberField().setText(getKeyNumberField().getText());
            result.getKeyValueField().setText(getKeyValueField().getText());
        }

        result.updateControls();

        return result;
    }
}
