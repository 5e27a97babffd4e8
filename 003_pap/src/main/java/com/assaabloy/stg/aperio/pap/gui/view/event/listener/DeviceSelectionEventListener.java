package com.assaabloy.stg.aperio.pap.gui.view.event.listener;

import com.assaabloy.stg.aperio.pap.gui.view.event.DeviceSelectionEvent;

import java.util.EventListener;

/**
 * Listens to a DeviceSelectionEvents.
 */
@FunctionalInterface
public interface DeviceSelectionEventListener extends EventListener {

	/**
	 * Called when the event occurs.
	 *
	 * @param event Object with information about the event
	 */
	void deviceSelected(DeviceSelectionEvent event);

}
