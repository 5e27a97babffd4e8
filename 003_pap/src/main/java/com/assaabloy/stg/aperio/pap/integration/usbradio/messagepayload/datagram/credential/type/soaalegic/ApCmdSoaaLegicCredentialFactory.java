/*
 * Turns a ReadAperioCommand into an ApCmdSoaaLegicCredential, with the credential type fixed to
 * SOAA_LEGIC rather than passed in.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdSoaaLegicCredentialFactory extends ApCmdCredentialFactory {
    /**
     * Constructor of credential factory
     */
    public ApCmdSoaaLegicCredentialFactory() {
        // The credential built below sets SOAA_LEGIC on its own, so both types agree only while
        // they name this same constant.
        super(ApCmdCredType.SOAA_LEGIC);
    }

    @Override
    public ApCmdCredential<ApCmdSoaaLegicCred> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Declared as ApCmdCredential<ApCmdSoaaLegicCred>, so callers get typed card data without
        // a cast; reading errors surface as ServiceException.
        return new ApCmdSoaaLegicCredential(readAperioCommand);
    }

}
