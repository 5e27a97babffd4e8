package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.concurrent.ExecutionException;

/**
 * Factory reset of a hub: on full success it marks the device as in manufacture mode and unpairs
 * all its locks.
 */
class FactoryResetWorker2<C extends AbstractDeviceService<?>> extends ExecuteUpdateCommandsWorker<C> {

    private final DeviceInfo device;

    FactoryResetWorker2(AbstractInstallationActions<C> actions, UpdateCommand command,
            DeviceInfo device, String messageKey, Object... messageKeyParams) {
        super(actions, command, device, messageKey, messageKeyParams);
        this.device = device;
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        CommandResultList result = getResult();
        if (result.allSucceeded()) {
            device.setState(ApCmdSecurityMode.APCMD_SECMODE_MANUFACTURE);
            // The cast fails for any device that is not a ComHub.
            ComHub hub = (ComHub) device;
            // Unpairing while iterating may conflict if getPairedLocks returns the live collection
            // that unpair changes.
            hub.getPairedLocks().forEach(hub::unpair);
        }
        // The panel is updated even when some commands failed, showing the device as it is.
        getInstallationPanel().setDevice(device);
        getProgressDisplay().showPlainMessage(new UpdateResultPanel(getResult()),
                "wizard.page.device-update-result");
    }

    @Override
    public String toString() {
        return "FactoryResetSwingWorker";
    }
}
