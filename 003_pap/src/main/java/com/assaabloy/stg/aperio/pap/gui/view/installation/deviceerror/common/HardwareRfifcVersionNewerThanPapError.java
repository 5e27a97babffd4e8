/*
 * Warns in yellow when a device's RF interface firmware version is newer than the one this
 * application supports. Besides the usual severity, display and key values, it overrides the HTML
 * description to show the two versions side by side.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.common;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.AbstractDeviceError;
import com.assaabloy.stg.aperio.pap.gui.view.installation.deviceerror.ErrorSeverity;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class HardwareRfifcVersionNewerThanPapError extends AbstractDeviceError<Device<?>> {

	/**
	 * The constructor for this error.
	 * @param device The {@link Device} to validate.
	 */
	public HardwareRfifcVersionNewerThanPapError(Device<?> device) {
		super(device);
	}
	
	@Override
	public boolean isError() {
		// The version object makes the comparison against the application's own version.
		return getDevice().getRfifVersion().isNewerVersionThanPap();
	}

	@Override
	public ErrorSeverity getSeverity() {
		return ErrorSeverity.INFO_YELLOW;
	}

	@Override
	public boolean isErrorDisplayRequiredInDetailsPanel() {
		return true;
	}

	@Override
	public String getPartialTranslationKey() {
		return "hardware_rfif_version_newer_than_pap";
	}

	@Override
	public String getHtmlFormattedDescription() {
		// Builds two HTML column rows. The first shows the application's current RF interface
		// version, labelled with the translated system short name. The second shows the device's
		// version, labelled with its short name. Both values go through notNullToString before
		// display.
		return returnHtmlColumnStrings(ResourceBundlePAP.TRANSLATOR.translate("device.rfif_version", ResourceBundlePAP.TRANSLATOR.translate("system.short.name")), notNullToString(ApCmdRfIfcVersion.CURRENT_RFIF_VERSION))
				+ returnHtmlColumnStrings(ResourceBundlePAP.TRANSLATOR.translate("device.rfif_version", getDevice().getShortName()), notNullToString(getDevice().getRfifVersion()));
	}
}
