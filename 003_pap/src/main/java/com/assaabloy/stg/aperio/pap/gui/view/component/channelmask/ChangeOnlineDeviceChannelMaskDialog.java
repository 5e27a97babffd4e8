/*
 * Channel-mask dialog for an online device. The preferred mask comes from DeviceHelper, and the
 * content adds a button that switches the checkboxes to that mask. The title names the device, and
 * the info text receives the argument 3.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.BorderPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.util.component.buttons.PapButton;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Window;

import javax.swing.JButton;

public abstract class ChangeOnlineDeviceChannelMaskDialog extends ChangeChannelMaskDialog {

	public ChangeOnlineDeviceChannelMaskDialog(final Window owner, Device<?> device) {
		super(owner, device, DeviceHelper.getPreferredChannelMask(device),
				HelpIDKey.CHANGE_ONLINE_DEVICE_CHANNEL_MASK);
		createContent(
				BorderPanelFactory.createMarginBorderPanel(getChannelMaskPanel()),
				createSelectPreferredMaskButton(),
				ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.title", device.getName()),
				ResourceBundlePAP.TRANSLATOR.translate("change-channel-mask-dialog.info", 3));
	}

	/**
	 * The button sets the same panel the dialog shows. Because setSelectedMask recomputes
	 * enabling, the boxes reflect the limit for the preferred mask straight away.
	 */
	private JButton createSelectPreferredMaskButton() {
		JButton selectPreferredMaskButton = new PapButton("button.text.selectPreferredMask");
		selectPreferredMaskButton.setName("selectPreferredMaskButton");
		selectPreferredMaskButton.addActionListener(
				e -> getChannelMaskPanel().setSelectedMask(getPreferredChannelMask()));
		return selectPreferredMaskButton;
	}
}
