/*
 * A Mifare credential combines UID bytes, sector data bytes and a credential type limited to four
 * Mifare variants. The constructor checks the type first, then the UID, then the data, and only
 * then stores copies of the arrays. The package-private getters hand out copies. isUidSet and
 * isDataSet let MifareCredentialFormatter decide which parts appear in the display text. toString
 * formats with a freshly created default CredentialFormatter.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.mifare;

import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;

@XStreamAlias("MifareCredential")
public class MifareCredential extends AbstractCredential<ApCmdMifareCred> {
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;
    @XStreamAlias("credType")
    private final ApCmdCredType mifareCredType;

    public MifareCredential(ApCmdU8[] uid, ApCmdU8[] data, ApCmdCredType mifareCredType) {
        // A switch on a null enum throws NullPointerException, so a null type fails here before
        // the arrays are examined.
        validateCredType(mifareCredType);
        ApCmdMifareCred.validateUid(uid);
        ApCmdMifareCred.validateSectorData(data);

        this.mifareCredType = mifareCredType;
        this.uid = uid.clone();
        this.data = data.clone();
    }

    /**
     * Exactly four constants fall through to return. Every other ApCmdCredType value is rejected
     * with a runtime exception that names the value.
     */
    private void validateCredType(ApCmdCredType mifareCredType) {
        switch (mifareCredType) {
            case MIFARE_CLASSIC_1K:
            case MIFARE_CLASSIC_4K:
            case MIFARE_PLUS_SL3:
            case MIFARE_ULTRALIGHT:
                return;
            default:
                throw ExceptionWrapper.createRuntimeException("The mifareCredType: " + mifareCredType + " is not of an valid Mifare type");
        }
    }

    @Override
    public MifareCredential copy() {
        // Rebuilding through the constructor re-runs all three validations on the copied arrays.
        MifareCredential newCreds = new MifareCredential(getUid(), getData(), getMifareCredType());
        newCreds.setDescription(getDescription());

        return newCreds;
    }

    ApCmdU8[] getData() {
        return data.clone();
    }

    ApCmdU8[] getUid() {
        return uid.clone();
    }

    ApCmdCredType getMifareCredType() {
        return this.mifareCredType;
    }

    /**
     * A UID counts as present only when ApCmdHelper.containsData accepts it. The formatter relies
     * on this to omit the UID part.
     */
    boolean isUidSet() {
        return ApCmdHelper.containsData(uid);
    }

    boolean isDataSet() {
        return ApCmdHelper.containsData(data);
    }

    /**
     * Lets callers check sector data before constructing an instance, by delegating to the range
     * check in ApCmdMifareCred.
     */
    public static boolean isValidSectorData(ApCmdU8... data) {
        return ApCmdMifareCred.isSectorDataWithinRange(data);
    }

    @Override
    public ApCmdMifareCredential toApCmdCredential() {
        return new ApCmdMifareCredential(getUid(), getData(), getMifareCredType());
    }

    @Override
    public String toFormattedString(CredentialFormatter credentialFormatter) {
        Validate.notNull(credentialFormatter, "credentialFormatter is null");
        return credentialFormatter.toFormattedString(this);
    }

    @Override
    public String toString() {
        // Creates a new default formatter on each call, so toString does not depend on any
        // formatter configured elsewhere.
        return toFormattedString(new CredentialFormatter());
    }
}
