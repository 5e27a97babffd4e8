/*
 * Defines the Wiegand hub, which prefixes its debug name and allows exactly one paired device.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

public class WiegandComHub extends ComHub {
	public WiegandComHub(ComHub comHub) {
		super(comHub);
	}

	@Override
	String getDebugName() {
		return "Wiegand " + super.getDebugName();
	}

	/**
	 * Fixed at one whatever protocol or capability bits are present, unlike RS485ComHub.
	 */
	@Override
	protected int getMaxAllowedNumberOfPairedDevices() {
		return 1;
	}
}
