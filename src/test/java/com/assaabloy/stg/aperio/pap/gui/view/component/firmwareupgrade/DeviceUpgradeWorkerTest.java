/*
 * Checks that a firmware upgrade worker run twice hands the service, each time, a plan whose
 * device update holds the same command chosen from a saved configuration. The service is replaced
 * by one that records the classes of the plan's commands in send order and sends nothing. The
 * configuration is saved through the shared controller before the worker is built. The worker is
 * then given an empty download list, one config index and time sync before either run.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.control.ConfigurationController;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.SerialLines;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.service.UsbCableCommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;
import com.assaabloy.stg.aperio.pap.service.firmwarescan.FirmwareUpgradePlan;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The device configuration step of a firmware upgrade, with the plan the worker hands to the
 * service taken instead of sent.
 */
class DeviceUpgradeWorkerTest {

    @Test
    void aSecondRunSendsTheSameChosenConfigurationCommand() throws Exception {
        SerialLines.openInstallation();
        UpdateCommand mask = new UpdateDeviceChannelMaskCommand(new ApCmdChannelMask(Arrays.asList(ApCmdChannel.CH_15)));
        UpdateCommand security = new UpdateSecurityModeCommand(ApCmdSecurityMode.APCMD_SECMODE_CUSTOMER);
        // Saves the configuration named "Night" with the channel mask at index 0 and the security
        // mode at index 1; the worker below is given the same name.
        ConfigurationController.INSTANCE.saveDeviceConfiguration(new DeviceConfiguration(Arrays.asList(mask, security), "Night"));

        List<Class<?>> sent = new ArrayList<>();
        UsbCableCommunicationService service = new UsbCableCommunicationService() {
            @Override
            public void upgradeFirmware(Device<?> device, FirmwareUpgradePlan plan, ListenerProxy listener) {
                // Assumes the worker put a device update result into the plan; the classes are
                // collected in the order they would be sent.
                plan.getDeviceUpdateResult().get().getAllUpdateCommandsSortedBySendOrder()
                        .forEach(command -> sent.add(command.getClass()));
            }
        };
        // The final "Night" argument matches the configuration name saved above.
        DeviceUpgradeWorker worker = new DeviceUpgradeWorker(service, new OfflineLock(),
                new SaveConfigurationComponent(new File("fw.afw"), Collections.emptyList(), null), null, "Night");
        worker.setDownloadList(Collections.emptyList());
        // Index 1 picks the second saved command, the security mode one, so the channel mask at
        // index 0 is expected to be left out.
        worker.setConfigIndexes(Collections.singletonList(1));
        worker.enableTimeSync();

        // as the lock step and then the hub step run the same worker
        worker.runInBackground();
        worker.runInBackground();

        // Two equal entries, one per run: the second run must choose the same command again rather
        // than send nothing or a different one.
        assertEquals(Arrays.asList(UpdateSecurityModeCommand.class, UpdateSecurityModeCommand.class), sent);
    }
}
