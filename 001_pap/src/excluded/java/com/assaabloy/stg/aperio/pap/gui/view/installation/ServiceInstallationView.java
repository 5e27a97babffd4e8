/*
 * Gives the inherited installation actions a UsbLockService and adds nothing of its own, so every
 * action comes unchanged from AbstractInstallationActions.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.ConfirmDialogFactory;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;

public class ServiceInstallationView extends AbstractInstallationActions<UsbLockService> {

    public ServiceInstallationView(UsbLockService service, ConfirmDialogFactory confirmFirmwareDialogFactory, UsefulWindowUtils dialogHelper) {
        super(service, confirmFirmwareDialogFactory, dialogHelper);
    }
}
