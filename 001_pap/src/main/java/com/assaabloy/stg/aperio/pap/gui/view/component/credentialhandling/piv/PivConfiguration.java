/*
 * Holds an immutable PIV setting: a chosen CHUID format plus the radio command payload that says
 * whether PIV is active. Instances come only from forFormat or disabled, so an active state always
 * goes with a real format and an inactive one always goes with DISABLED. The panel builds these,
 * and createUpdateCommand wraps one in an update command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.piv.ApCmdPivCfg;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdatePivConfigurationCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PivConfiguration extends OnlineConfigurationModel<PivConfiguration> {
	private static final long serialVersionUID = 1L;

	private final PivChuidFormat chuidFormat;
	private final ApCmdPivCfg apCmdConfig;

	private PivConfiguration(PivChuidFormat chuidFormat, boolean enabled) {
		this.chuidFormat = chuidFormat;
		// The enabled flag is not stored separately; isEnabled and getValues read it back from
		// this payload's state.
		this.apCmdConfig = new ApCmdPivCfg(ApCmdReaderType.APCMD_PIV,
				enabled ? ApCmdCfgState.APCMD_CFG_ACTIVE : ApCmdCfgState.APCMD_CFG_NO_ACTIVE);
	}

	public static PivConfiguration forFormat(PivChuidFormat chuidFormat) {
		return new PivConfiguration(chuidFormat, true);
	}

	public static PivConfiguration disabled() {
		return new PivConfiguration(PivChuidFormat.DISABLED, false);
	}

	/**
	 * Returns the same instance; the update command and getConfiguration both go through it.
	 */
	public PivConfiguration asConfig() {
		return this;
	}

	public PivChuidFormat getChuidFormat() {
		return chuidFormat;
	}

	public ApCmdPivCfg getApCmdConfig() {
		return apCmdConfig;
	}

	public UpdatePivConfigurationCommand createUpdateCommand() {
		return new UpdatePivConfigurationCommand(asConfig());
	}

	public CredentialType getCredentialType() {
		return CredentialType.PIV;
	}

	public ApCmdReaderType getApCmdType() {
		return ApCmdReaderType.APCMD_PIV;
	}

	/**
	 * Despite the name, returns already translated text, chosen by the enabled state.
	 */
	public String getTitleTranslationKey() {
		return isEnabled() ? ResourceBundlePAP.TRANSLATOR.translate("boolean.field.description.enable")
			: ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.disable");
	}

	public boolean isEnabled() {
		return apCmdConfig.getApCmdCfgState().isEnabled();
	}

	/**
	 * When inactive, the single value is an empty string, so a disabled setting shows as blank
	 * rather than as the DISABLED description.
	 */
	public List<String> getValues() {
		if (apCmdConfig.getApCmdCfgState().isEnabled()) {
			return Collections.singletonList(chuidFormat.getDescription());
		} else {
			return Collections.singletonList("");
		}
	}

	@Override
	public List<ValuePair> getValuePairs() {
		List<ValuePair> displayItems = new ArrayList<>();
		displayItems.add(ValuePairFactory.createSingleValuePair(chuidFormat.getDescription()));
		return displayItems;
	}

	public UpdateCommand getUpdateCommand() {
		return createUpdateCommand();
	}

	@Override
	public PivConfiguration getConfiguration() {
		return asConfig();
	}
}
