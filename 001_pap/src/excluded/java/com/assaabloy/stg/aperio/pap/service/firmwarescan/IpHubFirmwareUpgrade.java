/*
 * Upgrades an IP hub's firmware in a fixed order: reboot the hub, wait for it to answer pings
 * under a retry policy, reconnect, send the firmware file over TFTP to the hub's address, then
 * check compatibility and apply the upgrade. Progress goes to the selector at 20, 40 and 60 out of
 * 100 before each phase, and at 100 when done. The file, the target MCU identifier and the image
 * version all come from the upgrade context given at construction.
 */
package com.assaabloy.stg.aperio.pap.service.firmwarescan;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.Version;
import com.assaabloy.stg.aperio.pap.common.TimeoutConfiguration;
import com.assaabloy.stg.aperio.pap.firmwareupgrade.FirmwareTftpClient;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.FormattedMessage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdReset;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;
import org.tinylog.Logger;

public class IpHubFirmwareUpgrade extends AbstractFirmwareUpgrade {
    /**
     * One TFTP client belongs to each upgrade object.
     */
    private final FirmwareTftpClient firmwareTransfer = new FirmwareTftpClient();
    private static final int PROGRESS_START = 20;
    private static final int PROGRESS_TRANSFER = 40;
    private static final int PROGRESS_VERIFY = 60;
    private static final int MAX_PROGRESS = 100;
    private final UpgradeContext context;


    public IpHubFirmwareUpgrade(final UpgradeContext context, final AbstractSession<?> session) {
        super(session);

        this.context = context;
    }

    public Void upgrade(final ComHubSession pairingService, final ComHubSelector usbRadio) {

        Logger.trace(() -> "Resetting IP Hub Comhub");
        // After this reboot, the ping below waits for the hub to come back, using the IP hub
        // timings for the first wait, the sleep between retries and the retry count.
        pairingService.resetSystem(ApCmdReset.APCMD_RESET_REBOOT);
        usbRadio.reportProgress(new FormattedMessage(PROGRESS_START, MAX_PROGRESS, "ip.hub.firmware.upgrade.restart.message"));
        pairingService.sendPing(new RetryPolicy(TimeoutConfiguration.IPHUB_UPGRADE_WAIT_TIME_BEFORE_FIRST_PING,
                                TimeoutConfiguration.IPHUB_UPGRADE_SLEEPTIME_BETWEEN_RETRIES,
                                TimeoutConfiguration.IPHUB_UPGRADE_NUMBER_OF_RETRIES),
                                "service-exception.waiting.for.device.reset.ip.hub.restart.problems");
        // The session reconnects only once the ping wait has returned, before the device settings
        // are read for the transfer address.
        pairingService.connect();

        usbRadio.reportProgress(new FormattedMessage(PROGRESS_TRANSFER, MAX_PROGRESS, "ip.hub.firmware.upgrade.verify.connectivity.and.transferring.file.message"));

        Logger.trace(() -> "Transferring firmware file");
        // The session's device is cast to IP settings, and the address chosen from them is passed
        // to the TFTP client as a string.
        IpSettings ipSettings = (IpSettings)pairingService.getDevice();
        firmwareTransfer.sendFirmware(context.getFile(), getIpAddress(ipSettings).toString());

        usbRadio.reportProgress(new FormattedMessage(PROGRESS_VERIFY, MAX_PROGRESS, "ip.hub.firmware.upgrade.verification"));

        isIncompatible(pairingService, context.getVersion());
        // The upgrade is applied with the MCU identifier from the context and a version derived
        // from the context's image config.
        applyUpgrade(pairingService, context.getVersion(), getFirmwareVersion());

        usbRadio.reportProgress(new FormattedMessage(MAX_PROGRESS, MAX_PROGRESS));
        return null;
    }

    private Version getFirmwareVersion() {
        // The version is built from the context's config on each call and is not cached.
        return FirmwareVersionFactory.forImage(context.getConfig());
    }

    // The alternative address applies only when the firmware supports DHCP and it is switched on.
    private ApCmdIpAddress getIpAddress(final IpSettings ipSettings) {
        if (supportsDhcp(ipSettings) && ipSettings.isDhcpEnabled()) {
            return ipSettings.getAltIpAddress();
        }

        return ipSettings.getIpAddress();
    }

    /**
     * DHCP support is judged by the IP hub DHCP feature against the value the settings report from
     * getEnableDhcp.
     */
    private boolean supportsDhcp(final IpSettings ipSettings) {
        return AperioFeature.IP_HUB_DHCP_ENABLE.isEnabledFor(ipSettings.getEnableDhcp());
    }

    /**
     * Assumes the session is a ComHubSession; other session types fail on the cast.
     */
    @Override
    public Object execute(final DeviceSession session, final ComHubSelector usbRadio) {
        return upgrade((ComHubSession) session, usbRadio);
    }
}
