/*
 * Adds the current PAN id, when one can be read, to the lock held by a paired device session and
 * returns that same lock. A read failure is logged and skipped, so the caller still receives the
 * lock without the parameter.
 */
package com.assaabloy.stg.aperio.pap.service.operation;

import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ComHubSelector;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdBleMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.pairing.DeviceSession;
import com.assaabloy.stg.aperio.pap.service.pairing.PanIdReader;

import org.tinylog.Logger;

/**
 * Information retrieving operation for a paired device.
 */
public class PanIdFetchOperation implements CommandStep {
    private final PanIdReader panIdService;

    public PanIdFetchOperation(PanIdReader panIdService) {
        this.panIdService = panIdService;
    }

    public OnlineLock fetchInfo(DeviceSession pairing,
                                ComHubSelector hubsSelector) {
        return buildInfo(pairing);
    }

    private OnlineLock buildInfo(DeviceSession pairing) {
        OnlineLock l = pairing.getDevice();
        // The BLE address is read only to label the debug message if the PAN id read fails.
        ApCmdBleMacAddress mac = l.getBleMacAddress();
        fillPanIdForMac(l, pairing, mac);
        return l;
    }

    private void fillPanIdForMac(OnlineLock l, DeviceSession pairing, ApCmdBleMacAddress mac) {
        try {
            // An empty Optional leaves the parameter untouched; only a present value is stored
            // under the current PAN id parameter.
            panIdService.findPanId(pairing).ifPresent(panId -> l.setParam(ParamId.APCMD_PARAMID_INFO_UHF_CURRENT_PANID, panId));
        } catch (ServiceException e) {
            // Consume exception to enable processing of other information.
            Logger.debug(() -> "Could not fetch PanId for lock with BleMacAddress:" + mac);
        }
    }

    @Override
    public Object execute(com.assaabloy.stg.aperio.pap.service.session.DeviceSession session, ComHubSelector hubsSelector) {
        // The session must be a pairing DeviceSession or the cast throws.
        return fetchInfo((DeviceSession)session, hubsSelector);
    }
}
