/*
 * Wraps an ApCmdPicopassCred as a PICOPASS-typed credential and converts it to the domain
 * PicopassDomainCredential. The package-private constructor parses the data from a command, and
 * the public one builds it from serial number and data arrays.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.picopass;

import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.picopass.PicopassDomainCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

public class ApCmdPicopassCredential extends AbstractApCmdCredential<ApCmdPicopassCred> {

    private static final long serialVersionUID = 2234895887031413741L;

    ApCmdPicopassCredential(ReadAperioCommand cmd) {
        super(CredentialType.PICOPASS, new ApCmdPicopassCred(cmd));
    }

    public ApCmdPicopassCredential(final ApCmdU8[] serialNumber, final ApCmdU8... data) {
        super(CredentialType.PICOPASS, new ApCmdPicopassCred(serialNumber, data));
    }

    /**
     * Uses the data's getters, which return clones, so the domain object shares no arrays with
     * this wrapper.
     */
    public PicopassDomainCredential createDomainCredential() {
        ApCmdPicopassCred cred = getCredentialData();
        return new PicopassDomainCredential(cred.getSerialNumber(), cred.getData());
    }

    @Override
    public TypedCredential toDomainCredential() {
        return createDomainCredential();
    }
}
