package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ipaddress.IpAddressTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.DhcpNetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Edits the address, mask and gateway. Unlike the other pages it adds no info text or footer and
 * does not override isInputValid.
 */
public class DhcpNetworkPage extends IpHubSettingsPage {

    private IpAddressTextField maskField;
    private IpAddressTextField gatewayField;
    private IpAddressTextField addressField;

    public DhcpNetworkPage() {
        super(HelpIDKey.IP_HUB_NETWORK_AND_ACU_SETTINGS);
    }

    @Override
    public void buildContent() {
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

    private IpAddressTextField getMaskField() {
        if (maskField == null) {
            // The mask field's tooltip is taken from the non-DHCP mask key, while its label uses
            // the DHCP tooltip key; the two texts may differ.
            maskField = createField("configuration.wizard.ip.hub.network.mask.tooltip", "dhcpNetMaskAddressField");
        }
        return maskField;
    }

    private IpAddressTextField getGatewayField() {
        if (gatewayField == null) {
            gatewayField = createField("configuration.wizard.ip.hub.default.gateway.tooltip", "dhcpGateWayField");
        }
        return gatewayField;
    }

    private IpAddressTextField getAddressField() {
        if (addressField == null) {
            // Each field is created on first access and then reused, so building the model before
            // buildContent still works.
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
    private IpAddressTextField createField(String tooltipKey, String name) {
        // All three fields share this setup, so each one triggers re-validation on every key
        // release.
        IpAddressTextField ipAddressTextField = new IpAddressTextField();
        ipAddressTextField.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate(tooltipKey));
        ipAddressTextField.setName(name);
        ipAddressTextField.addKeyListener(new KeyReleaseHandler());
        return ipAddressTextField;
    }

    @Override
    public String getPageKey() {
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
        return new DhcpNetworkSettingsModel(new ApCmdIpAddress(getAddressField().getIpAddress()),
            new ApCmdNetworkMask(getMaskField().getIpAddress()), new ApCmdDefaultGateway(getGatewayField().getIpAddress()));
    }

    /**
     * Fields are filled in the order address, mask, gateway, the same order buildModel reads them.
     */
    protected void applyModel(DhcpNetworkSettingsModel model) {
        getAddressField().setIpAddress(model.getIpAddress());
        getMaskField().setIpAddress(model.getNetworkMask());
        getGatewayField().setIpAddress(model.getDefaultGateway());
    }

    @Override
    public Dimension getPageSize() {
        return super.getPageSize();
    }

    @Override
    protected void setModel(Object model) {
        // The cast assumes the wizard only passes a DhcpNetworkSettingsModel here; any other type
        // throws ClassCastException.
        applyModel((DhcpNetworkSettingsModel) model);
    }

    @Override
    public Object getModel() {
        // A new model is built from the current field values on each call.
        return buildModel();
    }
}
