/*
 * Wizard page that edits the ACU's IP address, TCP port and TLS flag. buildPanel lays out a
 * banner, two labelled fields, the checkbox and the button panel. Each widget is created lazily by
 * its getter, so buildPanel, updateFields and getResult all work on the same instances whatever
 * order they are called in. Key releases in the address and port fields re-check the OK button
 * through isResultValid. getResult packs the three values into a new ACUSettingsModel, and
 * updateFields copies a model back into the widgets.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels;

import com.assaabloy.stg.aperio.pap.gui.util.component.ApCmdBooleanCheckBox;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.advanced.ipaddress.IPAddressField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import javax.swing.SwingConstants;

public class AcuSettingsPanel extends AbstractIPHubSettingsPanel<ACUSettingsModel> {

    private static final int PORT_FIELD_COLUMNS = 5;

    /* IP Address */
    private IPAddressField acuAddressField;

    /* TCP Port */
    private U16TextField acuTcpPortField;

    /* enable TLS checkbox */
    private ApCmdBooleanCheckBox enableTlsCheckbox;

    @Override
    public void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();

        builder.add(createInformationBanner("configuration.wizard.ip.hub.acu.settings.info.text",
                "configuration.wizard.ip.hub.acu.settings.info.description")).growboth();
        builder.newLine();

        builder.addLabel(createLabel("ip.hub.info.acu.ip.address",
                "configuration.wizard.ip.hub.acu.address.tooltip"));
        builder.add(getAcuAddressField()).growx();
        builder.newLine();

        builder.addLabel(createLabel("ip.hub.info.acu.port",
                "configuration.wizard.ip.hub.acu.port.tooltip"));
        builder.add(getAcuTcpPortField());
        builder.newLine();

        // The checkbox has no separate label, so it is anchored west to line up with the label
        // column instead of being centred.
        builder.add(getEnableTlsCheckbox()).west();
        builder.newLine();

        // Added last so the button panel sits at the bottom and spans the full width.
        builder.add(getButtonPanel()).south().growx();

        builder.finish();
    }

    /**
     * The TLS checkbox is left out because both of its states are valid. The && stops early, so
     * the port is not checked while the address is invalid.
     */
    @Override
    protected boolean isResultValid() {
        return getAcuAddressField().isValidField() && getAcuTcpPortField().hasValidValue();
    }

    /**
     * Builds a new model from the current field contents on every call. It does not call
     * isResultValid itself.
     */
    @Override
    public ACUSettingsModel getResult() {
        return new ACUSettingsModel(getAcuAddressField().getAddress(), getAcuTcpPortField().getValue(), getEnableTlsCheckbox().isSelected());
    }

    private IPAddressField getAcuAddressField() {
        if (acuAddressField == null) {
            acuAddressField = new IPAddressField();
            // Without this listener, editing the address would not re-enable or disable the OK
            // button.
            acuAddressField.addKeyListener(new IPHubSettingsPanelKeyAdapter());
            acuAddressField.setName("acuAddressField");
            acuAddressField.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("configuration.wizard.ip.hub.acu.address.tooltip"));
        }
        return acuAddressField;
    }

    private ApCmdBooleanCheckBox getEnableTlsCheckbox() {
        if (enableTlsCheckbox == null) {
            // The checkbox is given a translation key rather than translated text, unlike the
            // labels, which are translated here.
            enableTlsCheckbox = new ApCmdBooleanCheckBox("configuration.wizard.ip.hub.enable.tls");
            enableTlsCheckbox.setCheckBoxName("enableTlsCheckbox");
        }
        return enableTlsCheckbox;
    }

    private U16TextField getAcuTcpPortField() {
        if (acuTcpPortField == null) {
            acuTcpPortField = new U16TextField();
            acuTcpPortField.setColumns(PORT_FIELD_COLUMNS);
            acuTcpPortField.setHorizontalAlignment(SwingConstants.CENTER);
            acuTcpPortField.setName("acuTcpPortField");
            acuTcpPortField.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("configuration.wizard.ip.hub.acu.port.tooltip"));
            // Attached last, after the field is fully set up, so any key event already sees the
            // final column count and name.
            acuTcpPortField.addKeyListener(new IPHubSettingsPanelKeyAdapter());
        }
        return acuTcpPortField;
    }

    @Override
    public String getTitleTranslationKey() {
        return "ip.hub.wizard.acu.settings";
    }

    @Override
    protected void updateFields(ACUSettingsModel acuSettings) {
        // The address and the port both come from the same object returned by getAcuIPAddress. The
        // TLS state is read separately through getEnableTls.
        getAcuAddressField().setAddress(acuSettings.getAcuIPAddress().getIpAddress());
        getAcuTcpPortField().setValue(acuSettings.getAcuIPAddress().getPort());
        getEnableTlsCheckbox().setSelected(acuSettings.getEnableTls().isTlsEnabled());
    }
}
