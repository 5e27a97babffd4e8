/*
 * Base dialog for editing a channel mask, where each subclass decides how a chosen mask is
 * applied. The constructor keeps the passed mask and builds a ChannelMaskModel with the device's
 * current mask first and the passed mask second. It also sets a fixed translated title. On
 * confirm, the model's selected mask goes to applyMask and the dialog reports success.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.BaseDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.awt.Window;

abstract class ChannelMaskDialog extends BaseDialog {
	private final ApCmdChannelMask channelMask;
	private final ChannelMaskModel model;

	ChannelMaskDialog(Window window, DeviceInfo deviceInfo, ApCmdChannelMask mask, HelpIDKey title) {
		super(window, title);
		channelMask = mask;
		// The model gets the device's mask first and the passed mask second, which is the reverse
		// of ChannelMaskDialogBase.
		model = new ChannelMaskModel(deviceInfo.getChannelMask(), mask);
		setTitle(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changechannelmask"));
	}

	protected abstract void applyMask(ApCmdChannelMask channelMask);

	final ApCmdChannelMask getChannelMask() {
		return channelMask;
	}

	final ChannelMaskModel getModel() {
		return model;
	}

	@Override
	protected boolean onConfirm() {
		applyMask(model.getSelectedMask());
		return true;
	}

	@Override
	public final void setTitle(String str) {
		super.setTitle(str);
	}
}
