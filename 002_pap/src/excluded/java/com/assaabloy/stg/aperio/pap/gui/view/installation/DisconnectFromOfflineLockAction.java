/*
 * Toolbar action that asks the controller to start disconnecting from the offline lock when
 * triggered.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import java.awt.event.ActionEvent;

final class DisconnectFromOfflineLockAction extends ControllerAction {

    private DisconnectFromOfflineLockAction(final String nameKey, final String shortDescKey, final InstallationController controller) {
        super(nameKey, shortDescKey, controller);
    }

    /**
     * The private constructor forces use of this factory, which fills in the name and description
     * keys and runs initialize() before the action reaches a button.
     */
    static DisconnectFromOfflineLockAction createDisconnectAction(final InstallationController controller) {
        DisconnectFromOfflineLockAction action = new DisconnectFromOfflineLockAction(
                "disconnect.action.name", "disconnect.action.description", controller);
        action.initialize();
        return action;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.startDisconnect();
    }
}
