/*
 * Wizard page for the IP hub's network mask and default gateway. Both inputs are IPAddressFields
 * made by one shared factory method and cached lazily in their getters. Each carries the key
 * listener that re-checks the OK button. The result is valid only when both addresses are valid,
 * and getResult wraps them in ApCmdNetworkMask and ApCmdDefaultGateway inside a new
 * NetworkSettingsModel. updateFields writes a model's two values back into the same cached fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.panels;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.advanced.ipaddress.IPAddressField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.NetworkSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

public class NetworkSettingsPanel extends AbstractIPHubSettingsPanel<NetworkSettingsModel> {

    /**
     * Both fields stay null until their getter is first called. Code in this class reads them only
     * through those getters.
     */
    private IPAddressField netMaskAddressField;
    private IPAddressField gateWayField;

    @Override
    public void buildPanel() {
        PanelBuilder builder = new PanelBuilder(this);
        builder.addMargin();

        builder.add(createInformationBanner("configuration.wizard.ip.hub.network.settings.info.text", "configuration.wizard.ip.hub.network.settings.info.description")).growboth();
        builder.newLine();

        builder.addLabel(createLabel("ip.hub.info.network.mask", "configuration.wizard.ip.hub.network.mask.tooltip"));
        builder.add(getNetMaskAddressField()).growx();
        builder.newLine();

        builder.addLabel(createLabel("ip.hub.info.default.gateway",
                "configuration.wizard.ip.hub.default.gateway.tooltip"));
        builder.add(getGatewayAddressField()).growx();
        builder.newLine();

        builder.add(getButtonPanel()).south().growx();

        builder.finish();
    }

    @Override
    protected boolean isResultValid() {
        // Both addresses must pass. Because of the short-circuit, the gateway is not checked while
        // the mask is invalid.
        return getNetMaskAddressField().isValidField() && getGatewayAddressField().isValidField();
    }

    @Override
    public NetworkSettingsModel getResult() {
        return new NetworkSettingsModel(new ApCmdNetworkMask(getNetMaskAddressField().getAddress()), new ApCmdDefaultGateway(getGatewayAddressField().getAddress()));
    }

    private IPAddressField getNetMaskAddressField() {
        if (netMaskAddressField == null) {
            // The name passed here becomes the component name, so it must stay distinct from the
            // gateway field's name.
            netMaskAddressField = getIpAddressField("configuration.wizard.ip.hub.network.mask.tooltip", "netMaskAddressField");

        }
        return netMaskAddressField;
    }

    private IPAddressField getGatewayAddressField() {
        if (gateWayField == null) {
            gateWayField = getIpAddressField("configuration.wizard.ip.hub.default.gateway.tooltip", "gateWayField");
        }
        return gateWayField;
    }

    /**
     * Creates a new field on every call. Only the two caching getters call it, so each field is
     * built once.
     */
    private IPAddressField getIpAddressField(String translationKey, String fieldName) {
        IPAddressField addressField = new IPAddressField();
        addressField.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate(translationKey));
        addressField.setName(fieldName);
        // Each field gets its own adapter instance, which triggers updateOkButton on every key
        // release.
        addressField.addKeyListener(new IPHubSettingsPanelKeyAdapter());
        return addressField;
    }

    @Override
    public String getTitleTranslationKey() {
        return "ip.hub.wizard.network.settings";
    }

    @Override
    protected void updateFields(NetworkSettingsModel networkSettingsModel) {
        // Unlike the ACU panel, which passes the plain address, this passes the model's ApCmd
        // values straight to setAddress.
        getNetMaskAddressField().setAddress(networkSettingsModel.getApCmdNetworkMask());
        getGatewayAddressField().setAddress(networkSettingsModel.getApCmdDefaultGateWay());
    }
}
