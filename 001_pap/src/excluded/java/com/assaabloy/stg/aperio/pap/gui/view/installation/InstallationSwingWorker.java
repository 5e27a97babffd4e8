/*
 * Base class for installation workers that adds a controller reference to
 * RadioCommunicationSwingWorker. One constructor also takes a progress text key with parameters.
 * getInstallationPanel reads the controller's panel on each call, so it always returns the panel
 * most recently set.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;

abstract class InstallationSwingWorker<T, C extends AbstractDeviceService<?>>
        extends RadioCommunicationSwingWorker<T, C> {

    private final InstallationController controller;

    InstallationSwingWorker(UsefulWindowUtils progressHandler, C service, InstallationController controller) {
        super(progressHandler, service);
        this.controller = controller;
    }

    InstallationSwingWorker(UsefulWindowUtils progressHandler, C service, InstallationController controller,
            String progressKey, Object... progressKeyParams) {
        super(progressHandler, service, progressKey, progressKeyParams);
        this.controller = controller;
    }

    InstallationController getController() {
        return controller;
    }

    InstallationViewPanel getInstallationPanel() {
        return this.controller.getPanel();
    }
}
