/*
 * Base for background radio tasks started by the installation actions; it takes the dialog helper
 * and service from the actions object and exposes that object and its view to subclasses.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

/**
 * Task performed for a device on behalf of the installation actions.
 */
abstract class DeviceActionTask<T, C extends AbstractDeviceService<?>> extends RadioCommunicationSwingWorker<T, C> {

	private final AbstractInstallationActions<C> actions;

	DeviceActionTask(AbstractInstallationActions<C> actions, String progressbarTextKey, Object... textArguments) {

		// The progress text key and its arguments go straight to the superclass.
		super(actions.getDialogs(), actions.getService(), progressbarTextKey, textArguments);
		this.actions = actions;
	}

	AbstractInstallationActions<C> getActions() {
		return actions;
	}

	InstallationViewPanel getView() {
		return actions.getView();
	}
}
