/*
 * Pairs the STD_OFFLINE_MFC credential type with its data and converts it to the domain
 * OfflineMifareClassicCredential. One constructor parses the data from a command and may throw
 * ServiceException; the other builds it from given values.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.offlinemifareclassic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.offlinemifareclassic.OfflineMifareClassicCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;

public class ApCmdOfflineMifareClassicCredential extends ApCmdCredential<ApCmdOfflineMifareClassicCred> {

	private static final long serialVersionUID = -5993440856920439370L;

	public ApCmdOfflineMifareClassicCredential(final ReadAperioCommand cmd) throws ServiceException {
	    super(ApCmdCredType.STD_OFFLINE_MFC, new ApCmdOfflineMifareClassicCred(cmd));
	}

	public ApCmdOfflineMifareClassicCredential(ApCmdU8... values) {
	    super(ApCmdCredType.STD_OFFLINE_MFC, new ApCmdOfflineMifareClassicCred(values));
    }

	/**
	 * Builds the domain credential from getData of the stored data; toCredential only delegates
	 * here, so the two always agree.
	 */
	public OfflineMifareClassicCredential createDomainCredential() {
        ApCmdOfflineMifareClassicCred mifareClassic = getCredentialData();
        return new OfflineMifareClassicCredential(mifareClassic.getData());
	}

    @Override
    public OfflineMifareClassicCredential toCredential() {
        return createDomainCredential();
    }
}
