/*
 * Base for installation workers. It keeps the controller alongside the dialogs and service handed
 * to RadioCommandSwingWorker, and gives subclasses the controller and its current view. The
 * optional progress text key and parameters go straight to the superclass.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.Dialogs;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;

abstract class InstallationSwingWorkerBase<T, C extends AbstractLockService<?>> extends RadioCommandSwingWorker<T, C> {

    private final InstallationController controller;

    InstallationSwingWorkerBase(final Dialogs context, final C service, final InstallationController controller) {
        super(context, service);
        this.controller = controller;
    }

    InstallationSwingWorkerBase(final Dialogs context, final C service, final InstallationController controller, String progressbarTextKey, Object... params) {
        super(context, service, progressbarTextKey, params);
        this.controller = controller;
    }

    /**
     * Returns the controller passed to the constructor.
     */
    InstallationController createWorker() {
        return controller;
    }

    /**
     * The view is read from the controller on each call rather than stored, so it follows the
     * latest setView.
     */
    InstallationView getInstallationView() {
        return controller.getView();
    }
}
