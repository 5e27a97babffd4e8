/*
 * Models an iClass credential holding a UID and an 8-bit data value, built either from strings or
 * from command elements, with construction and storage handled by the data-bound parent. XML
 * storage uses its own alias and an 8-bit credential converter. It converts itself to a new
 * radio-command iClass credential for the ApCmd accessors and returns a described duplicate for
 * the credential accessors.
 */
package com.assaabloy.stg.aperio.pap.domain.iclass;

import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.DataBoundCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iclass.ApCmdIClassCredential;
import com.assaabloy.stg.aperio.pap.service.storage.converter.AbstractCredentialDataConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

/**
 * iClass credential with a UID and an 8-bit data length.
 */
@XStreamAlias("IClassCredential")
@XStreamConverter(AbstractCredentialDataConverter.Credential8BitsConverter.class)
public class IClassCredential extends DataBoundCredential.Bits8Data<ApCmdBitsLengthCred.DataLengthU8> {

    private static final long serialVersionUID = 1L;

    public IClassCredential(String uid, String data) {
        super(uid, data);
    }

    public IClassCredential(ApCmdU8[] uid, ApCmdU8 dataLength) {
        super(uid, dataLength);
    }

    public IClassCredential duplicate() {
        // Rebuilds from the accessor values, so the copy goes through the parent constructor
        // again; the description is set afterwards because no constructor takes it.
        final IClassCredential credential = new IClassCredential(getUid(), getData());
        credential.setDescription(getDescription());

        return credential;
    }

    public ApCmdIClassCredential toIClassCredential() {
        return new ApCmdIClassCredential(getUid(), getData());
    }

    @Override
    public String format(final CredentialFormatter formatter) { return formatter.format(this); }

    @Override
    public AbstractApCmdCredential getApCmdCredential() {
        // Builds a new command credential on each call; getCredentialType returns the same kind of
        // object.
        return toIClassCredential();
    }

    @Override
    public TypedCredential getTypedCredential() {
        // Returns a duplicate rather than this, so callers get a separate instance.
        return duplicate();
    }

    @Override
    public ApCmdCredential getCredentialType() {
        return toIClassCredential();
    }

    @Override
    public Credential getCredential() {
        return duplicate();
    }
}
