/*
 * Base for editing dialogs whose ChannelMaskSelector starts from a mask supplied by the caller and
 * highlights the device's current mask, the reverse of ChannelMaskDialogBase. getChannelMask
 * returns the device mask, not the supplied one. On confirm the selected mask goes to
 * onMaskChanged.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.a;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.ConfigurationDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.awt.Window;

abstract class MaskEditDialogBase extends ConfigurationDialog {

    private final ApCmdChannelMask channelMask;
    private final ChannelMaskSelector selector;

    MaskEditDialogBase(
        final Window parent,
        final Device device,
        final ApCmdChannelMask mask,
        final AppContext appContext) {
        super(parent, appContext);
        // Stores the device's mask; the mask argument only seeds the selection.
        this.channelMask = device.getChannelMask();
        this.selector = new ChannelMaskSelector(mask, device.getChannelMask());
        setTitle(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changechannelmask"));
    }

    protected abstract void onMaskChanged(final ApCmdChannelMask mask);

    final ApCmdChannelMask getChannelMask() {
        return channelMask;
    }

    final ChannelMaskSelector getSelector() {
        return selector;
    }

    @Override
    protected boolean onConfirm() {
        onMaskChanged(selector.getMask());
        return true;
    }

    @Override
    public final void setTitle(final String title) {
        super.setTitle(title);
    }


}
