package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinedesfire;

import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.desfire.DesFireDomainCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

/**
 * This wraps the DESFire UID data as a STD_OFFLINE_DESFIRE credential on the wire.
 */
public class ApCmdOfflineDesFireCredential extends AbstractApCmdCredential<ApCmdOfflineDesFireCred> {

    private static final long serialVersionUID = 2642479360428046455L;

    public ApCmdOfflineDesFireCredential(final ReadAperioCommand cmd) {
        super(CredentialType.STD_OFFLINE_DESFIRE, new ApCmdOfflineDesFireCred(cmd));
    }

    public ApCmdOfflineDesFireCredential(ApCmdU8... values) {
        super(CredentialType.STD_OFFLINE_DESFIRE, new ApCmdOfflineDesFireCred(values));
    }

    /**
     * The domain credential is built from the UID values alone. The credential type is fixed by
     * the class and not carried over.
     */
    public DesFireDomainCredential createDomainCredential() {
        ApCmdOfflineDesFireCred desFire = getCredentialData();
        return new DesFireDomainCredential(desFire.getValues());
    }

    @Override
    public TypedCredential toDomainCredential() {
        return createDomainCredential();
    }
}
