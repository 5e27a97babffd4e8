/*
 * Holds a Seos card identifier for the main credential model, keeping the ApCmdU8 array private by
 * cloning on construction and read. copy rebuilds from the identifier and carries the description,
 * and toApCmdCredential wraps the identifier for the radio command layer. Text comes from
 * toFormattedString, which hands this object back to the given formatter so it can pick the Seos
 * rendering.
 */
package com.assaabloy.stg.aperio.pap.domain.soaaseos;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaaseos.ApCmdSoaaSeosCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaaseos.ApCmdSoaaSeosCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("SoaaSeosCredential")
public class SoaaSeosCredential extends AbstractCredential<ApCmdSoaaSeosCred> {

    private static final long serialVersionUID = 8211963145780089017L;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] cardId;

    public SoaaSeosCredential(final ApCmdU8... cardId) {
        this.cardId = cardId.clone();
    }

    public ApCmdU8[] getCardId() {
        return cardId.clone();
    }

    @Override
    public SoaaSeosCredential copy() {
        SoaaSeosCredential copy = new SoaaSeosCredential(cardId);
        // Only the description is carried over; the identifier reaches the copy through the
        // cloning constructor.
        copy.setDescription(this.getDescription());
        return copy;
    }

    @Override
    public ApCmdSoaaSeosCredential toApCmdCredential() {
        return new ApCmdSoaaSeosCredential(cardId);
    }

    @Override
    public String toFormattedString(CredentialFormatter credentialFormatter) {
        // Commons Lang rejects a null formatter with IllegalArgumentException.
        Validate.notNull(credentialFormatter, "credentialFormatter is null");
        return credentialFormatter.toFormattedString(this);
    }

}
