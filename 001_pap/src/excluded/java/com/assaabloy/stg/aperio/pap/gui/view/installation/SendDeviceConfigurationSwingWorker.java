/*
 * Sends the selected configuration to a device and then shows the command results. runInBackground
 * builds the filtered selected commands and adds door info commands and any missing commands. It
 * then moves multiple-RFID commands into a separate list, which also receives disable commands and
 * expanded multiple-RFID commands. Both lists go into a DeviceUpdate, which the service turns into
 * results over the radio. handleResult refreshes the controller before it opens a result page with
 * those results.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.gui.util.DialogContent;
import com.assaabloy.stg.aperio.pap.gui.view.installation.configcheck.InstallationCollections;
import com.assaabloy.stg.aperio.pap.service.AbstractDeviceService;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultList;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMultipleRfidCommand;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

/**
 * Sends the selected configuration to a device and shows the result.
 */
class SendDeviceConfigurationSwingWorker<C extends AbstractDeviceService<?>> extends DeviceActionTask {

    private final DeviceInfo device;
    private final DeviceConfiguration configuration;

    SendDeviceConfigurationSwingWorker(final AbstractInstallationActions<C> host, final DeviceInfo device,
                                              final DeviceConfiguration configuration) {
        super(host, "wizard.page.device-update");
        this.device = device;
        this.configuration = configuration;
    }

    @Override
    protected CommandResultList runInBackground() {
        List<UpdateCommand> baseCommands = UpdateCommandFilter.filter(
                UpdateCommandFilter.filter((Collection<UpdateCommand>) configuration.getSelectedUpdateCommands(), device), device);

        baseCommands = OfflineDoorInfoCommands.addDoorInfoCommands(baseCommands, device);
        // Adds commands to baseCommands in place, so they are present when the RFID commands are
        // split off next.
        InstallationCollections.addMissingCommands(baseCommands, device);
        List<UpdateCommand> multipleRfidCommands = extractRfidCommands(baseCommands);
        MultipleRfidCommands.fillDisableRfidCommands(multipleRfidCommands, device);
        // Expanded commands are appended after the disable commands already filled into the list.
        multipleRfidCommands.addAll(MultipleRfidCommands.expandMultipleRfid(baseCommands, device));

        DeviceUpdate deviceUpdate = DeviceUpdate.create();
        deviceUpdate.setCommands(baseCommands);
        deviceUpdate.setMultipleRfidCommands(multipleRfidCommands);
        return getService().buildCommands(device, deviceUpdate, getRadio());
    }

    /**
     * Moves every UpdateMultipleRfidCommand out of the given list and returns them. For base [A,
     * R1, B, R2] it returns [R1, R2] and leaves [A, B]. removeAll compares by equals, so any other
     * command equal to an extracted one is removed too.
     */
    private List<UpdateCommand> extractRfidCommands(List<UpdateCommand> baseCommands) {
        List<UpdateCommand> multipleRfidCommands = baseCommands.stream()
                .filter(c -> c instanceof UpdateMultipleRfidCommand)
                .collect(Collectors.toList());
        baseCommands.removeAll(multipleRfidCommands);
        return multipleRfidCommands;
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // The controller is refreshed before the result page opens.
        getController().refreshAll();
        getDialogHelper().showDialogContent((DialogContent) new DeviceUpdateResultPage((CommandResultList) getResult()));
    }

    @Override
    public String toString() {
        return "SendDeviceConfigurationSwingWorker";
    }
}
