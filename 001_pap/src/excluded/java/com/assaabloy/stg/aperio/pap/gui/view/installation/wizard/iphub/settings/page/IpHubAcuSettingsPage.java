/*
 * Wizard page that edits the ACU's IP address, TCP port and TLS flag, and converts between those
 * fields and an ACUSettingsModel. Each field is created lazily by its getter, so buildContent,
 * buildModel and applyModel share the same components whichever runs first. Key releases in the
 * address and port fields call onInputChanged through KeyReleaseHandler. isInputValid accepts the
 * page only when the address is valid and the port is in range. setModel and getModel adapt the
 * untyped AbstractPage hooks to applyModel and buildModel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.CheckBoxPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ipaddress.IpAddressTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.ACUSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * ACU Settings page
 */
public class IpHubAcuSettingsPage extends IpHubSettingsPage {

    /**
     * Five columns fit the five digits of 65535, the largest value of the ApCmdU16 the port is
     * read back as.
     */
    private static final int PORT_COLUMNS = 5;
    /**
     * Null until the matching getter first runs, so these fields are always read through the
     * getters.
     */
    private IpAddressTextField addressField;
    private BoundedIntField portField;
    private CheckBoxPanel tlsCheckBox;

    public IpHubAcuSettingsPage() {
        // Shares its help key with the network settings page.
        super(HelpIDKey.IP_HUB_NETWORK_AND_ACU_SETTINGS);
    }

    @Override
    public void buildContent() {
        PanelBuilder pb = new PanelBuilder(this);
        pb.addMargin();

        // The info popup takes the first row and grows in both directions to absorb spare space.
        pb.add(createInfoText("configuration.wizard.ip.hub.acu.settings.info.text",
            "configuration.wizard.ip.hub.acu.settings.info.description")).growboth();
        pb.newLine();
        JLabel addressFieldLabel = createLabel("ip.hub.info.acu.ip.address", "configuration.wizard.ip.hub.acu.address.tooltip");
        pb.addLabel(addressFieldLabel);
        // The address field stretches across the rest of the row after its label.
        pb.add(getAddressField()).growx();
        pb.newLine();
        JLabel acuPortFieldLabel = createLabel("ip.hub.info.acu.port", "configuration.wizard.ip.hub.acu.port.tooltip");
        pb.addLabel(acuPortFieldLabel);
        pb.add(getPortField());
        pb.newLine();
        // The TLS check box sits alone on its row, anchored west. It gets no key listener, so
        // toggling it does not call onInputChanged.
        pb.add(getTlsCheckBox()).west();

        pb.newLine();

        // The footer is docked to the south edge and stretched horizontally.
        pb.add(getFooter()).south().growx();
        pb.finish();
    }

    @Override
    public boolean isInputValid() {
        // Short-circuits: an invalid address returns false without checking the port.
        return getAddressField().isValidIpAddress() &&  getPortField().isInRange();
    }

    /**
     * Returns a data model built up from the UI settings specific to this page
     *
     * @return a specific data model
     */
    public ACUSettingsModel buildModel() {
        // The cast assumes the bounded value is an ApCmdU16, and any other type raises
        // ClassCastException. Each call builds a new model from the current field contents.
        return new ACUSettingsModel(getAddressField().getIpAddress(), (ApCmdU16) getPortField().getBoundedValue(), getTlsCheckBox().getValue());
    }

    private IpAddressTextField getAddressField() {
        if (addressField == null) {
            addressField = new IpAddressTextField();
            // Each key release in the field triggers onInputChanged through KeyReleaseHandler.
            addressField.addKeyListener(new KeyReleaseHandler());
            addressField.setName("acuAddressField");
            addressField.setToolTipText(
                ResourceBundlePAP.TRANSLATOR.translate("configuration.wizard.ip.hub.acu.address.tooltip"));
        }
        return addressField;
    }

    private CheckBoxPanel getTlsCheckBox(){
        if (tlsCheckBox == null) {
            tlsCheckBox = new CheckBoxPanel("configuration.wizard.ip.hub.enable.tls");
            tlsCheckBox.setCheckBoxName("enableTlsCheckbox");
        }
        return tlsCheckBox;
    }

    private BoundedIntField getPortField() {
        if (portField == null) {
            portField = new BoundedIntField("acuTcpPortField");
            portField.setColumns(PORT_COLUMNS);
            portField.setHorizontalAlignment(SwingConstants.CENTER);
            portField.setToolTipText(
                ResourceBundlePAP.TRANSLATOR.translate("configuration.wizard.ip.hub.acu.port.tooltip"));
            // Uses the same key-release hook as the address field, so port edits also reach
            // onInputChanged.
            portField.addKeyListener(new KeyReleaseHandler());
        }
        return portField;
    }

    // Begin: AbstractPage transmission
    @Override
    public String getPageKey() {
        // Key that identifies this page.
        return "ip.hub.wizard.acu.settings";
    }

    protected void applyModel(ACUSettingsModel model) {
        // Address and port both come from the model's single getAcuIPAddress object, while the TLS
        // state comes separately from getEnableTls.
        getAddressField().setIpAddress(model.getAcuIPAddress().getIpAddress());
        getPortField().setBoundedValue(model.getAcuIPAddress().getPort());
        getTlsCheckBox().setValue(model.getEnableTls().getValue());
    }

    @Override
    public Dimension getPageSize() {
        // Delegates to the base size of 400 by 350, which the base constructor applies as the
        // preferred size.
        return super.getPageSize();
    }

    @Override
    protected void setModel(Object model) {
        // A model of any other type fails the cast with ClassCastException.
        applyModel((ACUSettingsModel) model);
    }

    @Override
    public Object getModel() {
        // Builds a fresh model on each call instead of returning one stored earlier.
        return buildModel();
    }
    // End: AbstractPage transmission
}
