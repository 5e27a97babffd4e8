/*
 * Builds a MIFARE Classic credential configuration as one ApCmdParamMifareClassicCfg plus an
 * UpdateMifareClassicConfigurationCommand that wraps that same config. Callers get instances only
 * through the static factories. Each factory picks the credential handling (UID, SE or sector) and
 * the enabled flag. The config is built once in the constructor and never replaced, so the display
 * name, description, errors and update command all read the same state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfig;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialKind;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareClassicReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareClassicConfigurationCommand;

import java.util.List;

/**
 * Mifare classic credential configuration.
 */
public final class MifareClassicPanel extends CredentialConfig {
	private static final long VERSION = 2;

	/**
	 * Created once per panel; getConfig and getConfigObject both hand out this same instance.
	 */
	private final ApCmdParamMifareClassicCfg config;
	private final UpdateMifareClassicConfigurationCommand updateCommand;

	/**
	 * Used by the UID and SE factories. The read key uses its no-argument form, and sector, start
	 * and length are all ApCmdU8.UNKNOWN.
	 */
	private MifareClassicPanel(
			final boolean enabled,
			final com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling config) {
		this.config = ApCmdParamMifareClassicCfg.create(config, new ApCmdMifareClassicReadKey(), ApCmdU8.UNKNOWN, ApCmdU8.UNKNOWN, ApCmdU8.UNKNOWN, ApCmdCfgState.fromBoolean(enabled));
		this.updateCommand = new UpdateMifareClassicConfigurationCommand(this.config);
	}

	private MifareClassicPanel(
			final boolean enabled,
			final com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling credentialConfig,
			final MifareKeyType readKeyType,
			final ApCmdU8[] readKeyBytes,
			final ApCmdU8 sector,
			final ApCmdU8 dataStart,
			final ApCmdU8 dataLength) {
		// The sector, start and length are passed to the block-range validation before the config
		// is created from them.
		ApCmdParamMifareCfg.validateBlockRange(sector, dataStart, dataLength);
		this.config = ApCmdParamMifareClassicCfg.create(
				credentialConfig,
				new ApCmdMifareClassicReadKey(readKeyType, readKeyBytes),
				sector,
				dataStart,
				dataLength,
				ApCmdCfgState.fromBoolean(enabled)
		);
		this.updateCommand = new UpdateMifareClassicConfigurationCommand(this.config);
	}

	/**
	 * The only factory that yields a disabled panel; it still carries the UID handling.
	 */
	public static MifareClassicPanel newUid() {
		return new MifareClassicPanel(false, com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling.APCMD_MIFARE_CLASSIC_CFG_UID);
	}

	public static MifareClassicPanel newUidEnabled() {
		return new MifareClassicPanel(true, com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling.APCMD_MIFARE_CLASSIC_CFG_UID);
	}

	public static MifareClassicPanel newSeEnabled() {
		return new MifareClassicPanel(true, com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling.APCMD_MIFARE_CLASSIC_CFG_SE);
	}

	/**
	 * Sector reading is always enabled; the key bytes are combined with readKeyType into an
	 * ApCmdMifareClassicReadKey.
	 */
	public static MifareClassicPanel newSector(final MifareKeyType readKeyType, final ApCmdU8[] keys, final ApCmdU8 sector, final ApCmdU8 dataStart, final ApCmdU8 dataLength) {
		return new MifareClassicPanel(true, com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling.APCMD_MIFARE_CLASSIC_CFG_SECTOR, readKeyType, keys, sector, dataStart, dataLength);
	}

	public boolean isEnabled() {
		// Reads the active flag of the config data, which the constructor set from the enabled
		// argument through ApCmdCfgState.fromBoolean.
		return config.getData().isActive();
	}

	public ApCmdParamMifareClassicCfg getConfig() {
		return config;
	}

	public UpdateMifareClassicConfigurationCommand getUpdateCommand() {
		return updateCommand;
	}

	@Override
	public CredentialKind getType() {
		return CredentialKind.MIFARE_CLASSIC;
	}

	@Override
	public com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling getCredentialHandling() {
		// Returns the handling stored in the config, which is the one the factory chose.
		return config.getConfig();
	}

	@Override
	public String getDisplayName() {
		// A disabled panel always gets the disable label, whatever its handling. When enabled, a
		// handling identical to the config's default reader type shows the UID label, and one
		// identical to its required reader type shows the sector label. Any other handling shows
		// the SE label.
		String name;
		if (isEnabled()) {
			if (config.getConfig() == config.getDefaultReaderType()) {
				name = ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.uid");
			} else if (config.getConfig() == config.getRequiredReaderType()) {
				name = ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.sector");
			} else {
				name = ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.se");
			}
		} else {
			name = ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.disable");
		}
		return name;
	}

	@Override
	public List<String> getDescription() {
		return MessageStrings.messagesToStrings(config.getDescriptionMessages());
	}

	@Override
	public List<ValuePair> getErrors() {
		return config.getValuePairs();
	}

	@Override
	public UpdateCommand createUpdateCommand() {
		// Returns the command built in the constructor, so repeated calls yield the same object,
		// not a new command.
		return getUpdateCommand();
	}

	@Override
	public Object getConfigObject() {
		return getConfig();
	}
}
