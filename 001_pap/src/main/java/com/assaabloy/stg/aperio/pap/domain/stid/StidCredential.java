/*
 * Models an STid credential as a data byte array, a declared byte length and a credential type
 * limited to BLE or NFC. The constructor validates every argument before storing anything, so an
 * instance exists only with checked values; copy goes back through that constructor and so is
 * checked again. The command credential sent to the radio layer is built from the type and data,
 * and toString renders through a new default formatter.
 */
package com.assaabloy.stg.aperio.pap.domain.stid;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdStidCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.stid.ApCmdStidCredentialData;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("StidCredential")
public class StidCredential extends AbstractCredential<ApCmdStidCredentialData> {

    private static final long serialVersionUID = 3387713620738113686L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    @XStreamAlias("data")
    private final ApCmdU8[] data;

    @XStreamAlias("dataLengthInBytes")
    private final ApCmdU8 dataLengthInBytes;

    @XStreamAlias("credType")
    private final ApCmdCredType credType;


    public StidCredential(final ApCmdU8[] data, final ApCmdU8 dataLengthInBytes, final ApCmdCredType credType) {
        // The null check comes first so validateData below is never handed a null array.
        Validate.notNull((Object) data, "Data is null");
        ApCmdStidCredentialData.validateByte(dataLengthInBytes);
        ApCmdStidCredentialData.validateData(data);
        // A null type reaches the switch and throws NullPointerException; any type other than
        // STID_BLE or STID_NFC raises the ErrorFactory error.
        validateCredType(credType);

        this.data = data.clone();
        this.dataLengthInBytes = dataLengthInBytes;
        this.credType = credType;
    }

    @Override
    public StidCredential copy() {
        // The copy keeps the description; the length and type objects are the same references as
        // in the original.
        StidCredential copy = new StidCredential(data.clone(), dataLengthInBytes, credType);
        copy.setDescription(this.getDescription());
        return copy;
    }

    @Override
    public ApCmdStidCredential toApCmdCredential() {
        return new ApCmdStidCredential(credType, data);
    }

    @Override
    public String toFormattedString(CredentialFormatter credentialFormatter) {
        Validate.notNull(credentialFormatter, "credentialFormatter is null");
        return credentialFormatter.toFormattedString(this);
    }

    private void validateCredType(ApCmdCredType credentialType) {
        switch (credentialType) {
            case STID_BLE:
            case STID_NFC:
                break;

            default:
                throw ErrorFactory.create("The ApCmdCredType: " + credentialType + " is not of a valid STid type");
        }
    }

    @Override
    public String toString() {
        // A new CredentialFormatter is built on each call, so toString carries no formatter state
        // between calls.
        return this.toFormattedString(new CredentialFormatter());
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    public ApCmdU8 getDataLengthInBytes() {
        return dataLengthInBytes;
    }

    public ApCmdCredType getCredType() {
        return credType;
    }

}
