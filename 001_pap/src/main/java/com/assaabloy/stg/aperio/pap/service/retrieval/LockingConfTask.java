/*
 * Supplies a locking-settings retriever that stores its value as a device parameter keyed by
 * APCMD_PARAMID_CONF_LOCKING, instead of through a dedicated setter.
 */
package com.assaabloy.stg.aperio.pap.service.retrieval;

import com.assaabloy.stg.aperio.pap.service.lockdetailsretriever.LockDetailRetriever;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.service.session.OfflineLockSession;

/**
 * Retrieve locking settings.
 */
public class LockingConfTask extends LockDetailRetriever<ApCmdParamLocking> {
    /**
     * Package-private, so only code in this package can create it. createDefault is called once
     * per instance.
     */
    LockingConfTask() {
        super("Conf Locking",
              ApCmdParamLocking.createDefault(),
              (device, locking) -> device.addParameter(LegacyParamId.APCMD_PARAMID_CONF_LOCKING, locking),
              OfflineLockSession::retrieveParamLocking);
    }
}
