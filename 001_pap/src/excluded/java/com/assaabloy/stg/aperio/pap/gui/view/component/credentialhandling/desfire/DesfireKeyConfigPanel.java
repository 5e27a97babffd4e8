/*
 * Builds a Swing panel that edits a DESFire credential configuration with a read key, and converts
 * between the form's state and a DesfireCredentialConfig. The constructor passes the version to
 * the parent and lays out the content, and createKeyConfigPanel adds rows for the key type, key
 * value and key number. createDesfirePanel reads the form into a config, applyModel writes a
 * config back into the form, and getAvailableKeyTypes clones the panel by copying each field into
 * a new instance. getModel, applyModel(Object) and the two copy overrides route the generic panel
 * contract to these methods.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DataStoreType;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdDESFireReadKeyInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdParamMifareDesfireCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.DesfireKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

import javax.swing.JPanel;

/**
 * Panel for configuring DESFire credentials with a read key.
 */
public class DesfireKeyConfigPanel extends DesfireConfigPanel {
    public DesfireKeyConfigPanel(ApCmdRfIfcVersion rfIfcVersion) {
        super(rfIfcVersion);

        // buildContent is passed as a method reference, so buildLayout decides when the content is
        // built.
        buildLayout(this::buildContent);
    }

    @Override
    protected JPanel createKeyConfigPanel() {
        JPanel panel = new JPanel();

        PapPanelBuilder formBuilder = new PapPanelBuilder(panel);

        // Rows appear in this order: type, value, number; the empty Object array means the label
        // keys get no format arguments.
        formBuilder.addLabelAndField("rfid-configuration.desfire.key.type", getKeyTypeList(), new Object[0]);
        formBuilder.addLabelAndField("rfid-configuration.desfire.key.value", getKeyValueArea(), new Object[0]);
        formBuilder.addLabelAndField("rfid-configuration.desfire.key.number", getKeyNumberField(), new Object[0]);

        formBuilder.finish();

        return panel;
    }

    public DesfireCredentialConfig createDesfirePanel() {
        // An unchecked panel always yields a disabled UID config, whatever the selected card type
        // or the fields hold.
        if (isChecked()) {
            // For the UID and SE card types the form fields are ignored, and only the card type
            // decides the result.
            if (getSelectedCardType() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_UID) {
                return DesfireCredentialConfig.createUid();
            } else if (getSelectedCardType() == ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG_SE) {
                return DesfireCredentialConfig.createSe();
            } else {
                // Fields are read in this order: application id, file id, data start, data length
                // and data store type, which is the mapping applyModel writes back. The read key
                // is built from the selected key type and the raw text of the key number and key
                // value fields. Each cast assumes its field returns the matching ApCmd type.
                return DesfireCredentialConfig.create(
                        (ApCmdU32) getComponent().getValue(),
                        (ApCmdU8) getSelectorPanel().getValue(),
                        (ApCmdU16) getCardTypeSelector().getValue(),
                        (ApCmdU16) getCardLayoutPanel().getValue(),
                        (DataStoreType) getDataStoreTypeList().getSelectedItem(),
                        DesfireCredentialBase.createKeyCfg(
                                (DesfireKeyType) getKeyTypeList().getItemAt(getKeyTypeList().getSelectedIndex()),
                                getKeyNumberField().getText(),
                                getKeyValueArea().getText()));
            }
        } else {
            return DesfireCredentialConfig.createDisabledUid();
        }
    }

    public void applyModel(DesfireCredentialConfig model) {
        // Validate.isTrue throws IllegalArgumentException for an unknown model before any field
        // changes.
        Validate.isTrue(!model.isUnknown(), "Unknown model should never be set.");

        setChecked(model.isEnabled());

        ApCmdParamMifareDesfireCfg desfireCfg = model.getDesfireCfg();

        // The card type is selected first; when the config is not a DESFire config, the other
        // fields keep their previous values.
        this.selectCardType(desfireCfg.getConfig());

        if (desfireCfg.getConfig().isDesfireConfig()) {
            getComponent().setValue(desfireCfg.getDesfireApplicationId());
            getSelectorPanel().setValue(desfireCfg.getDesfireFileId());
            getCardTypeSelector().setValue(desfireCfg.getDesfireDataStart());
            getCardLayoutPanel().setValue(desfireCfg.getDesfireDataLen());
            getDataStoreTypeList().setSelectedItem(desfireCfg.getDesfireDataStoreType());

            // Set the read key information
            ApCmdDESFireReadKeyCfg desfireReadKeyCfg = model.getReadKeyCfg().getDesFireReadKeyCfg();
            ApCmdDESFireReadKeyInfo desfireReadKeyInfo = desfireReadKeyCfg.getKeyInfo();

            getKeyTypeList().setSelectedItem(desfireReadKeyInfo.getKeyType());
            // The key number is shown as its enum ordinal, so a key number at ordinal 3 displays
            // as "3"; createDesfirePanel later passes this text back to createKeyCfg.
            getKeyNumberField().setText(String.valueOf(desfireReadKeyInfo.getKeyNumber().ordinal()));
            getKeyValueArea().setText(desfireReadKeyCfg.getKeyValue());
        }
        // Runs after both the checked flag and the card type have changed, so the enabled state
        // reflects both.
        updateEnabledState();
    }

    /**
     * Create a copy of this panel with the same settings, including the key configuration.
     *
     * @return A new instance of {@link DesfireKeyConfigPanel}.
     */
    public DesfireKeyConfigPanel getAvailableKeyTypes() {
        // The copy is built with the same version through the public constructor, so it gets a
        // freshly built layout before any values are copied.
        DesfireKeyConfigPanel newPanel = new DesfireKeyConfigPanel(rfIfcVersion);

        newPanel.setChecked(isChecked());
        // The checked flag and card type are copied first, in the same order as applyModel; field
        // values are copied only for DESFire card types.
        newPanel.selectCardType(getSelectedCardType());

        if (getSelectedCardType().isDesfireConfig()) {
            newPanel.getComponent().setValue(getComponent().getValue());
            newPanel.getSelectorPanel().setValue(getSelectorPanel().getValue());
            newPanel.getCardTypeSelector().setValue(getCardTypeSelector().getValue());
            newPanel.getCardLayoutPanel().setValue(getCardLayoutPanel().getValue());
            newPanel.getDataStoreTypeList().setSelectedItem(getDataStoreTypeList().getSelectedItem());

            // The key number and key value are copied as raw text, so the copy holds exactly what
            // was typed, even if it cannot yet be parsed.
            newPanel.getKeyTypeList().setSelectedItem(getKeyTypeList().getSelectedItem());
            newPanel.getKeyNumberField().setText(getKeyNumberField().getText());
            newPanel.getKeyValueArea().setText(getKeyValueArea().getText());
        }

        newPanel.updateEnabledState();

        return newPanel;
    }

    @Override
    public CredentialConfigPanel createCopyOfCredential() {
        return getAvailableKeyTypes();
    }

    @Override
    public ConfigSource createCopyOfComponent() {
        return getAvailableKeyTypes();
    }

    @Override
    public Object getModel() {
        // The model is rebuilt from the current form state on each call, not cached.
        return createDesfirePanel();
    }

    @Override
    public void applyModel(Object model) {
        // Any argument other than a DesfireCredentialConfig causes a ClassCastException.
        applyModel((DesfireCredentialConfig) model);
    }
}
