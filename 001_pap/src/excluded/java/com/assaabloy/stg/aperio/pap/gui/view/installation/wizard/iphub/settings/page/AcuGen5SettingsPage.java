package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.page;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ipaddress.IpAddressTextField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range.BoundedIntField;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model.AcuIpAddressSettingsModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * ACU Settings page
 */
public class AcuGen5SettingsPage extends IpHubSettingsPage {

    /**
     * Width in columns of the port field, enough to show a five-digit port number.
     */
    private static final int PORT_COLUMNS = 5;
    private IpAddressTextField addressField;
    private BoundedIntField portField;

    public AcuGen5SettingsPage() {
        super(HelpIDKey.ACU_SETTINGS_GEN5);
    }

    @Override
    public void buildContent() {
        PanelBuilder pb = new PanelBuilder(this);
        pb.addMargin();

        pb.add(createInfoText("configuration.wizard.ip.hub.acu.settings.info.text",
                "configuration.wizard.ip.hub.acu.settings.gen5.info.description")).growboth();
        pb.newLine();
        JLabel addressFieldLabel = createLabel("ip.hub.info.acu.ip.address", "configuration.wizard.ip.hub.acu.address.tooltip");
        pb.addLabel(addressFieldLabel);
        // Only the address field is given growx; the port field keeps its column-based width.
        pb.add(getAddressField()).growx();
        pb.newLine();
        JLabel acuPortFieldLabel = createLabel("ip.hub.info.acu.port", "configuration.wizard.ip.hub.acu.port.tooltip");
        pb.addLabel(acuPortFieldLabel);
        pb.add(getPortField());

        pb.newLine();

        // The footer is anchored south, so it stays at the bottom regardless of how much space the
        // info text takes.
        pb.add(getFooter()).south().growx();
        pb.finish();
    }

    @Override
    public boolean isInputValid() {
        // Both fields must pass; an incomplete address or an out-of-range port keeps the page
        // invalid.
        return getAddressField().isValidIpAddress() && getPortField().isInRange();
    }

    /**
     * Returns a data model built up from the UI settings specific to this page
     *
     * @return a specific data model
     */
    public AcuIpAddressSettingsModel buildModel() {
        // The cast assumes the port field's bounded value is always an ApCmdU16; any other value
        // type fails here with ClassCastException.
        return new AcuIpAddressSettingsModel(getAddressField().getIpAddress(), (ApCmdU16) getPortField()
                .getBoundedValue());
    }

    private IpAddressTextField getAddressField() {
        // Created lazily so buildContent, the validation check and the model methods all share one
        // instance, whichever of them runs first.
        if (addressField == null) {
            addressField = new IpAddressTextField();
            // Keystrokes trigger onInputChanged, so validity is re-checked while the user types.
            addressField.addKeyListener(new KeyReleaseHandler());
            // The component name is separate from the tooltip and identifies the field when
            // looking it up by name.
            addressField.setName("acuAddressField");
            addressField.setToolTipText(ResourceBundlePAP.TRANSLATOR
                    .getMessage("configuration.wizard.ip.hub.acu.address.tooltip"));
        }
        return addressField;
    }

    private BoundedIntField getPortField() {
        if (portField == null) {
            // The port field is identified by the name passed to its constructor rather than by a
            // setName call.
            portField = new BoundedIntField("acuTcpPortField");
            portField.setColumns(PORT_COLUMNS);
            portField.setHorizontalAlignment(SwingConstants.CENTER);
            portField.setToolTipText(ResourceBundlePAP.TRANSLATOR
                    .getMessage("configuration.wizard.ip.hub.acu.port.tooltip"));
            portField.addKeyListener(new KeyReleaseHandler());
        }
        return portField;
    }

    // Begin: AbstractPage transmission
    @Override
    public String getPageKey() {
        return "ip.hub.wizard.acu.settings";
    }

    protected void applyModel(AcuIpAddressSettingsModel model) {
        getAddressField().setIpAddress(model.getAcuIPAddress().getIpAddress());
        // The port is read from the same ACU address object as the IP, through its getAddress
        // accessor.
        getPortField().setBoundedValue(model.getAcuIPAddress().getAddress());
    }

    @Override
    public Dimension getPageSize() {
        return super.getPageSize();
    }

    @Override
    protected void setModel(Object model) {
        // The cast assumes the wizard only ever passes an AcuIpAddressSettingsModel here; any
        // other type throws ClassCastException.
        applyModel((AcuIpAddressSettingsModel) model);
    }

    @Override
    public Object getModel() {
        // A new model is built from the current field contents on every call, so it is a snapshot
        // and later edits do not change it.
        return buildModel();
    }
    // End: AbstractPage transmission
}
