/*
 * Pairs a LEGIC credential payload with its credential type. toCredential turns it into the domain
 * LegicCredential, using the copies returned by the payload's getters.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.domain.credentials.legic.LegicCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

public class ApCmdLegicCredential extends ApCmdCredential<ApCmdLegicCred>
{
	public ApCmdLegicCredential(ApCmdU8[] uid, ApCmdU8[] data, ApCmdCredType credType)
	{
		// Routes the raw arrays through ApCmdLegicCred, so its null and length checks apply to
		// this constructor too.
		this(new ApCmdLegicCred(uid, data), credType);
	}

	public ApCmdLegicCredential(ApCmdLegicCred credentialData, ApCmdCredType credType)
	{
		super(credType, credentialData);
	}

	@Override
	public LegicCredential toCredential()
	{
		return new LegicCredential(getCredentialData().getUid(), getCredentialData().getData(), getCredType());
	}
}
