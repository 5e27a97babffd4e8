/*
 * Factory bound to the ICLASS credential type, which is passed to the base class. Each call to
 * createCredential parses one iClass credential from the given command reader.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iclass;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdIClassCredentialFactory extends ApCmdCredentialFactory {

    public ApCmdIClassCredentialFactory() {
        super (ApCmdCredType.ICLASS);
    }

    @Override
    public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Parsing happens in the credential's reading constructor, so any ServiceException it
        // throws reaches the caller of createCredential.
        return new ApCmdIClassCredential (readAperioCommand);
    }

}
