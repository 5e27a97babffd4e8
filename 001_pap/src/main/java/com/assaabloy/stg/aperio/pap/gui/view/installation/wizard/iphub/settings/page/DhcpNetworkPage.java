package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels.AbstractIPHubSettingsPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.advanced.ipaddress.IPAddressField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.DhcpNetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;


import javax.swing.JLabel;

/**
 * Edits the address, mask and gateway. Unlike the other pages it adds no info text or footer and
 * does not override isResultValid.
 */
public class DhcpNetworkPage extends AbstractIPHubSettingsPanel<DhcpNetworkSettingsModel> {

    private IPAddressField maskField;
    private IPAddressField gatewayField;
    private IPAddressField addressField;

    public DhcpNetworkPage() {
        super(HelpIDKey.IP_HUB_NETWORK_AND_ACU_SETTINGS);
    }

    @Override
    public void buildPanel() {
        PanelBuilder pb = new PanelBuilder(this);
        pb.addMargin();

        JLabel networkAddressFieldLabel = createLabel("ip.hub.info.dhcp.network.address", "configuration.wizard.ip.hub.dhcp.network.address.tooltip");
        pb.addLabel(networkAddressFieldLabel);
        pb.add(getAddressField()).growx();
        pb.newLine();
        JLabel networkMaskFieldLabel = createLabel("ip.hub.info.dhcp.network.mask", "configuration.wizard.ip.hub.dhcp.network.mask.tooltip");
        pb.addLabel(networkMaskFieldLabel);
        pb.add(getMaskField()).growx();
        pb.newLine();
        JLabel defaultGatewayFieldLabel = createLabel("ip.hub.info.dhcp.default.gateway", "configuration.wizard.ip.hub.default.gateway.tooltip");
        pb.addLabel(defaultGatewayFieldLabel);
        pb.add(getGatewayField()).growx();

        // No footer is added, so this page's layout ends after the gateway row.
        pb.finish();
    }

    private IPAddressField getMaskField() {
        if (maskField == null) {
            // The mask field's tooltip is taken from the non-DHCP mask key, while its label uses
            // the DHCP tooltip key; the two texts may differ.
            maskField = createField("configuration.wizard.ip.hub.network.mask.tooltip", "dhcpNetMaskAddressField");
        }
        return maskField;
    }

    private IPAddressField getGatewayField() {
        if (gatewayField == null) {
            gatewayField = createField("configuration.wizard.ip.hub.default.gateway.tooltip", "dhcpGateWayField");
        }
        return gatewayField;
    }

    private IPAddressField getAddressField() {
        if (addressField == null) {
            // Each field is created on first access and then reused, so building the model before
            // buildPanel still works.
            addressField = createField("configuration.wizard.ip.hub.dhcp.address.tooltip", "dhcpAddressField");
        }
        return addressField;

    }

    /**
     * Creates a new IP address field with the given tool-tip and the given name
     *
     * @param tooltipKey the tool-tip for the field
     * @param name the component name of the field
     *
     * @return the created field.
     */
    private IPAddressField createField(String tooltipKey, String name) {
        // All three fields share this setup, so each one triggers re-validation on every key
        // release.
        IPAddressField ipAddressTextField = new IPAddressField();
        ipAddressTextField.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate(tooltipKey));
        ipAddressTextField.setName(name);
        ipAddressTextField.addKeyListener(new IPHubSettingsPanelKeyAdapter());
        return ipAddressTextField;
    }

    @Override
    public String getTitleTranslationKey() {
        return "ip.hub.wizard.dhcp.network.settings";
    }

    /**
     * Returns a data model built up from the UI settings specific to this page
     *
     * @return a specific data model
     */
    public DhcpNetworkSettingsModel buildModel() {
        // Each raw address is wrapped in the command type for its role before it goes into the
        // model.
        return new DhcpNetworkSettingsModel(new ApCmdIpAddress(getAddressField().getAddress()),
            new ApCmdNetworkMask(getMaskField().getAddress()), new ApCmdDefaultGateway(getGatewayField().getAddress()));
    }

    /**
     * Fields are filled in the order address, mask, gateway, the same order buildModel reads them.
     */
    protected void applyModel(DhcpNetworkSettingsModel model) {
        getAddressField().setAddress(model.getIpAddress());
        getMaskField().setAddress(model.getNetworkMask());
        getGatewayField().setAddress(model.getDefaultGateway());
    }

    @Override
    protected void updateFields(DhcpNetworkSettingsModel model) {
        applyModel(model);
    }

    @Override
    public DhcpNetworkSettingsModel getResult() {
        // A new model is built from the current field values on each call.
        return buildModel();
    }
}
