/*
 * Gen5 variant of the ACU page: it edits the ACU IP address and TCP port, with no TLS option, and
 * converts between those fields and an AcuIpAddressSettingsModel. The fields are created lazily by
 * their getters, so updateFields and getResult work even before buildPanel has laid them out.
 * isResultValid accepts the page only when the address field is valid and the port field holds a
 * valid value. updateFields and getResult are the base panel's hooks, and they delegate to
 * applyModel and buildModel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.AbstractIPHubSettingsPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.advanced.ipaddress.IPAddressField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ubase.U16TextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.AcuIpAddressSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;


import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * ACU Settings page
 */
public class AcuGen5SettingsPage extends AbstractIPHubSettingsPanel<AcuIpAddressSettingsModel> {

    /**
     * Five columns fit a five-digit port such as 65535.
     */
    private static final int PORT_COLUMNS = 5;
    /**
     * Null until the matching getter first runs, so always access these through getAddressField
     * and getPortField.
     */
    private IPAddressField addressField;
    private U16TextField portField;

    public AcuGen5SettingsPage() {
        // Uses its own Gen5 help key rather than the shared IP HUB one.
        super(HelpIDKey.ACU_SETTINGS_GEN5);
    }

    @Override
    public void buildPanel() {
        PanelBuilder pb = new PanelBuilder(this);
        pb.addMargin();

        // Same banner title as the older ACU page but with a Gen5-specific description. It grows
        // in both directions.
        pb.add(createInformationBanner("configuration.wizard.ip.hub.acu.settings.info.text",
                "configuration.wizard.ip.hub.acu.settings.gen5.info.description")).growboth();
        pb.newLine();
        JLabel addressFieldLabel = createLabel("ip.hub.info.acu.ip.address", "configuration.wizard.ip.hub.acu.address.tooltip");
        pb.addLabel(addressFieldLabel);
        pb.add(getAddressField()).growx();
        pb.newLine();
        JLabel acuPortFieldLabel = createLabel("ip.hub.info.acu.port", "configuration.wizard.ip.hub.acu.port.tooltip");
        pb.addLabel(acuPortFieldLabel);
        pb.add(getPortField());

        pb.newLine();

        // The button panel is docked south and stretched across the width.
        pb.add(getButtonPanel()).south().growx();
        pb.finish();
    }

    @Override
    protected boolean isResultValid() {
        // Short-circuits: an invalid address skips the port check.
        return getAddressField().isValidField() && getPortField().hasValidValue();
    }

    /**
     * Returns a data model built up from the UI settings specific to this page
     *
     * @return a specific data model
     */
    public AcuIpAddressSettingsModel buildModel() {
        // Builds a fresh model from the current address and port on every call.
        return new AcuIpAddressSettingsModel(getAddressField().getAddress(), getPortField()
                .getValue());
    }

    private IPAddressField getAddressField() {
        if (addressField == null) {
            addressField = new IPAddressField();
            // Key events on the field go to the base panel's IPHubSettingsPanelKeyAdapter, the
            // same as for the port field.
            addressField.addKeyListener(new IPHubSettingsPanelKeyAdapter());
            addressField.setName("acuAddressField");
            addressField.setToolTipText(ResourceBundlePAP.TRANSLATOR
                    .translate("configuration.wizard.ip.hub.acu.address.tooltip"));
        }
        return addressField;
    }

    private U16TextField getPortField() {
        if (portField == null) {
            portField = new U16TextField();
            portField.setName("acuTcpPortField");
            portField.setColumns(PORT_COLUMNS);
            portField.setHorizontalAlignment(SwingConstants.CENTER);
            portField.setToolTipText(ResourceBundlePAP.TRANSLATOR
                    .translate("configuration.wizard.ip.hub.acu.port.tooltip"));
            portField.addKeyListener(new IPHubSettingsPanelKeyAdapter());
        }
        return portField;
    }

    // Begin: AbstractPage transmission
    @Override
    public String getTitleTranslationKey() {
        // Translation key for the page title.
        return "ip.hub.wizard.acu.settings";
    }

    protected void applyModel(AcuIpAddressSettingsModel model) {
        getAddressField().setAddress(model.getAcuIPAddress().getIpAddress());
        // The port is read from the same ACU address object as the IP.
        getPortField().setValue(model.getAcuIPAddress().getPort());
    }

    @Override
    protected void updateFields(AcuIpAddressSettingsModel model) {
        // The base panel's refresh hook. All copying into the fields happens in applyModel.
        applyModel(model);
    }

    @Override
    public AcuIpAddressSettingsModel getResult() {
        // Returns a new model on each call, so later edits do not change a result that was
        // returned earlier.
        return buildModel();
    }
    // End: AbstractPage transmission
}
