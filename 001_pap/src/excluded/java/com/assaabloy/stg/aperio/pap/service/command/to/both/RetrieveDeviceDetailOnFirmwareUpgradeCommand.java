/*
 * Refreshes a ComHub's details after a firmware upgrade. executeOnPairing saves the old RF
 * interface version, lets the base class store the new one, and compares the two. Only when the
 * new version supports the RF interface version feature and is newer than the old one are the
 * extra details reread and retrieveRfIfcVersion called.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.both;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingService;

public class RetrieveDeviceDetailOnFirmwareUpgradeCommand extends AbstractRetrieveDeviceDetailsCommand {
	
	private static final long serialVersionUID = -8302086002127529123L;

	@Override
	public void executeOnPairing(PairingService pairingService) {
		ComHub comHub = pairingService.getDevice();
		// Must be read before super.executeOnPairing, which overwrites the device's RF interface
		// version.
		ApCmdRfIfcVersion oldRfIfcVersion = comHub.getRfIfcVersion();

		super.executeOnPairing(pairingService);

		boolean rfIfcVersionChanged = isRfIfcVersionChanged(oldRfIfcVersion, comHub.getRfIfcVersion());
		retrieveDeviceDetails(pairingService, rfIfcVersionChanged);

		if (rfIfcVersionChanged) {
			pairingService.retrieveRfIfcVersion();
		}
	}

	@Override
	public String getLabel() {
		return "text.empty";
	}
	
	protected boolean isRfIfcVersionChanged(ApCmdRfIfcVersion oldRfIfcVersion, ApCmdRfIfcVersion newRfIfcVersion) {

		return newRfIfcVersion.isCompatibleWith(FirmwareFeature2.APCMD_VERSION_GLU_RFIF_VER)
				&& oldRfIfcVersion.isOlderThanVersion(newRfIfcVersion);
	}
}
