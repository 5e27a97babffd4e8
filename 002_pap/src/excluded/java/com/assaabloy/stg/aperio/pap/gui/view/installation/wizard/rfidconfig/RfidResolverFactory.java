/*
 * Picks the resolver's planners from firmware features. It uses two planners when
 * MULTIPLE_RFID_PHASE_1_5 is supported, only the first of them when just MULTIPLE_RFID is, and
 * none otherwise. With no planners, every credential type goes to the resolver's fallback.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifare.MifareClassicConfig;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifare.MifareDesfireConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;

class RfidResolverFactory {

	static RfidCredentialResolver forVersion(final ApCmdRfIfcVersion version) {
		// The phase 1.5 check comes first, so firmware that passes it gets both planners even if
		// it also passes the MULTIPLE_RFID check.
		if (FirmwareFeature.MULTIPLE_RFID_PHASE_1_5.isSupported(version)) {
			return new RfidCredentialResolver(
					new MifareDesfireConfig(version),
					new MifareClassicConfig(version)
			);
		}
		if (FirmwareFeature.MULTIPLE_RFID.isSupported(version)) {
			return new RfidCredentialResolver(
					new MifareDesfireConfig(version)
			);
		}
		return new RfidCredentialResolver();
	}
}
