/*
 * Dialog for changing an IP com hub's address. The panel is filled from the hub when the dialog is
 * built. Each key release in the address field re-checks the field and enables or disables OK to
 * match. Pressing OK turns the entered address into an update command and hands it to an
 * overridable hook.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.iphub.settings;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractMainButtonDialog;
import com.assaabloy.stg.aperio.pap.service.command.to.comhub.iphub.UpdateIpHubAddressCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class IpAddressSettingsDialog extends AbstractMainButtonDialog {
    private final IpAddressSettingsPanel ipAddressSettingsPanel = new IpAddressSettingsPanel();

    public IpAddressSettingsDialog(Window parentWindow, IPComHub comHub) {
        super(parentWindow, HelpIDKey.CHANGE_IP_ADDRESS);
        ipAddressSettingsPanel.setFormFields(comHub);
        ipAddressSettingsPanel.setIpAddressFieldListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                updateOkButton();
            }
        });
        // Called once here so the OK button already matches the prefilled address before the user
        // types anything.
        updateOkButton();
        createContent(ipAddressSettingsPanel, ResourceBundlePAP.TRANSLATOR.translate("ip.hub.configure.ip.address.panel.title"), ResourceBundlePAP.TRANSLATOR.translate("ip.hub.configure.ip.address.panel.description"));
    }

    private void updateOkButton() {
        setOkButtonEnabled(ipAddressSettingsPanel.areAllPanelFieldsValid());
    }

    @Override
    protected boolean doOk() {
        // doOk always returns true after the hook runs, so the result is handed over without a
        // further check here.
        ipHubSettingsWhenOkPressed(ipAddressSettingsPanel.getResult());
        return true;
    }

    /**
     * Empty by default: nothing is done with the command unless a subclass overrides this.
     */
    protected void ipHubSettingsWhenOkPressed(UpdateIpHubAddressCommand command) {
    }
}
