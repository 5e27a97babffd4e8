/*
 * Fixes the offline DESFire credential data at a UID limit of 7 units and leaves reading from a
 * command or from given values to U8ArrayCredentialData.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinedesfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.U8ArrayCredentialData;

public class ApCmdOfflineDesFireCred extends U8ArrayCredentialData {

    private static final long serialVersionUID = -6524076932374704344L;

    /**
     * Passed as the size limit to both base constructors, so both construction paths apply it.
     */
    private static final byte MAX_UID_LENGTH = 7;

    public ApCmdOfflineDesFireCred(final ReadAperioCommand cmd) throws ServiceException {
        super(cmd, MAX_UID_LENGTH);
    }

    public ApCmdOfflineDesFireCred(ApCmdU8... values) {
        super(values, MAX_UID_LENGTH);
    }
}
