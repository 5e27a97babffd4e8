/*
 * Fixes the offline Mifare Classic credential data at a UID limit of 4 units and leaves reading
 * from a command or from given values to U8ArrayCredentialData.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinemifareclassic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.U8ArrayCredentialData;

public class ApCmdOfflineMifareClassicCred extends U8ArrayCredentialData {

    private static final long serialVersionUID = 2296418992454429395L;

    /**
     * Passed as the size limit to both base constructors, so both construction paths apply it.
     */
    private static final byte MAX_UID_LENGTH = 4;

    public ApCmdOfflineMifareClassicCred(final ReadAperioCommand cmd) throws ServiceException {
        super(cmd, MAX_UID_LENGTH);
    }

    public ApCmdOfflineMifareClassicCred(ApCmdU8... values) {
        super(values, MAX_UID_LENGTH);
    }
}
