package com.assaabloy.stg.aperio.pap.gui.view.event.listener;

import com.assaabloy.stg.aperio.pap.gui.view.event.ModelChangeEvent;

import java.util.EventListener;

/**
 * Listens to ModelChangeEvents.
 */
@FunctionalInterface
public interface ModelChangeEventListener extends EventListener {

	/**
	 * Called when the event occurs.
	 *
	 * @param event Object with information about the event.
	 */
	void modelChanged(ModelChangeEvent event);

}
