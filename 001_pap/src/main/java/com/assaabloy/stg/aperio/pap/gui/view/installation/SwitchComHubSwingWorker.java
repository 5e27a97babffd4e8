/*
 * Switches a hub to another PCB id over the USB radio and then re-reads that hub's details, so the
 * hub shown afterwards is the one it now reports. communicate casts the service to
 * UsbRadioCommunicationService, so the controller must supply that type. showResultInGui puts the
 * re-read hub into the visible hub list, moves the panel to its online-connected state with that
 * list, and shows a success dialog.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.service.UsbRadioCommunicationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

class SwitchComHubSwingWorker extends CommunicationSwingWorker<List<ComHub>> {
    private final UsbRadioInstallationViewController installationView;
    private final ComHub comHub;
    private final ApCmdHwVersion hwVersion;
    private final ApCmdPcbId firmwareVersion;

    SwitchComHubSwingWorker(UsbRadioInstallationViewController installationView, ComHub comHub, ApCmdHwVersion hwVersion, ApCmdPcbId firmwareVersion) {
        super(installationView.getUsefulWindowUtils(), installationView.getCommunicationService(), "progressbar-text.switch.comhub", comHub.getName(), firmwareVersion.toString());
        this.installationView = installationView;
        this.comHub = comHub;
        this.hwVersion = hwVersion;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    protected List<ComHub> communicate() throws ServiceException {
        ((UsbRadioCommunicationService) getCommunicationService()).switchPcbId(comHub, hwVersion, firmwareVersion, getListenerProxy());
        // Asks for details of just this one hub, so the returned list is expected to hold it at
        // index 0.
        return ((UsbRadioCommunicationService) getCommunicationService()).retrieveDetailInfoFromComHubs(getListenerProxy(), Arrays.asList(comHub));
    }

    @Override
    protected void showResultInGui() throws ExecutionException, InterruptedException {
        // An empty result list would throw here, before any view change.
        ComHub updatedComHub = (ComHub) ((List<?>) getResult()).get(0);

        List<ComHub> comHubList = mergeComHubs(updatedComHub);
        // The view selects again the row that was selected before.
        installationView.getInstallationViewPanel().changeToUsbRadioOnlineConnectedAndUsbCableEnabledState(comHubList);

        getUsefulWindowUtils().showSuccessDialogForMessage(successMessage(), "switch.comhub.success.dialog.title");
    }

    private String successMessage() {
        return ResourceBundlePAP.TRANSLATOR.translate("switch.comhub.success.dialog.message", comHub.getName(), firmwareVersion.toString());
    }

    /**
     * Builds the hub list from the visible online devices, each reduced to its connection device.
     * A hub already in the list is skipped, so first-seen order is kept. The hub whose UHF address
     * matches the updated one is replaced by it. Example: rows on hubs A, A, B with B updated give
     * [A, updated B].
     */
    private List<ComHub> mergeComHubs(ComHub newComHub) {
        List<ComHub> comHubList = new ArrayList<>();
        installationView.getInstallationViewPanel().getVisibleOnlineDevices().stream()
        .map(d -> (ComHub) d.getConnectionDevice())
        .filter(d -> !comHubList.contains(d))
        .forEach(d -> {
            if (d.getUhfAddress().equals(newComHub.getUhfAddress())) {
                comHubList.add(newComHub);
            } else {
                comHubList.add(d);
            }
        });
        return comHubList;
    }

    @Override
    public String toString() {
        return "SwitchPcbIdComHubSwingWorker";
    }    
}
