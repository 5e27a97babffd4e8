/*
 * Holds one MIFARE Plus SL3 credential configuration and the update command wrapping that same
 * object, and answers CredentialDefinition queries from it. The one-argument constructor gives a
 * UID configuration with no read key. The full constructor checks the block range with the Classic
 * configuration's rule before building a sector setup. isValidSectorConfig turns that check into a
 * boolean for the form in MifareConfigPanel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.ConfigText;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ConfigState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdMifarePlusSL3ReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus.ApCmdParamMifarePlusSL3Cfg;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDefinition;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialTechnology;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateMifarePlusConfigurationCommand;

import java.util.List;

public class MifarePlusPanel extends CredentialDefinition {
	private static final long VERSION = 2L;
	
	private final ApCmdParamMifarePlusSL3Cfg config;
	private final UpdateMifarePlusConfigurationCommand updateCommand;
	
	public MifarePlusPanel(boolean enabled) {
		// Passes null as the read key and ApCmdU8.MAX for sector, start and length; the enabled
		// flag decides only the ConfigState.
		this.config = ApCmdParamMifarePlusSL3Cfg.create(CredentialCommand.APCMD_MIFARE_PLUS_SL3_CFG_UID, 
				null,
				ApCmdU8.MAX,
				ApCmdU8.MAX,
				ApCmdU8.MAX,
				ConfigState.of(enabled));
		this.updateCommand = new UpdateMifarePlusConfigurationCommand(this.config);
	}
	
	public MifarePlusPanel(
			boolean enabled,
			CredentialCommand mode,
			MifareKeyType type,
			ApCmdU8[] key,
			ApCmdU8 sector, ApCmdU8 start, ApCmdU8 length)
	{
		// Uses the Classic block-range rule, so this panel and MifareClassicPanel apply the same
		// check to sector, start and length; an invalid range throws before config is set.
		ApCmdParamMifareClassicCfg.validateBlockRange(sector, start, length);

		this.config = ApCmdParamMifarePlusSL3Cfg.create(
				mode,
				new ApCmdMifarePlusSL3ReadKey(type, key),
				sector, start, length,
				ConfigState.of(enabled));
		this.updateCommand = new UpdateMifarePlusConfigurationCommand(this.config);
	}
	
	public boolean isActive()
	{
		// True when the ConfigState built from the constructor's enabled flag is on.
		return config.getState().isEnabled();
	}
	
	public ApCmdParamMifarePlusSL3Cfg getConfig()
	{
		return config;
	}

	public UpdateMifarePlusConfigurationCommand getUpdateCommand() {
		return updateCommand;
	}
	
	@Override
	public CredentialTechnology getCardType()
	{
		return CredentialTechnology.MIFARE_PLUS;
	}

	@Override
	public CredentialCommand getCredential()
	{
		return config.getCommand();
	}

	@Override
	public String getDescription() {
		// Only two active texts exist here: any active command other than the UID command is shown
		// as sector.
		if (isActive())
		{
			if (config.getCommand() == config.getUidCommand())
			{
				return Messages.INSTANCE.getString("rfid-configuration.uid", new Object[0]);
			}
			else
			{
				return Messages.INSTANCE.getString("rfid-configuration.sector", new Object[0]);
			}
		}
		return Messages.INSTANCE.getString("rfid-configuration.disable", new Object[0]);
	}

	@Override
	public List<String> getDisplayLines()
	{
		return ConfigText.toLines(config.getDisplayData());
	}

	@Override
	public List<ConfigProperty> getProperties()
	{
		return config.getProperties();
	}

	public static boolean isValidSectorConfig(ApCmdU8 sector, ApCmdU8 start, ApCmdU8 length) {
		// Returns false instead of throwing for any range that validateBlockRange rejects with
		// IllegalArgumentException; other exceptions still propagate. MifareConfigPanel calls it
		// only after all three fields pass their own input checks.
		try {
			ApCmdParamMifareClassicCfg.validateBlockRange(sector, start, length);
			return true;
		}
		catch (IllegalArgumentException e) {
			return false;
		}
	}
	
	@Override
	public UpdateCommand getUpdate()
	{
		// Returns the same instance on every call, built in the constructor from config.
		return getUpdateCommand();
	}

	@Override
	public Object getValue()
	{
		return getConfig();
	}
	
}
