/*
 * Defines a ComHub whose only change is an "Unknown" prefix on its debug name.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

public class UnknownComHub extends ComHub {
	public UnknownComHub(ComHub comHub) {
		super(comHub);
	}

	@Override
	String getDebugName() {
		return "Unknown " + super.getDebugName();
	}
}
