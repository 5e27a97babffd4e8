/*
 * iClass credential built on the DataLengthU8 variant of BitsLengthCredential. It can be
 * constructed from a byte string with a length in bits, or from ApCmdU8 data with an ApCmdU8
 * length. copy and toApCmdCredential both read the data and length through the getters. Formatting
 * is handed to the supplied formatter with this instance as the argument.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.iclass;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iclass.ApCmdIClassCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.BitsLengthCredentialConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("IClassCredential")
@XStreamConverter(BitsLengthCredentialConverter.IClass.class)
public class IClassCredential extends BitsLengthCredential.DataLengthU8<ApCmdBitsLengthCred.DataLengthU8> {

    public IClassCredential(String byteString, String dataLenInBits) {
        super(byteString, dataLenInBits);
    }

    public IClassCredential(ApCmdU8[] data, ApCmdU8 dataLen) {
        super(data, dataLen);
    }

    @Override
    public IClassCredential copy() {
        // The description is carried over here because the constructor takes only the data and the
        // length.
        IClassCredential credential = new IClassCredential(getData(), getDataLen());
        credential.setDescription(this.getDescription());
        return credential;
    }

    @Override
    public ApCmdIClassCredential toApCmdCredential() {
        return new ApCmdIClassCredential(getData(), getDataLen());
    }

    /**
     * Unlike the DESFire and Legic versions, this method makes no null check, so a null formatter
     * fails with NullPointerException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public String toFormattedString(CredentialFormatter credentialFormatter) {
        return credentialFormatter.toFormattedString(this);
    }

}
