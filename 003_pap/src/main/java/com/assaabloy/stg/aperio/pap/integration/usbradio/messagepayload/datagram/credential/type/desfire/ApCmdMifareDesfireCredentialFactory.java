/*
 * Factory bound to the MIFARE_DESFIRE credential type that turns a command reader into a DESFire
 * credential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdMifareDesfireCredentialFactory extends ApCmdCredentialFactory {
        public ApCmdMifareDesfireCredentialFactory() {
            super(ApCmdCredType.MIFARE_DESFIRE);
        }

        @Override
        public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
            return new ApCmdMifareDesfireCredential(readAperioCommand);
        }
}
