/*
 * Base for lock channel mask dialogs in the CHANGE_LOCK_CHANNEL_MASK context. Here the selector
 * both starts from and highlights the device's own mask, shown under a title naming the device and
 * an info text. The 3 in the info text equals ChannelMaskSelector.MAX_SELECTED but is not derived
 * from it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.a;

import com.assaabloy.stg.aperio.pap.app.AppContext;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.TitledPanels;

import java.awt.Window;

public abstract class LockChannelMaskDialogBase extends ChannelMaskDialogBase {

    public LockChannelMaskDialogBase(final Window parent, final Device device) {
        super(parent, device, device.getChannelMask(), AppContext.CHANGE_LOCK_CHANNEL_MASK);
        setupContent(TitledPanels.marginPanel(getSelector()),
                ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.title", device.getDisplayName()),
                ResourceBundlePAP.TRANSLATOR.translate("lock-change-channel-mask-dialog.info", 3));
    }
}
