/*
 * Lock channel mask dialog built on ChannelMaskDialogBase. It takes a mask from the caller, which
 * becomes the model's first argument, while the device's mask is the second. Title, help key and
 * info text are the same as in LockChannelMaskDialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.util.PanelFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.awt.Window;

public abstract class MaskedLockChannelMaskDialog extends ChannelMaskDialogBase {

	public MaskedLockChannelMaskDialog(Window window, DeviceInfo deviceInfo, ApCmdChannelMask mask) {
		super(window, deviceInfo, mask, HelpIDKey.CHANGE_LOCK_CHANNEL_MASK);

		initContent(
			PanelFactory.marginPanel(getModel()),
			ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.title", deviceInfo.getFirmwareName()),
			ResourceBundlePAP.TRANSLATOR.translate("lock-change-channel-mask-dialog.info", 3)
		);
	}
}
