/*
 * Wraps an ApCmdSoaaLegicCfg as a mobile credential configuration of type OSS_LEGIC, and exposes
 * it as the configuration, the details list and the payload. EMPTY wraps ApCmdSoaaLegicCfg.EMPTY
 * and is the reference isEmpty compares against.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.MobileCredentialConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg;

import java.util.List;

public class LegicSoaaCredential extends MobileCredentialConfiguration {

	private static final long serialVersionUID = 1L;
	public static final LegicSoaaCredential EMPTY = new LegicSoaaCredential( ApCmdSoaaLegicCfg.EMPTY );
	private final ApCmdSoaaLegicCfg cfg;

	public LegicSoaaCredential( final ApCmdSoaaLegicCfg legicSoaa ) {
		cfg = legicSoaa;
	}

	public LegicSoaaCredential( ApCmdU8... params ) {
		// The varargs array is cloned, so later writes to the caller's array do not reach cfg. The
		// clone is shallow, so the ApCmdU8 elements are shared.
		cfg = new ApCmdSoaaLegicCfg( params.clone() );
	}

	public ApCmdSoaaLegicCfg getConfig() {
		return cfg;
	}

	@Override
	public boolean accepts( final ApCmdU16 type ) {
		return true;
	}

	@Override
	public CredentialType getCardType() {
		return CredentialType.OSS_LEGIC;
	}

	@Override
	public List<ValuePair> getDetails() {
		return cfg.getValuePairs();
	}

	@Override
	public boolean isEmpty() {
		// The result depends on the inherited equals, since this class declares none.
		return EMPTY.equals( this );
	}

	@Override
	public boolean supportsMultiCard() {
		return false;
	}

	@Override
	public ApCmdDataType toPayload() {
		// Returns the same object as getConfig, which is why LegicSoaaStep can cast the payload
		// back to ApCmdSoaaLegicCfg.
		return getConfig();
	}
}
