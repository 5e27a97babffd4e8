/*
 * Same flow as ChannelMaskDialog: a confirmed selection from the model is handed to the subclass's
 * applyMask. The difference is what gets stored. This class keeps the device's own mask and builds
 * the model with the caller's mask first and the device mask second.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.view.BaseDialog;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.awt.Window;

/**
 * Abstract base class for Channel Mask Dialog. Subclasses implement how the selected mask
 * is applied.
 *
 */
abstract class ChannelMaskDialogBase extends BaseDialog {
	/**
	 * Holds the mask read from the device, not the mask passed to the constructor, which only
	 * reaches the model.
	 */
	private final ApCmdChannelMask deviceMask;
	private final ChannelMaskModel model;

	ChannelMaskDialogBase(Window window, DeviceInfo deviceInfo, ApCmdChannelMask mask, HelpIDKey title) {
		super(window, title);
		deviceMask = deviceInfo.getChannelMask();
		// Reads the device's mask a second time rather than reusing deviceMask, and passes it as
		// the model's second argument.
		model = new ChannelMaskModel(mask, deviceInfo.getChannelMask());
		setTitle(ResourceBundlePAP.TRANSLATOR.translate("button.text.comhub.popupmenu.changechannelmask"));
	}

	protected abstract void applyMask(ApCmdChannelMask channelMask);

	final ApCmdChannelMask getDeviceMask() {
		return deviceMask;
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
