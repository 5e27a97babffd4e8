/*
 * Swing panel holding a single IP address field, laid out through the panel builder. The owning
 * dialog fills the field from a hub and attaches a key listener to it. It then asks whether the
 * field is valid and reads the address back as an update command. Every accessor goes through the
 * lazy getter, so they all work on the same field instance.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.iphub.settings;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.advanced.ipaddress.IPAddressField;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.event.KeyAdapter;

import javax.swing.JPanel;

public class IpAddressSettingsPanel extends JPanel {
    private IPAddressField ipAddressField;

    public IpAddressSettingsPanel() {
        PapPanelBuilder builder = new PapPanelBuilder(this);
        builder.addField("ip.hub.configure.ip.address.panel.field", getIpAddressField());
        builder.finish();
    }

    /**
     * Adds rather than replaces: each call registers one more key listener on the field.
     */
    void setIpAddressFieldListener(KeyAdapter actionListener) {
        getIpAddressField().addKeyListener(actionListener);
    }

    boolean areAllPanelFieldsValid() {
        return getIpAddressField().isValidField();
    }

    /**
     * Builds a new command from whatever the field holds right now; callers check
     * areAllPanelFieldsValid first.
     */
    UpdateIpHubAddressCommand getResult() {
        return new UpdateIpHubAddressCommand(getIpAddressField().getAddress());
    }

    void setFormFields(IPComHub comHub) {
        getIpAddressField().setAddress(comHub.getIpAddress());
    }

    /**
     * Creates the field on first use; the constructor triggers this, so later calls return that
     * same instance.
     */
    private IPAddressField getIpAddressField() {
        if (ipAddressField == null) {
            ipAddressField = new IPAddressField();
            ipAddressField.setName("ipAddressField");
            ipAddressField.setToolTipText(ResourceBundlePAP.TRANSLATOR.translate("ip.hub.configure.ip.address.panel.field.tooltip"));
        }
        return ipAddressField;
    }
}
