/*
 * Wraps ApCmdPinNumber as a credential tagged PIN_NUMBER, whether it is parsed from a reader or
 * built from a string. Its descriptor is a PinNumberInfo built from a copy of the stored digits.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.pinnumber.PinNumberInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;

public class ApCmdPinNumberCredential extends AbstractApCmdCredential<ApCmdPinNumber> {

    private static final long serialVersionUID = 752175252407541061L;

    public ApCmdPinNumberCredential(ReadAperioCommand reader) {
        super(
                CredentialType.PIN_NUMBER,
                new ApCmdPinNumber(reader)
        );
    }

    public ApCmdPinNumberCredential(String pinNumber) {
        super(
                CredentialType.PIN_NUMBER,
                new ApCmdPinNumber(pinNumber)
        );
    }

    /**
     * Builds a new PinNumberInfo on every call from the cloned digit array, so changes to the
     * returned object never reach this credential.
     */
    public PinNumberInfo getPinNumberInfo() {
        return new PinNumberInfo(getCredentialData().getPinNumbers());
    }

    @Override
    public DomainCredential getDescriptor() {
        return getPinNumberInfo();
    }
}
