/*
 * Loads the locking configuration parameter for a ComHub. It applies to every device.
 */
package com.assaabloy.stg.aperio.pap.service.details;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.service.session.BleSession;

public class LockingConfDetail extends DetailRetriever<ApCmdParamLocking> {

    LockingConfDetail() {
        // The lambda stores the value as a generic parameter under APCMD_PARAMID_CONF_LOCKING. The
        // fallback comes from ApCmdParamLocking.empty(), which is called once when this retriever
        // is built.
        super("Conf Locking", ApCmdParamLocking.empty(), (ComHub lock, ApCmdParamLocking data) ->
                        lock.setParameter(ParamId.APCMD_PARAMID_CONF_LOCKING, data),
                BleSession::getLockingConf);
    }

}
