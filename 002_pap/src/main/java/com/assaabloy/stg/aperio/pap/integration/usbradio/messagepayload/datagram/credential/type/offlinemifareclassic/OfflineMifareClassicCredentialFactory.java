/*
 * Creates the base factory for STD_OFFLINE_MFC; its createCredential override returns the result
 * of createMifareClassicCredential, which parses the command into an
 * ApCmdOfflineMifareClassicCredential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinemifareclassic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;

public class OfflineMifareClassicCredentialFactory extends ApCmdCredentialFactory {

    public OfflineMifareClassicCredentialFactory() {
        super(ApCmdCredType.STD_OFFLINE_MFC);
    }

    /**
     * Returns the concrete type, so code in the package can use it without a cast; a
     * ServiceException from parsing passes through unchanged.
     */
    protected ApCmdOfflineMifareClassicCredential createMifareClassicCredential(final ReadAperioCommand cmd) throws ServiceException {
        return new ApCmdOfflineMifareClassicCredential(cmd);
    }

    @Override
    protected ApCmdCredential createCredential(final ReadAperioCommand cmd) throws ServiceException {
        return createMifareClassicCredential(cmd);
    }
}
