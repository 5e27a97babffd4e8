package com.assaabloy.stg.aperio.pap.gui.view.event;

import com.assaabloy.stg.aperio.pap.domain.device.Device;

/**
 * Holds information about a Device selection event
 *
 */
public class DeviceSelectionEvent {

	/**
	 * May be null; the constructor does not check it.
	 */
	private final Device<?> selectedDevice;

	/**
	 * Construct the DeviceSelectionEvent.
	 *
	 * @param selectedDevice Device that has been selected.
	 */
	public DeviceSelectionEvent(Device<?> selectedDevice) {
		this.selectedDevice = selectedDevice;
	}

	/**
	 * @return The selected Device.
	 */
	public Device<?> getSelectedDevice() {
		return selectedDevice;
	}

}
