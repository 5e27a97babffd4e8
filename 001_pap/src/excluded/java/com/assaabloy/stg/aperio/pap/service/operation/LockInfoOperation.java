/*
 * Reads information about a lock running its main application and returns it as extended device
 * info. fetchLockInfo picks the path from the lock's radio interface version and, where supported,
 * its reported application mode. The online path builds a device session through the proxy factory
 * and copies its MAC address, physical location, channel mask, status flags and, if available, PAN
 * id onto the lock. The offline path builds a lock session and lets the offline retriever fill it
 * in over the hub selector.
 */
package com.assaabloy.stg.aperio.pap.service.operation;

import com.assaabloy.stg.aperio.pap.domain.device.DeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdAperioMainApplication;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdPanId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.UhfMacAddress;
import com.assaabloy.stg.aperio.pap.service.pairing.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.LockSession;
import com.assaabloy.stg.aperio.pap.service.pairing.MainApplicationSession;
import com.assaabloy.stg.aperio.pap.service.pairing.PanIdReader;
import com.assaabloy.stg.aperio.pap.service.pairing.ProxyFactory;
import com.assaabloy.stg.aperio.pap.service.retrieval.OfflineLockRetriever;

import org.tinylog.Logger;

public class LockInfoOperation implements CommandStep {
    private final ProxyFactory lockService;
    private final OfflineLockRetriever offlineOperation;
    private final PanIdReader panIdService;


    public LockInfoOperation(ProxyFactory lockService,
                             OfflineLockRetriever offlineOperation,
                             PanIdReader panIdService) {
        this.lockService = lockService;
        this.offlineOperation = offlineOperation;
        this.panIdService = panIdService;
    }

    public ExtendedDeviceInfo fetchLockInfo(MainApplicationSession usbDevice,
                                            ComHubSelector hubsSelector) {
        // Older firmware lacking this feature is always treated as online, without asking for the
        // application mode.
        if (usbDevice.getDevice().getRfIfcVersion().isCompatibleWith(FirmwareFeature2.APCMD_VERSION_37_V3_OFFLINE)) {
            // Yields the main application mode; only ONLINE and OFFLINE have a branch here.
            ApCmdAperioMainApplication aperioMainApplication = usbDevice.assertBatteryOk();
            switch (aperioMainApplication) {
                case ONLINE:
                    return buildLockInfo(usbDevice);
                case OFFLINE:
                    return fetchOfflineInfo(usbDevice, hubsSelector);
                default:
                    // Any other mode, such as one added to the enum later, fails with an error
                    // rather than guessing a path.
                    throw ErrorFactory.create("Unsupported Aperio Main Application: " + aperioMainApplication.name());
            }
        } else {
            return buildLockInfo(usbDevice);
        }

    }

    /**
     * Each getter on the pairing session is read in turn, and the same OnlineLock from the session
     * is updated in place and returned.
     */
    private ExtendedDeviceInfo buildLockInfo(MainApplicationSession usbDevice) {
        DeviceSession pairing = lockService.createDeviceSession(usbDevice);
        OnlineLock l = pairing.getDevice();
        UhfMacAddress mac = pairing.getMacAddress();
        l.setUhfMacAddress(mac);
        l.setPhyLocation(pairing.getPhysicalLocation());
        l.setChannelMask(pairing.getChannelMask());
        l.setFlags(pairing.getStatusFlags());
        fillPanId(l, pairing, mac);
        return l;
    }

    /**
     * A PAN id is optional: an empty result leaves the parameter unset, and a ServiceException is
     * logged at debug level with the MAC, so the lock info is still returned.
     */
    private void fillPanId(OnlineLock l, DeviceSession pairing, UhfMacAddress mac) {
        try {
            panIdService.findPanId(pairing).ifPresent(panId -> setPanId(l, panId));
        } catch (ServiceException e) {
            // Consume exception to enable processing of other information.
            Logger.debug(() -> "Unable to fetch PanId for lock with Mac address:" + mac);
        }
    }

    private void setPanId(DeviceInfo l, ApCmdPanId panId) {
        l.setParam(ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_PANID, panId);
    }

    /**
     * The returned device is whatever the retriever has written into the session, so retrieve must
     * finish before getDevice is read.
     */
    private ExtendedDeviceInfo fetchOfflineInfo(MainApplicationSession usbDevice,
                                                ComHubSelector hubsSelector) {
        LockSession session = lockService.createLockSession(usbDevice);
        offlineOperation.retrieve(session, hubsSelector);
        return session.getDevice();
    }

    @Override
    public Object execute(com.assaabloy.stg.aperio.pap.service.session.DeviceSession session, ComHubSelector hubsSelector) {
        // The generic session is cast to MainApplicationSession, so callers must pass that type or
        // get ClassCastException.
        return fetchLockInfo((MainApplicationSession)session, hubsSelector);
    }
}
