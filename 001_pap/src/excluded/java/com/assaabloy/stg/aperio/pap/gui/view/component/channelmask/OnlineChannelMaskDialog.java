/*
 * Channel mask dialog for an online device. Its dialog mask comes from LockTypes.channelMaskOf. It
 * adds a button that resets the model's selection to that mask, beside the model panel, the title
 * with the firmware name and the info text.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.util.PanelFactory;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;

import java.awt.Window;

import javax.swing.JButton;

public abstract class OnlineChannelMaskDialog extends ChannelMaskDialog {

	public OnlineChannelMaskDialog(Window window, DeviceInfo deviceInfo) {
		super(window, deviceInfo, LockTypes.channelMaskOf(deviceInfo), HelpIDKey.CHANGE_ONLINE_DEVICE_CHANNEL_MASK);

		initContentWithButton(
				PanelFactory.marginPanel(getModel()),
				createSelectButton(),
				ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.title", deviceInfo.getFirmwareName()),
				ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.info", 3)
		);
	}

	private JButton createSelectButton() {
		JButton button = new PapButton("button.text.selectPreferredMask");
		button.setName("selectPreferredMaskButton");
		// getChannelMask returns the mask from channelMaskOf that was stored at construction, so
		// each click discards the user's edits in favour of that mask.
		button.addActionListener(e -> getModel().setSelectedMask(getChannelMask()));
		return button;
	}
}
