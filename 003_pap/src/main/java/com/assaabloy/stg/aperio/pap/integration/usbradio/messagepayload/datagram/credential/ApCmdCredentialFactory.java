/*
 * Base for factories that each build one credential type. The type is fixed at construction and
 * exposed by getCredentialType, while subclasses parse the credential from a datagram reader in
 * createCredential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

public abstract class ApCmdCredentialFactory {

    private final ApCmdCredType credentialType;

    protected ApCmdCredentialFactory(ApCmdCredType credentialType) {
        this.credentialType = credentialType;
    }

    /**
     * Implementations consume bytes from the shared reader, so they move its cursor forward.
     */
    protected abstract ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException;

    public ApCmdCredType getCredentialType() {
        return credentialType;
    }

}
