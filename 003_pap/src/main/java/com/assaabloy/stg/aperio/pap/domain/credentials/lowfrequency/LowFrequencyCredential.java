/*
 * A low-frequency credential made of a data array and a U8 length value. Storage and validation of
 * both are handled by the BitsLengthCredential.DataLengthU8 base, and XStream uses the
 * LowFrequency converter. Two constructors exist: one takes strings, as typed by a user, and the
 * other takes ApCmd values.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.lowfrequency;

import com.assaabloy.stg.aperio.pap.domain.credentials.BitsLengthCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.lowfrequency.ApCmdLowFrequencyCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.BitsLengthCredentialConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("LowFrequencyCredential")
@XStreamConverter(BitsLengthCredentialConverter.LowFrequency.class)
public class LowFrequencyCredential extends BitsLengthCredential.DataLengthU8<ApCmdBitsLengthCred.DataLengthU8> {

    /**
     * Both strings are handed unchanged to the base class, which is responsible for parsing them.
     */
    public LowFrequencyCredential(String byteString, String dataLenInBits) {
        super(byteString, dataLenInBits);
    }

    public LowFrequencyCredential(ApCmdU8[] data, ApCmdU8 dataLen) {
        super(data, dataLen);
    }

    @Override
    public LowFrequencyCredential copy() {
        // The ApCmd constructor is reused for the copy, and the description is carried over
        // separately.
        LowFrequencyCredential newCredential = new LowFrequencyCredential(getData(), getDataLen());
        newCredential.setDescription(getDescription());

        return newCredential;
    }

    @Override
    public ApCmdLowFrequencyCredential toApCmdCredential() {
        // The data and the length are passed through exactly as the base class returns them.
        return new ApCmdLowFrequencyCredential(getData(), getDataLen());
    }

    @Override
    public String toFormattedString(CredentialFormatter credentialFormatter) {
        // A null formatter fails here with a NullPointerException, because no check is made before
        // the call.
        return credentialFormatter.toFormattedString(this);
    }

}
