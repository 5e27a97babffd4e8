/*
 * Legic credential holding a UID, data bytes and a Legic credential type, all checked and cloned
 * on construction. The getters return copies. isUidSet and isDataSet tell LegicCredentialFormatter
 * which parts to print. copy and toApCmdCredential rebuild from the getters, so every new instance
 * goes through the same constructor checks.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.legic;

import com.assaabloy.stg.aperio.pap.domain.credentials.AbstractCredential;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang.Validate;

/**
 * A Legic credential.
 *
 */
@XStreamAlias("LegicCredential")
public class LegicCredential extends AbstractCredential<ApCmdLegicCred> {

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;

    /**
     * This field is serialized under the name credType; any non-Legic value is rejected by the
     * constructor.
     */
    @XStreamAlias("credType")
    private final ApCmdCredType legicCredType;

    /**
     * Creates a LegicCredential.
     *
     * @param uid
     *            the Uid
     * @param data
     *            the Data
     * @param legicCredType
     *            the credential type
     * @throws IllegalArgumentException
     *             if uid or data is null or too long
     */
    public LegicCredential(ApCmdU8[] uid, ApCmdU8[] data, ApCmdCredType legicCredType) {
        // The type is checked before the null checks, so a null type fails first, because
        // switching on a null enum throws NullPointerException.
        validateCredType(legicCredType);
        Validate.notNull(uid, "Uid is null");
        Validate.notNull(data, "Data is null");
        // These are upper bounds only, so empty uid or data arrays are accepted. For example, a
        // 10-entry uid passes, while an 11-entry one makes Validate.isTrue throw
        // IllegalArgumentException.
        Validate.isTrue(uid.length <= 10);
        Validate.isTrue(data.length <= 45);
        this.uid = uid.clone();
        this.data = data.clone();
        this.legicCredType = legicCredType;
    }

    private void validateCredType(ApCmdCredType legicCredType) {
        // Accepts the seven Legic constants listed and throws a runtime exception from
        // ExceptionWrapper for every other ApCmdCredType.
        switch (legicCredType) {
        case LEGIC_UNKNOWN:
        case LEGIC_PRIME:
        case LEGIC_15693:
        case LEGIC_14443A:
        case LEGIC_14443B:
        case LEGIC_INSIDE_SECURE:
        case LEGIC_FELICA_SUBSET:
            break;
        default:
            throw ExceptionWrapper.createRuntimeException("The legicCredType: " + legicCredType + " is not of an valid Legic type");
        }
    }

    public ApCmdU8[] getUid() {
        return uid.clone();
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    public ApCmdCredType getLegicCredType() {
        return legicCredType;
    }

    public boolean isUidSet() {
        // Presence is judged by ApCmdHelper.containsData rather than by length, unlike the
        // length-only test in MifareDesfireUidLengthCredential.
        return ApCmdHelper.containsData(uid);
    }

    /**
     * This is package-private so LegicCredentialFormatter, in the same package, can decide whether
     * to print the data part.
     */
    boolean isDataSet() {
        return ApCmdHelper.containsData(data);
    }

    @Override
    public LegicCredential copy() {
        // Going through the constructor re-runs the type and length checks and clones the arrays
        // again; the description is copied separately.
        LegicCredential credential = new LegicCredential(getUid(), getData(), getLegicCredType());
        credential.setDescription(this.getDescription());
        return credential;
    }

    @Override
    public ApCmdLegicCredential toApCmdCredential() {
        return new ApCmdLegicCredential(getUid(), getData(), getLegicCredType());
    }

    /**
     * Checks if the supplied data is valid.
     *
     * @param data
     *            the data sent to check
     * @return true if can be used to create a LegicCredential, false otherwise
     */
    public static boolean isValidData(ApCmdU8... data) {
        // Delegates to ApCmdLegicCred, so the rule for valid data lives with the command-side
        // type.
        return ApCmdLegicCred.isValidData(data);
    }

    @Override
    public String toFormattedString(CredentialFormatter credentialFormatter) {
        Validate.notNull(credentialFormatter, "credentialFormatter is null");
        // Reached only after the null check above, which throws IllegalArgumentException for a
        // null formatter.
        return credentialFormatter.toFormattedString(this);
    }

}
