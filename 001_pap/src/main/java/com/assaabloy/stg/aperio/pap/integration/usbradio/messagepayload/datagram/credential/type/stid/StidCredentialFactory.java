/*
 * Builds STID credentials from incoming commands for whichever ApCmdCredType the factory was
 * created with. createCredential parses the payload into ApCmdStidCredentialData, which validates
 * the length and data. It then wraps that payload in an ApCmdStidCredential carrying the factory's
 * type, so one class can serve several STID types.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;
public class StidCredentialFactory extends ApCmdCredentialFactory {

    public StidCredentialFactory(ApCmdCredType type) {
        super(type);
    }

    @Override
    protected ApCmdCredential createCredential(ReadAperioCommand command) throws ServiceException{
        return new ApCmdStidCredential(getCredentialType(), new ApCmdStidCredentialData(command));
    }

}
