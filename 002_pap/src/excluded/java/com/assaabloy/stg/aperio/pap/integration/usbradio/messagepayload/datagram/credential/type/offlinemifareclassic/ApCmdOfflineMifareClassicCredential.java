package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinemifareclassic;

import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.mifareclassic.MifareClassicDomainCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;

/**
 * This wraps Mifare Classic UID data as a STD_OFFLINE_MFC credential.
 */
public class ApCmdOfflineMifareClassicCredential extends AbstractApCmdCredential<ApCmdOfflineMifareClassicCred> {

	private static final long serialVersionUID = -5993440856920439370L;

	public ApCmdOfflineMifareClassicCredential(final ReadAperioCommand cmd) {
	    super(CredentialType.STD_OFFLINE_MFC, new ApCmdOfflineMifareClassicCred(cmd));
	}

	public ApCmdOfflineMifareClassicCredential(ApCmdU8... values) {
	    super(CredentialType.STD_OFFLINE_MFC, new ApCmdOfflineMifareClassicCred(values));
    }

	/**
	 * The domain credential takes only the UID values.
	 */
	public MifareClassicDomainCredential createDomainCredential() {
        ApCmdOfflineMifareClassicCred mifareClassic = getCredentialData();
        return new MifareClassicDomainCredential(mifareClassic.getValues());
	}

    @Override
    public TypedCredential toDomainCredential() {
        return createDomainCredential();
    }
}
