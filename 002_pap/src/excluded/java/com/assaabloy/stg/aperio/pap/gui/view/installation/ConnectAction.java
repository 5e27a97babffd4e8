/*
 * Swing action that asks the installation controller to start loading when it fires. Instances
 * come only from create, which calls initialize on the new action before returning it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import java.awt.event.ActionEvent;

final class ConnectAction extends ControllerAction {

	private ConnectAction(final String name, final String shortDescription, final InstallationController controller) {
		super(name, shortDescription, controller);
	}

	static ConnectAction create(final InstallationController controller) {
		final ConnectAction connectAction = new ConnectAction("connect.action.name", "connect.action.description", controller);
		connectAction.initialize();

		return connectAction;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		controller.startLoad();
	}
}
