/*
 * Wraps an ApCmdSoaaLegicCfg2 as the offline card-setup model for the second LEGIC SOAA format, of
 * type OSS_LEGIC and without multi-card support. EMPTY wraps ApCmdSoaaLegicCfg2.UNKNOWN, and
 * isEmpty compares against it with the inherited equals.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.soaalegic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicAllowedCardType;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.OfflineCardSetupModel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdSoaaLegicCfg2;

import java.util.List;

public class LegicSoaa2Credential extends OfflineCardSetupModel<ApCmdSoaaLegicCfg2> {

	private static final long serialVersionUID = 1L;
	public static final LegicSoaa2Credential EMPTY = new LegicSoaa2Credential( ApCmdSoaaLegicCfg2.UNKNOWN );
	private final ApCmdSoaaLegicCfg2 cfg;

	public LegicSoaa2Credential( final ApCmdSoaaLegicCfg2 legicSoaa ) {
		cfg = legicSoaa;
	}

	public static ApCmdParamLegicAllowedCardType[] getAllowedTypes() {
		// A new array is built on each call, so a caller that changes it affects no other caller.
		// These two card types are the only ones the config panel offers.
		return new ApCmdParamLegicAllowedCardType[]{ ApCmdParamLegicAllowedCardType.APCMD_LEGIC_PARAMETER_ISO_14443_A, ApCmdParamLegicAllowedCardType.APCMD_LEGIC_PARAMETER_ISO_15693 };
	}

	@Override
	public ApCmdSoaaLegicCfg2 getCardSetup() {
		return cfg;
	}

	@Override
	public boolean isCardSetupCompatibleWithDoorGroup( final ApCmdU16 type ) {
		// Returns true for every door-group type, so this setup is never rejected on door-group
		// grounds.
		return true;
	}

	public CredentialType getCardType() {
		return CredentialType.OSS_LEGIC;
	}

	@Override
	public List<ValuePair> getValuePairs() {
		return cfg.getValuePairs();
	}

	public boolean isEmpty() {
		return EMPTY.equals( this );
	}

	public boolean supportsMultiCard() {
		return false;
	}
}
