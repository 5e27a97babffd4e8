/*
 * Variable-length DESFire credential: the UID array may have any length the superclass accepts.
 * isUidSet only checks whether that array is non-empty. The class is stored under the XStream
 * alias DESfireCredential and handled by MifareDesfireUidLengthCredentialConverter.
 */
package com.assaabloy.stg.aperio.pap.domain.credentials.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire.ApCmdMifareDesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.MifareDesfireUidLengthCredentialConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

@XStreamAlias("DESfireCredential")
@XStreamConverter(MifareDesfireUidLengthCredentialConverter.class)
public class MifareDesfireUidLengthCredential extends AbstractMifareDesfireCredential<ApCmdMifareDesfireUidLengthCred> {

    /**
     * The UID defaults to the array from ApCmdHelper.createEmptyArray(); whether it reads as set
     * depends only on its length.
     */
    public MifareDesfireUidLengthCredential(ApCmdU8... data) {
        super(ApCmdHelper.createEmptyArray(), data);
    }

    public MifareDesfireUidLengthCredential(ApCmdU8[] uid, ApCmdU8... data) {
        super(uid, data);
    }

    @Override
    public boolean isUidSet() {
        // Element values are not inspected, so any non-empty UID counts as set.
        return uid.length != 0;
    }

    @Override
    public MifareDesfireUidLengthCredential copy() {
        // The getters already return clones and the constructor clones again, so the copy never
        // shares arrays with this object.
        MifareDesfireUidLengthCredential credential = new MifareDesfireUidLengthCredential(getUid(), getData());
        credential.setDescription(this.getDescription());
        return credential;
    }

    @Override
    public ApCmdMifareDesfireUidLengthCredential toApCmdCredential() {
        return new ApCmdMifareDesfireUidLengthCredential(getUid(), getData());
    }

}
