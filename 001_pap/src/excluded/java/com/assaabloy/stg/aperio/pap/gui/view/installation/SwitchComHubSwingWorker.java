package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.service.ComHubService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Switches a hub to another PCB id in the background, then reads that hub back so the device table
 * shows its new state.
 */
class SwitchComHubSwingWorker extends DeviceActionTask {
    private final ComHub comHub;
    private final ApCmdHwVersion hwVersion;
    private final ApCmdPcbId firmwareVersion;

    SwitchComHubSwingWorker(UsbRadioInstallationViewController installationView, ComHub comHub, ApCmdHwVersion hwVersion, ApCmdPcbId firmwareVersion) {
        super(installationView, "progressbar-text.switch.comhub", comHub.getFirmwareName(), firmwareVersion.toString());
        this.comHub = comHub;
        this.hwVersion = hwVersion;
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Runs off the event thread. The switch must finish before the read, or the read would return
     * the hub's old identity.
     */
    @Override
    protected List<ComHub> blockedMessage() {
        ((ComHubService) getService()).switchPcbId(comHub, hwVersion, firmwareVersion, getRadio());
        return ((ComHubService) getService()).readComHubs(getRadio(), Arrays.asList(comHub));
    }

    @Override
    protected void handleResult() throws ExecutionException, InterruptedException {
        // readComHubs was given a one-element list, so the first entry is taken as the switched
        // hub.
        ComHub updatedComHub = (ComHub) ((List<?>) getResult()).get(0);

        List<ComHub> comHubList = mergeComHubs(updatedComHub);
        getDeviceTable().setDevices(comHubList);
        getDeviceTable().selectDevice(updatedComHub);

        getProgressDisplay().showInfo(successMessage(), "switch.comhub.success.dialog.title");
    }

    private String successMessage() {
        return ResourceBundlePAP.TRANSLATOR.translate("switch.comhub.success.dialog.message", comHub.getFirmwareName(), firmwareVersion.toString());
    }

    /**
     * Rebuilds the table list from snapshots and puts the freshly read hub in place of the row
     * with the same address. Duplicate snapshots are dropped, so each hub appears once.
     */
    private List<ComHub> mergeComHubs(ComHub newComHub) {
        List<ComHub> comHubList = new ArrayList<>();
        getDeviceTable().getDevices().stream()
        .map(d -> (ComHub)d.snapshot())
        .filter(d -> !comHubList.contains(d))
        .forEach(d -> {
            if (d.getAddress().equals(newComHub.getAddress())) {
                comHubList.add(newComHub);
            } else {
                comHubList.add(d);
            }
        });
        return comHubList;
    }

    @Override
    public String toString() {
        // The name differs from the class name; the string is kept as it stands.
        return "SwitchPcbIdComHubSwingWorker";
    }    
}
