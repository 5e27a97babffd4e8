/*
 * Gathers information for a lock running its main application, choosing an online or offline path.
 * The radio interface version is read once from the USB device; if it supports the offline
 * feature, the lock's application mode decides the path, and otherwise the online path is taken.
 * The online path creates a pairing session, copies the physical location and an optional PAN id
 * onto its lock, and stamps the version onto the result. The offline path creates an unpairing
 * session and has the offline retriever fill its device over the hub selector.
 */
package com.assaabloy.stg.aperio.pap.service.operation;

import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.pairing.MainApplicationSession;
import com.assaabloy.stg.aperio.pap.service.pairing.PairingCommandFactory;
import com.assaabloy.stg.aperio.pap.service.pairing.PanIdReader;
import com.assaabloy.stg.aperio.pap.service.retrieval.OfflineInfoRetriever;

import org.tinylog.Logger;

/**
 * Information operation to retrieve information for a lock which is currently running main application.
 */
public class MainApplicationOperation implements CommandStep {
    /**
     * Creates both the pairing session for online locks and the unpairing session for offline
     * ones.
     */
    private final PairingCommandFactory infoFetcher;
    private final OfflineInfoRetriever offlineOperation;
    private final PanIdReader panIdService;

    public MainApplicationOperation(PairingCommandFactory infoFetcher,
                                    OfflineInfoRetriever offlineOperation,
                                    PanIdReader panIdService) {
        this.infoFetcher = infoFetcher;
        this.offlineOperation = offlineOperation;
        this.panIdService = panIdService;
    }

    public ExtendedDeviceInfo fetchLockInfo(MainApplicationSession usbDevice,
                                            ComHubSelector hubsSelector) {
        // Read once here and passed to the online builder, so the result carries the same version
        // that chose the path.
        ApCmdRfIfcVersion firmwareVersion = usbDevice.getDevice().getRfIfcVersion();
        if (firmwareVersion.isCompatibleWith(FirmwareFeature2.APCMD_VERSION_37_V3_OFFLINE)) {
            // Returns the lock's application mode used in the switch below.
            ApCmdAperioMainApplication aperioMainApplication = usbDevice.assertBatteryOk();
            switch (aperioMainApplication) {
                case ONLINE:
                    return buildOnlineInfo(usbDevice, firmwareVersion);
                case OFFLINE:
                    return fetchOfflineInfo(usbDevice, hubsSelector);
                default:
                    // Modes other than ONLINE and OFFLINE stop the operation with an error.
                    throw ErrorFactory.create("Unsupported Aperio Main Application: " + aperioMainApplication.name());
            }
        } else {
            return buildOnlineInfo(usbDevice, firmwareVersion);
        }

    }

    /**
     * Unlike the offline path, the version is set explicitly on the returned lock, after the PAN
     * id step.
     */
    private ExtendedDeviceInfo buildOnlineInfo(MainApplicationSession usbDevice,
                                               ApCmdRfIfcVersion firmwareVersion) {
        DeviceSession pairing = infoFetcher.createPairing(usbDevice);
        OnlineLock lock = pairing.getDevice();
        lock.setPhyLocation(pairing.getPhysicalLocation());
        fillPanId(lock, pairing);
        lock.setRfIfcVersion(firmwareVersion);
        return lock;
    }
    /**
     * A missing PAN id or a ServiceException while reading it leaves the parameter unset; the
     * failure is only logged at debug level with the BLE MAC so the rest of the info still
     * returns.
     */
    private void fillPanId(OnlineLock lock, DeviceSession pairing) {
        try {
            panIdService.findPanId(pairing).ifPresent(panId -> setPanId(lock, panId));
        } catch (ServiceException e) {
            // Consume exception to enable processing of other information.
            Logger.debug(() -> "Could not fetch PanId for lock with BLE mac address:" + lock.getBleMacAddress());
        }
    }

    private void setPanId(OnlineLock lock, ApCmdPanId panId) {
        lock.setParam(ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_PANID, panId);
    }

    private ExtendedDeviceInfo fetchOfflineInfo(MainApplicationSession usbDevice,
                                                ComHubSelector hubsSelector) {
        // The device is read back from this session after retrieve, so the retriever's writes are
        // what the caller sees.
        LockSession session = infoFetcher.createUnpairing(usbDevice);
        offlineOperation.retrieve(session, hubsSelector);
        return session.getDevice();
    }

    @Override
    public Object execute(com.assaabloy.stg.aperio.pap.service.session.DeviceSession session, ComHubSelector hubsSelector) {
        // Requires a MainApplicationSession; another session type makes the cast throw.
        return fetchLockInfo((MainApplicationSession)session, hubsSelector);
    }
}
