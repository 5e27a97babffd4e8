/*
 * Base dialog for choosing a device's radio channel mask. It builds a ChannelMaskPanel that starts
 * with the device's current mask checked and the preferred mask highlighted, then sets a
 * translated title. When OK is accepted through doOk, the mask shown in the panel is passed to the
 * subclass's channelMaskSelected. Subclasses place getChannelMaskPanel into their content.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractMainButtonDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Window;

abstract class ChangeChannelMaskDialog extends AbstractMainButtonDialog {
    private final ApCmdChannelMask preferredChannelMask;
    private final ChannelMaskPanel channelMaskPanel;

    ChangeChannelMaskDialog(final Window owner, Device<?> device, ApCmdChannelMask preferredChannelMask, HelpIDKey helpIDKey) {
        super(owner, helpIDKey);
        this.preferredChannelMask = preferredChannelMask;
        channelMaskPanel = new ChannelMaskPanel(device.getChannelMask(), preferredChannelMask);
        setTitle(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changechannelmask"));
    }

    protected abstract void channelMaskSelected(ApCmdChannelMask channelMask);

    final ApCmdChannelMask getPreferredChannelMask() {
        return preferredChannelMask;
    }

    final ChannelMaskPanel getChannelMaskPanel() {
        return channelMaskPanel;
    }

    @Override
    protected boolean doOk() {
        // Returning true accepts OK without extra checks here; the panel itself undoes any click
        // that would leave no channel selected.
        channelMaskSelected(channelMaskPanel.getChannelMask());
        return true;
    }

    /**
     * Being final, this method cannot be overridden, so the constructor's call never runs subclass
     * code before the subclass's fields are set.
     */
    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
    }
}
