/*
 * Static checks on the firmware file the user picked: one extension test for each of the two
 * firmware file kinds, and a compatibility test that looks at the device and, if it is paired, at
 * its connection device.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.fwupgrade;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;

import java.io.File;
import java.util.Collection;

/**
 * A helper class which takes care of validation of the firmware file selected by the user.
 */
public final class FirmwareUpgradeFileValidator {

	/**
	 * Private, so the class cannot be instantiated and is used only through its static methods.
	 */
	private FirmwareUpgradeFileValidator() {

	}

	public static boolean isAFWFirmwareFile(File selectedFile) {
		return FileExtension.FIRMWARE.matchesTheExtensionOf(selectedFile);
	}

	public static boolean isIPHubFirmwareFile(File selectedFile) {
		return FileExtension.IP_HUB_FIRMWARE.matchesTheExtensionOf(selectedFile);
	}

	public static boolean isFirmwareFileCompatibleWithDeviceHierarchy(
			Device<?> device, FileExtension firmwareFileExtension,
			Collection<ApCmdFwMcuIdentifier> supportedMcuIdsInFirmwareFile) {
		
		// The short-circuit means getConnectionDevice is only queried when the device itself
		// rejects the file and is paired. An unpaired device that rejects it yields false.
		return device.isCompatibleWithFirmwareFile(firmwareFileExtension, supportedMcuIdsInFirmwareFile)
				|| (device.isPaired() && device.getConnectionDevice().isCompatibleWithFirmwareFile(firmwareFileExtension, supportedMcuIdsInFirmwareFile));
	}
}
