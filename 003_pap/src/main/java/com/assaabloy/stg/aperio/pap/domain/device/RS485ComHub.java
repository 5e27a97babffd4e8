/*
 * Defines the RS485 hub, which prefixes its debug name and sets how many devices it may pair based
 * on its protocol and capability bits.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdHubProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;

public class RS485ComHub extends ComHub {

	public RS485ComHub(ComHub comHub) {
		super(comHub);
	}

	@Override
	String getDebugName() {
		return "RS485 " + super.getDebugName();
	}

	/**
	 * The checks run in order: the Aperio protocol on a single-device hub gives 1, the HID
	 * protocol gives 2, and anything else gives 8. A single-device Aperio hub that also reports
	 * HID still gets 1.
	 */
	@Override
	protected int getMaxAllowedNumberOfPairedDevices() {
		if (hasProtocol(ApCmdHubProtocol.APCMD_HUB_PROT_APERIO) && isSingleDevice()) {
			return 1;
		}
		if (hasProtocol(ApCmdHubProtocol.APCMD_HUB_PROT_HID)) {
			return 2;
		}
		return 8;
	}

	/**
	 * A hub counts as single-device when single-device mode is active with a lock EAC over
	 * fifteen, or when it lacks the multiple-lock capability bit.
	 */
	private boolean isSingleDevice() {
		return isSingleDeviceModeActiveAndLockEacOverFifteen()
				|| !hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_MULTIPLE_LOCK);
	}

}
