/*
 * Legic credential made of a UID of at most 10 elements, data of at most 45 elements, and a
 * credential type that must be one of the listed Legic constants. The constructor checks the type
 * before the arrays and then clones both arrays. hasUid and hasData use isNonEmpty, and
 * LegicCredentialFormatter relies on them to choose what to print. copy rebuilds the credential
 * through the validating constructor and carries the metadata across. The edit, update and
 * conversion hooks delegate to copy or toApCredential.
 */
package com.assaabloy.stg.aperio.pap.domain.a.legic;

import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireNonNull;
import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireTrue;
import static com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils.isNonEmpty;

import com.assaabloy.stg.aperio.pap.domain.credential.BaseCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdLegicCredential;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("LegicCredential")
public class LegicCredential extends BaseCredential<ApCmdLegicCred> {

    private static final long serialVersionUID = 1L;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] uid;
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] data;
    /**
     * This field is serialized under the element name credType rather than under the field name.
     */
    @XStreamAlias("credType")
    private final ApCmdCredType legicCredType;

    public LegicCredential(ApCmdU8[] uid, ApCmdU8[] data, ApCmdCredType legicCredType) {

        // The type is checked first, so an invalid type fails before any null array is reported. A
        // null type fails at the switch, because switching on a null enum reference throws
        // NullPointerException.
        validateCredType(legicCredType);
        requireNonNull((Object) uid, () -> "Uid is null");
        requireNonNull((Object) data, () -> "Data is null");
        // Only upper bounds are enforced, so empty arrays are accepted; for example, a credential
        // with an empty UID and 20 data elements passes these checks.
        requireTrue(uid.length <= 10);
        requireTrue(data.length <= 45);

        this.uid = uid.clone();
        this.data = data.clone();
        this.legicCredType = legicCredType;
    }

    private void validateCredType(ApCmdCredType credType) {
        // Every listed Legic constant falls through to break. Any other ApCmdCredType, such as
        // ISO14443B_DATA, reaches the default branch and throws the error built by ErrorFactory.
        switch (credType) {
            case LEGIC_UNKNOWN:
            case LEGIC_PRIME:
            case LEGIC_15693:
            case LEGIC_14443A:
            case LEGIC_14443B:
            case LEGIC_INSIDE_SECURE:
            case LEGIC_FELICA_SUBSET:
                break;

            default:
                throw ErrorFactory.createError("The legicCredType: " + credType + " is not of an valid Legic type");
        }
    }

    public ApCmdU8[] getUid() {
        return uid.clone();
    }

    public ApCmdU8[] getData() {
        return data.clone();
    }

    public ApCmdCredType getCredType() {
        return legicCredType;
    }

    /**
     * Presence is decided by isNonEmpty on the stored array. The formatter calls this method,
     * together with hasData, to decide which parts to print and whether a separator is needed.
     */
    public boolean hasUid() {
        return isNonEmpty(uid);
    }

    boolean hasData() {
        return isNonEmpty(data);
    }

    public LegicCredential copy() {
        // The getters already return clones and the constructor clones them again, so the copy's
        // arrays are distinct from this instance's.
        LegicCredential copy = new LegicCredential(getUid(), getData(), getCredType());
        copy.setMetadata(getMetadata());
        return copy;
    }

    public ApCmdLegicCredential toApCredential() {
        return new ApCmdLegicCredential(getUid(), getData(), getCredType());
    }

    /**
     * This delegates to the command type's isValidData check applied to the UID; the constructor's
     * 10-element limit is not consulted here.
     */
    public static boolean isValidUid(ApCmdU8... uid) {
        return ApCmdLegicCred.isValidData(uid);
    }

    @Override
    public String format(CredentialFormatter formatter) {
        requireNonNull(formatter, () -> "credentialFormatter is null");

        return formatter.format(this);
    }

    @Override
    public AbstractApCmdCredential toAbstractCredential() {
        return toApCredential();
    }

    @Override
    public DomainCredential copyForEdit() {
        return copy();
    }

    @Override
    public ApCmdCredential toCredential() {
        return toApCredential();
    }

    @Override
    public Credential copyForUpdate() {
        return copy();
    }
}
