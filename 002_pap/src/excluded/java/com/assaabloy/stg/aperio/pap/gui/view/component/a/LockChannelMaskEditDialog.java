/*
 * Lock channel mask editor that starts the selector from a supplied mask and highlights the
 * device's current mask, whereas LockChannelMaskDialogBase uses the device mask for both. The
 * title and info text are built the same way, and subclasses implement onMaskChanged.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.a;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.TitledPanels;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.awt.Window;

public abstract class LockChannelMaskEditDialog extends MaskEditDialogBase {

    public LockChannelMaskEditDialog(
        final Window parent, final Device device, final ApCmdChannelMask mask) {
        super(parent, device, mask, AppContext.CHANGE_LOCK_CHANNEL_MASK);
        setupContent(TitledPanels.marginPanel(getSelector()),
            ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.title", device.getDisplayName()),
            ResourceBundlePAP.TRANSLATOR.translate("lock-change-channel-mask-dialog.info", 3));
    }
}
