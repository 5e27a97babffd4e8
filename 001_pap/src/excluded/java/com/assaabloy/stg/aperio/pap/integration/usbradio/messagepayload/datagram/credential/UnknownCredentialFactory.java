/*
 * Handles the UNKNOWN credential type for the registry.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

/**
 * Reader for ApCmdCredType.UNKNOWN. It always yields the shared NULL_CREDENTIAL, whatever the
 * command holds.
 */
public class UnknownCredentialFactory extends ApCmdCredentialFactory
{
    public UnknownCredentialFactory()
    {
        super(ApCmdCredType.UNKNOWN);
    }

    @Override
    public ApCmdCredential createCredential(final ReadAperioCommand command) throws ServiceException{
        // The data object is built and dropped, so any exception its constructor raises still
        // reaches the caller; otherwise the command does not affect the result.
        new ApCmdNullCredentialData(command);
        
        return ApCmdCredential.NULL_CREDENTIAL;
    }
}
