/*
 * Lets the user switch a device between online and offline mode. A dialog calls back into
 * switchOnlineOffline with the chosen device, which runs the switch as a radio worker and reports
 * success. The success text names the target mode and adds instructions, plus an unpair note for
 * ComHubs with a pending update.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.common.LockTypes;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDevice;
import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.view.component.onlineswitch.OnlineOfflineSwitchDialog;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

import java.awt.Window;
import java.util.concurrent.ExecutionException;

import org.tinylog.Logger;

/**
 * Switches a device between online and offline mode.
 */
public class OnlineOfflineSwitcher<C extends AbstractDeviceService<?>> {

	private final DialogHelper dialogs;
	private final C controller;

	public OnlineOfflineSwitcher(DialogHelper dialogs, C controller) {
		this.controller = controller;
		this.dialogs = dialogs;
	}

	void showSwitchDialog(Window ownerWindow, ExtendedDeviceInfo deviceInfo) {
		// The method reference is the dialog's callback; nothing is switched until the dialog
		// invokes it.
		OnlineOfflineSwitchDialog dialog = new OnlineOfflineSwitchDialog(ownerWindow,
				deviceInfo, this::switchOnlineOffline);
		dialog.show();
	}

	private void switchOnlineOffline(ExtendedDeviceInfo device) {

		// A new anonymous worker is made for each switch: performTask delegates to the service,
		// and handleResult reports the outcome.
		new RadioCommunicationSwingWorker(dialogs, controller, "button.text.online-offline-switching") {
			@Override
			protected Void performTask() {
				return OnlineOfflineSwitcher.this.controller.switchOnlineOffline((ExtendedDevice) device, getRadio());
			}

			@Override
			protected void handleResult() throws ExecutionException, InterruptedException {
				getResult();
				// The target mode is the opposite of the current type: a device still reported as
				// an offline lock is being switched to online, and anything else to offline.
				String nowOnlineOffline = LockTypes.isOfflineLock(device)
						? ResourceBundlePAP.TRANSLATOR.translate("text.online")
						: ResourceBundlePAP.TRANSLATOR.translate("text.offline");
				// The message is built inside a lambda, so the concatenation runs only when debug
				// logging is enabled.
				Logger.debug(() -> "Successfully sent update commands to " + device.getFirmwareName()
						+ " to switch to Aperio " + nowOnlineOffline);
				OnlineOfflineSwitcher.this.dialogs.showSuccessMessage(buildSuccessMessage(device, nowOnlineOffline),
						"dialog.success.info.online-offline-switching",
						OnlineOfflineSwitchDialog.getDisplayName(device),
						nowOnlineOffline);
			}

			@Override
			public String toString() {
				return "OnlineOfflineSwitchingControllerSwingWorker";
			}
		}.warnIfBlocked();
	}

	private static String buildSuccessMessage(ExtendedDeviceInfo device, String nowOnlineOffline) {
		StringBuilder builder = new StringBuilder();
		builder.append(ResourceBundlePAP.TRANSLATOR.translate("dialog.success.info.online-offline-switching",
				OnlineOfflineSwitchDialog.getDisplayName(device),
				nowOnlineOffline));
		appendComHubUnpairNote(builder, device);
		builder.append(ResourceBundlePAP.TRANSLATOR.translate("dialog.success.info.online-offline-switching.instructions", nowOnlineOffline));
		return builder.toString();
	}

	private static void appendComHubUnpairNote(StringBuilder builder, ExtendedDeviceInfo device) {
		// The note is added only when both conditions hold: the device has a pending update and
		// its snapshot is a ComHub.
		if (device.hasPendingUpdate() && LockTypes.isComHub(device.snapshot())) {
			builder.append(ResourceBundlePAP.TRANSLATOR.translate("dialog.success.info.online-offline-switching.comhub-unpair",
					OnlineOfflineSwitchDialog.getDisplayName(device)));
		}
	}
}
