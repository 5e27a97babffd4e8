package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire;

import com.assaabloy.stg.aperio.pap.domain.credentials.soaadesfire.SoaaDesFireCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

/**
 * This class represents the SOAA MIFARE DESFire credential of an aperio command
 */
public class ApCmdSoaaDesFireCredential extends ApCmdCredential<ApCmdSoaaDesFireCred> {


    /**
     * Constructor for the MifareDesfireCredential credential
     *
     * @param readAperioCommand read_aperio_command
     * @throws ServiceException is thrown if something went wrong
     */
    public ApCmdSoaaDesFireCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
        // The type is fixed here, so this credential always reports SOAA_MIFARE_DESFIRE whatever
        // the command's payload holds.
        super(ApCmdCredType.SOAA_MIFARE_DESFIRE, new ApCmdSoaaDesFireCred(readAperioCommand));
    }

    /**
     * Constructor for the MifareDesfireCredential credential
     *
     * @param apCmdU8s array of the card sn
     */
    public ApCmdSoaaDesFireCredential(ApCmdU8... apCmdU8s) {
        // Builds from card id bytes directly, for example when constructing a command rather than
        // reading one.
        super(ApCmdCredType.SOAA_MIFARE_DESFIRE, new ApCmdSoaaDesFireCred(apCmdU8s));
    }

    /**
     * Only the raw bytes are passed on; unlike the SIO credential, no bit length is carried to the
     * domain object.
     */
    @Override
    public SoaaDesFireCredential toCredential() {
        return new SoaaDesFireCredential(getCredentialData().getData());
    }
}
