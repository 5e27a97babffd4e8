/*
 * Wizard page that edits the IP HUB's network mask and default gateway, and converts between two
 * IP address fields and a NetworkSettingsModel. Both fields come from the shared createField
 * helper, which names them, sets translated tooltips and attaches KeyReleaseHandler so that key
 * releases call onInputChanged. The fields are created lazily, so buildModel and applyModel work
 * whether or not buildContent has run. The page is valid only when both fields hold valid IP
 * addresses.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ipaddress.IpAddressTextField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Network settings page.
 */
public class NetworkSettingsPage extends IpHubSettingsPage {

    /**
     * Null until the matching getter first runs, so always read through getMaskField and
     * getGatewayField.
     */
    private IpAddressTextField maskField;
    private IpAddressTextField gatewayField;

    /**
     * Create a new network settings page
     */
    public NetworkSettingsPage() {
        // Shares its help key with the ACU settings page.
        super(HelpIDKey.IP_HUB_NETWORK_AND_ACU_SETTINGS);
    }

    @Override
    public void buildContent() {
        PanelBuilder pb = new PanelBuilder(this);
        pb.addMargin();

        // The info popup takes the first row and grows in both directions.
        pb.add(createInfoText("configuration.wizard.ip.hub.network.settings.info.text",
            "configuration.wizard.ip.hub.network.settings.info.description")).growboth();
        pb.newLine();
        JLabel maskFieldLabel = createLabel("ip.hub.info.network.mask", "configuration.wizard.ip.hub.network.mask.tooltip");
        pb.addLabel(maskFieldLabel);
        // Each address field fills the width of its row after the label.
        pb.add(getMaskField()).growx();
        pb.newLine();
        JLabel gatewayFieldLabel = createLabel("ip.hub.info.default.gateway", "configuration.wizard.ip.hub.default.gateway.tooltip");
        pb.addLabel(gatewayFieldLabel);
        pb.add(getGatewayField()).growx();
        pb.newLine();

        // The footer is docked south and stretched across the page width.
        pb.add(getFooter()).south().growx();
        pb.finish();
    }

    @Override
    public boolean isInputValid() {
        // Short-circuits: if the mask is invalid, the gateway is not checked. Either field being
        // invalid makes the page invalid.
        return getMaskField().isValidIpAddress() && getGatewayField().isValidIpAddress();
    }

    /**
     * Returns a data model built up from the UI settings specific to this page
     *
     * @return a specific data model
     */
    public NetworkSettingsModel buildModel() {
        // Wraps the raw addresses from the fields in the command types the model expects. A new
        // model is built on each call.
        return new NetworkSettingsModel(new ApCmdNetworkMask(getMaskField().getIpAddress()),
            new ApCmdDefaultGateway(getGatewayField().getIpAddress()));
    }

    private IpAddressTextField getMaskField() {
        if (maskField == null) {
            // Only the tooltip key and the component name distinguish the two fields, which are
            // otherwise built identically.
            maskField = createField("configuration.wizard.ip.hub.network.mask.tooltip", "netMaskAddressField");
        }
        return maskField;
    }

    private IpAddressTextField getGatewayField() {
        if (gatewayField == null) {
            gatewayField = createField("configuration.wizard.ip.hub.default.gateway.tooltip", "gateWayField");
        }
        return gatewayField;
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
        IpAddressTextField ipAddressTextField = new IpAddressTextField();
        ipAddressTextField.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate(tooltipKey));
        ipAddressTextField.setName(name);
        // Key releases call onInputChanged through KeyReleaseHandler.
        ipAddressTextField.addKeyListener(new KeyReleaseHandler());
        return ipAddressTextField;
    }

    @Override
    public String getPageKey() {
        return "ip.hub.wizard.network.settings";
    }

    protected void applyModel(NetworkSettingsModel model) {
        // The model's getters are passed straight to setIpAddress with no conversion.
        getMaskField().setIpAddress(model.getNetworkMask());
        getGatewayField().setIpAddress(model.getDefaultGateway());
    }

    @Override
    public Dimension getPageSize() {
        // Returns the base size of 400 by 350.
        return super.getPageSize();
    }

    @Override
    protected void setModel(Object model) {
        // Any other model type fails the cast with ClassCastException.
        applyModel((NetworkSettingsModel) model);
    }

    @Override
    public Object getModel() {
        // Builds a new model from the current fields on every call.
        return buildModel();
    }
}
