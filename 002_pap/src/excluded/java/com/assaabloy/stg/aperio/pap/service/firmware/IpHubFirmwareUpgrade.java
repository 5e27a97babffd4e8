/*
 * Upgrades IP Hub firmware over a ComHubService session. It reboots the hub, waits for it to
 * answer pings, reconnects and uploads the file to the controller's address. It then reads the
 * device details back and checks the reported version against one derived from the device model.
 * Progress goes to the listener at 20, 40, 60 and finally 100 out of 100. execute casts the
 * session to ComHubService, so only such sessions can be used.
 */
package com.assaabloy.stg.aperio.pap.service.firmware;

import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;

import com.assaabloy.stg.aperio.pap.domain.lock.Controller;
import com.assaabloy.stg.aperio.pap.util.iphub.IpHubFirmwareClient;
import com.assaabloy.stg.aperio.pap.integration.usbradio.RadioMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.StateListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.VersionPredicate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;
import com.assaabloy.stg.aperio.pap.service.session.SessionOpener;

import org.tinylog.Logger;

/**
 * Update for IP Hub firmware
 */
public class IpHubFirmwareUpgrade extends AbstractFirmwareUpgrade {

    /**
     * Each progress constant is a point out of progressTotal that is sent in a RadioMessage. For
     * example, progressTransfer shows as 40 of 100.
     */
    private static final int progressTotal = 100;
    private static final int progressReset = 20;
    private static final int progressTransfer = 40;
    private static final int progressVerify = 60;

    /**
     * Each upgrade instance creates and owns its own upload client.
     */
    private final IpHubFirmwareClient client = new IpHubFirmwareClient();

    private final FirmwareUpgradeParams params;

    public IpHubFirmwareUpgrade(FirmwareUpgradeParams params, SessionOpener<?> sessionOpener) {
        super(sessionOpener);
        this.params = params;
    }

    public Void upgrade(ComHubService comHub, StateListener listener) {
        Logger.trace(() -> "Resetting IP Hub Comhub");
        // The reboot must happen before the ping wait below, which waits for the hub to come back.
        comHub.systemReset(ApCmd.APCMD_RESET_REBOOT);
        listener.onStateChange(new RadioMessage(
                progressReset,
                progressTotal,
                "ip.hub.firmware.upgrade.restart.message"));

        // Pings under the IP Hub timeout settings: an initial wait, then retries spaced by the
        // sleep time up to the configured count. The second argument is a message key used if the
        // hub does not respond.
        comHub.sendPing(new PingRetryConfig(
                TimeoutConfiguration.IPHUB_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
                TimeoutConfiguration.IPHUB_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
                TimeoutConfiguration.IPHUB_UPGRADE_NUMBER_OF_RETRIES
        ), "service-exception.waiting.for.device.reset.ip.hub.restart.problems");

        // Reconnects after the reboot so that the device details and the later verification go
        // through a live session.
        comHub.connect();

        listener.onStateChange(new RadioMessage(progressTransfer, progressTotal,
                "ip.hub.firmware.upgrade.verify.connectivity.and.transferring.file.message"));

        Logger.trace(() -> "Transferring firmware file");
        // The session's device must be a Controller; any other type throws ClassCastException
        // before the upload.
        Controller controller = (Controller) comHub.getDevice();
        client.uploadFirmware(params.getFile(), selectIpAddress(controller).toString());

        listener.onStateChange(new RadioMessage(progressVerify, progressTotal, "ip.hub.firmware.upgrade.verification"));
        // Details are read before validateVersion runs, so the check uses values reported after
        // the upload.
        retrieveDetails(comHub, params.getMcuId());
        validateVersion(comHub, params.getMcuId(), resolveFirmwareVersion());

        // Final progress message without a text key, marking completion at 100 of 100.
        listener.onStateChange(new RadioMessage(progressTotal, progressTotal));

        return null;
    }

    private VersionPredicate resolveFirmwareVersion() {
        return FirmwareVersionResolver.toFirmwareVersion(params.getDeviceModel());
    }

    private ApCmdIpAddress selectIpAddress(Controller controller) {
        // The DHCP address is used only when the firmware supports the DHCP feature and the
        // controller holds a DHCP address. If either is missing, the static address is used, for
        // example when the firmware lacks the feature even though a DHCP address is present.
        if (isDhcpEnabled(controller) && controller.hasDhcpIpAddress()) {
            return controller.getDhcpIpAddress();
        }

        return controller.getIpAddress();
    }

    private boolean isDhcpEnabled(Controller controller) {
        return FirmwareFeature.IP_HUB_DHCP_ENABLE.isSupported(controller.getFirmwareVersion());
    }

    @Override
    public Object execute(AbstractDeviceSession session, StateListener listener) {
        return upgrade((ComHubService) session, listener);
    }

}
