/*
 * Converts SOAA SEOS credential payloads between the radio command form and the domain
 * SoaaSeosCredential. ApCmdSoaaSeosCred parses the payload either from a ReadAperioCommand, which
 * can throw ServiceException, or from raw ApCmdU8 values. toCredential turns it back into a domain
 * object.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaaseos;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.domain.soaaseos.SoaaSeosCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
/**
 * Wraps a SOAA SEOS credential, tying the payload to ApCmdCredType.SOAA_SEOS.
 */
public class ApCmdSoaaSeosCredential extends ApCmdCredential<ApCmdSoaaSeosCred> {
    private static final long serialVersionUID = -732179104861385715L;

    public ApCmdSoaaSeosCredential(ReadAperioCommand command) throws ServiceException{
        super(ApCmdCredType.SOAA_SEOS, new ApCmdSoaaSeosCred(command));
    }

    public ApCmdSoaaSeosCredential(ApCmdU8... bytes) {
        super(ApCmdCredType.SOAA_SEOS, new ApCmdSoaaSeosCred(bytes));
    }

    /**
     * Builds a fresh SoaaSeosCredential on every call from the payload's getData result; nothing
     * is cached here.
     */
    public SoaaSeosCredential toDomainCredential() {
        return new SoaaSeosCredential(getCredentialData().getData());
    }

    @Override
    public SoaaSeosCredential toCredential() {
        return toDomainCredential();
    }

}
