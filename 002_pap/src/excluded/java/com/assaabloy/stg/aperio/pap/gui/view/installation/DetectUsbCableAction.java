/*
 * Toolbar action that asks the controller to start detecting locks attached by USB cable when
 * triggered.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import java.awt.event.ActionEvent;

final class DetectUsbCableAction extends ControllerAction {

    private DetectUsbCableAction(String nameKey, String shortDescKey, final InstallationController controller) {
        super(nameKey, shortDescKey, controller);
    }

    /**
     * The constructor is private, so callers must use this factory, which runs initialize() before
     * the action is handed to a button.
     */
    static DetectUsbCableAction createDetectUsbCableAction(final InstallationController controller) {
        DetectUsbCableAction action = new DetectUsbCableAction("detect.action.name", "detect.action.description", controller);
        action.initialize();
        return action;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.startDetectUsbCable();
    }
}
