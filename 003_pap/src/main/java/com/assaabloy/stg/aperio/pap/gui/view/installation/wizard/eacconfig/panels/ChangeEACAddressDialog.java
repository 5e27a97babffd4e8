/*
 * Shows a dialog for picking a ComHub EAC address from a list and passes the chosen address to the
 * subclass's changeEacAddress when the user confirms. The OK button starts disabled. The selection
 * listener handed to ChangeEACAddressPanel enables it once a selection event arrives that is not
 * still adjusting.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractMainGrowBothButtonDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Window;

public abstract class ChangeEACAddressDialog extends AbstractMainGrowBothButtonDialog {

    private final ChangeEACAddressPanel changeEacAddressPanel;


    protected ChangeEACAddressDialog(Window parent, ComHubEacAddress currentEacAddress, int maxAllowedAddress) {
        // The title is set here in the constructor. setTitle is final below, so a subclass
        // override cannot run before the subclass is built.
        super(parent, HelpIDKey.CHANGE_EAC_ADDRESS);
        setTitle(ResourceBundlePAP.TRANSLATOR.translate("configuration.change-eac-address"));
        setOkButtonEnabled(false);

        // Events that are still adjusting are ignored, so dragging across the list enables OK only
        // when the selection settles. Nothing in this dialog disables it again.
        changeEacAddressPanel = new ChangeEACAddressPanel(currentEacAddress, maxAllowedAddress, event -> {
            if (!event.getValueIsAdjusting()) {
                setOkButtonEnabled(true);
            }
        });

        createContent(changeEacAddressPanel,
            ResourceBundlePAP.TRANSLATOR.translate("eac-settings.comhub.title"),
            ResourceBundlePAP.TRANSLATOR.translate("eac-address.tooltip"));
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    protected boolean doOk() {
        ComHubEacAddress selectedEacAddress = changeEacAddressPanel.getSelectedEacAddress();
        if (selectedEacAddress != null) {
            changeEacAddress(selectedEacAddress);
            return true;
        }
        return false;
    }

    protected abstract void changeEacAddress(ComHubEacAddress eacAddress);

}
