/*
 * Shared base for channel mask dialogs. Each dialog shows a ChannelMaskSelector that starts from
 * the device's current mask and highlights the supplied mask. On confirm the selected mask goes to
 * the subclass hook onMaskChanged. Subclasses place the selector in the content themselves through
 * getSelector.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.a;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.ConfigurationDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.awt.Window;

abstract class ChannelMaskDialogBase extends ConfigurationDialog {

    private final ApCmdChannelMask channelMask;
    private final ChannelMaskSelector selector;

    ChannelMaskDialogBase(final Window parent,
                          final Device device,
                          final ApCmdChannelMask mask,
                          final AppContext appContext) {
        super(parent, appContext);
        this.channelMask = mask;
        this.selector = new ChannelMaskSelector(device.getChannelMask(), mask);
        // setTitle is final, so this constructor call cannot reach a subclass override before the
        // subclass fields are set.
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
        // Returns true every time, after notifying the subclass.
        onMaskChanged(selector.getMask());
        return true;
    }

    @Override
    public final void setTitle(final String title) {
        super.setTitle(title);
    }
}
