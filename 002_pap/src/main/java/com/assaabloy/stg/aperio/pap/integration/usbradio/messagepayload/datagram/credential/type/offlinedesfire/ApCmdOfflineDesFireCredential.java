/*
 * Pairs the STD_OFFLINE_DESFIRE credential type with its data and converts it to the domain
 * OfflineDesFireCredential. One constructor parses the data from a command and may throw
 * ServiceException; the other builds it from given values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinedesfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.offlinedesfire.OfflineDesFireCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;

public class ApCmdOfflineDesFireCredential extends ApCmdCredential<ApCmdOfflineDesFireCred> {

    private static final long serialVersionUID = 2642479360428046455L;

    public ApCmdOfflineDesFireCredential(final ReadAperioCommand cmd) throws ServiceException {
        super(ApCmdCredType.STD_OFFLINE_DESFIRE, new ApCmdOfflineDesFireCred(cmd));
    }

    public ApCmdOfflineDesFireCredential(ApCmdU8... values) {
        super(ApCmdCredType.STD_OFFLINE_DESFIRE, new ApCmdOfflineDesFireCred(values));
    }

    /**
     * Builds the domain credential from getData of the stored data; toCredential only delegates
     * here, so the two always agree.
     */
    public OfflineDesFireCredential createDomainCredential() {
        ApCmdOfflineDesFireCred desFire = getCredentialData();
        return new OfflineDesFireCredential(desFire.getData());
    }

    @Override
    public OfflineDesFireCredential toCredential() {
        return createDomainCredential();
    }
}
