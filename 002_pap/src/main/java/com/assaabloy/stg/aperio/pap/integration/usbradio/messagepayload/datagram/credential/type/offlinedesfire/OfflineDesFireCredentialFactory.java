/*
 * Creates the base factory for STD_OFFLINE_DESFIRE; its createCredential override returns the
 * result of createDesFireCredential, which parses the command into an
 * ApCmdOfflineDesFireCredential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinedesfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;

public class OfflineDesFireCredentialFactory extends ApCmdCredentialFactory {

    public OfflineDesFireCredentialFactory() {
        super(ApCmdCredType.STD_OFFLINE_DESFIRE);
    }

    /**
     * Returns the concrete type, so code in the package can use it without a cast; a
     * ServiceException from parsing passes through unchanged.
     */
    protected ApCmdOfflineDesFireCredential createDesFireCredential(final ReadAperioCommand cmd) throws ServiceException {
        return new ApCmdOfflineDesFireCredential(cmd);
    }

    @Override
    protected ApCmdCredential createCredential(final ReadAperioCommand cmd) throws ServiceException {
        return createDesFireCredential(cmd);
    }
}
