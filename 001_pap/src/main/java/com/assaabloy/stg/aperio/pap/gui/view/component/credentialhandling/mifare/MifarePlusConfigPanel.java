package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfig;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialKind;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdActiveConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdMifarePlusSL3ReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3Cfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateMifarePlusConfigurationCommand;

import java.util.List;

/**
 * Mifare plus SL3 credential configuration.
 */
public class MifarePlusConfigPanel extends CredentialConfig {
	private static final long VERSION = 2;

	private final ApCmdParamMifarePlusSL3Cfg config;
	private final UpdateMifarePlusConfigurationCommand updateCommand;

	/**
	 * Creates a UID configuration with no read key and default sector, start and length; showInfo
	 * sets the active flag.
	 */
	public MifarePlusConfigPanel(final boolean showInfo) {

		this.config = ApCmdParamMifarePlusSL3Cfg.create(
				com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling.APCMD_MIFARE_PLUS_SL3_CFG_UID,
				null,
				ApCmdU8.DEFAULT,
				ApCmdU8.DEFAULT,
				ApCmdU8.DEFAULT,
				ApCmdActiveConfig.fromBoolean(showInfo)
		);
		this.updateCommand = new UpdateMifarePlusConfigurationCommand(this.config);
	}

	public MifarePlusConfigPanel(
			final boolean showInfo,
			final com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling credentialConfig,
			final MifareKeyType readKeyType,
			final ApCmdU8[] readKey,
			final ApCmdU8 sector,
			final ApCmdU8 blockStart,
			final ApCmdU8 blockLength) {

		// Checked before anything is built, so an invalid sector and block range throws and no
		// panel is created.
		ApCmdParamMifareCfg.validateBlockRange(sector, blockStart, blockLength);

		this.config = ApCmdParamMifarePlusSL3Cfg.create(
				credentialConfig,
				new ApCmdMifarePlusSL3ReadKey(readKeyType, readKey),
				sector,
				blockStart,
				blockLength,
				ApCmdActiveConfig.fromBoolean(showInfo)
		);
		this.updateCommand = new UpdateMifarePlusConfigurationCommand(this.config);
	}

	public boolean isEnabled() {
		return config.getData().isActive();
	}

	public ApCmdParamMifarePlusSL3Cfg getConfig() {
		return config;
	}

	public UpdateMifarePlusConfigurationCommand getUpdateCommand() {
		return updateCommand;
	}

	@Override
	public CredentialKind getType() {
		return CredentialKind.MIFARE_PLUS;
	}

	@Override
	public com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialHandling getCredentialHandling() {
		return config.getConfig();
	}

	@Override
	public String getDisplayName() {
		String name;
		if (isEnabled()) {
			// Any active configuration other than the default reader type shows as sector.
			if (config.getConfig() == config.getDefaultReaderType()) {
				name = Messages.INSTANCE.getMessage("rfid-configuration.uid");
			} else {
				name = Messages.INSTANCE.getMessage("rfid-configuration.sector");
			}
		} else {
			name = Messages.INSTANCE.getMessage("rfid-configuration.disable");
		}
		return name;
	}

	@Override
	public List<String> getDescription() {
		return MessageStrings.messagesToStrings(config.getDescriptionMessages());
	}

	@Override
	public List<Message> getErrors() {
		return config.getMessages();
	}

	/**
	 * True when validateBlockRange accepts the values; only IllegalArgumentException is turned
	 * into false, other exceptions still propagate.
	 */
	public static boolean isValid(ApCmdU8 sector, ApCmdU8 blockStart, ApCmdU8 blockLength) {
		try {
			ApCmdParamMifareCfg.validateBlockRange(sector, blockStart, blockLength);
			return true;
		}
		catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public UpdateCommand createUpdateCommand() {
		// Returns the command built in the constructor, so every call yields the same instance.
		return getUpdateCommand();
	}

	@Override
	public Object getConfigObject() {
		return getConfig();
	}
}
