/*
 * Channel mask dialog for a lock. It passes the device's own mask as the dialog mask, so the model
 * receives the same mask in both positions. The content shows the model in a margin panel, a title
 * with the firmware name, and an info text given the argument 3.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.util.PanelFactory;

import java.awt.Window;

public abstract class LockChannelMaskDialog extends ChannelMaskDialog {

	public LockChannelMaskDialog(Window window, DeviceInfo deviceInfo) {
		super(window, deviceInfo, deviceInfo.getChannelMask(), HelpIDKey.CHANGE_LOCK_CHANNEL_MASK);

		initContent(
			PanelFactory.marginPanel(getModel()),
			ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.title", deviceInfo.getFirmwareName()),
			ResourceBundlePAP.TRANSLATOR.translate("lock-change-channel-mask-dialog.info", 3)
		);
	}
}
