/*
 * Sends a lock's identification changes as a device task. runInBackground builds one DeviceUpdate
 * from the commands the DoorConfiguration derives for the lock and sends it through the service
 * over the radio. When asked to, it also writes the door configuration back to storage.
 * handleResult then refreshes the device table and shows the results in an UpdateResultPanel with
 * a success message.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.standalonelock.DoorConfiguration;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.tinylog.Logger;

class UpdateLockIdentificationSwingWorker<C extends AbstractDeviceService<?>> extends DeviceActionTask {

    private final DoorConfiguration doorConfiguration;
    private final OfflineLock identificationData;
    /**
     * When false, the lock is updated but the stored door configuration is left as it was.
     */
    private final boolean synchronizeRepository;

    UpdateLockIdentificationSwingWorker(AbstractInstallationActions<C> installationView, DoorConfiguration doorConfiguration, OfflineLock lockIdentificationData, boolean synchronizeRepository) {
        super(installationView, "doc.progressbar.text.change.lock.identification");
        this.doorConfiguration = doorConfiguration;
        identificationData = lockIdentificationData;
        this.synchronizeRepository = synchronizeRepository;
    }

    @Override
    protected CommandResultList runInBackground() {

        DeviceUpdate updateToBeSent = DeviceUpdate.create();
        List<UpdateCommand> updateCommandsToBeExecuted = doorConfiguration.getUpdateCommandsToBeExecuted(identificationData);
        updateToBeSent.addCommands(updateCommandsToBeExecuted);

        CommandResultList results = getService().sendUpdate(identificationData, updateToBeSent, getRadio());
        // Storage is synchronized only when the flag is set and postExecute accepts these results.
        // In every case the results are still returned and shown.
        if(synchronizeRepository) {
            Logger.trace(()->"Synchronizing lock identification data in the repository");
            if(doorConfiguration.postExecute(identificationData, results)) {
                ConfigurationStorage.getInstance().synchronizeDoorConfiguration(doorConfiguration);
            }
        }
        return results;
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        getDeviceTable().refresh();
        // The cast holds because getResult yields what runInBackground returned.
        getProgressDisplay().showResult(new UpdateResultPanel((CommandResultList) getResult()), "doc.progressbar.text.change.lock.identification.success");
    }

    @Override
    public String toString() {
        return "UpdateLockIdentificationDataSwingWorker";
    }
}
