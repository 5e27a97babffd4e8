/*
 * Holds one MIFARE Classic credential configuration and the update command built from it, and
 * answers CredentialDefinition queries from that configuration. Instances come only from the
 * static factories. Disabled, UID and SE modes use fixed block values, while sector mode takes a
 * key type, key bytes and a block range that is checked before anything is built. The
 * configuration is created once in the constructor and the update command wraps that same object,
 * so getValue and getUpdate describe the same settings.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.ConfigText;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ConfigState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareClassicReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareClassicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.MifareKeyType;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDefinition;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialTechnology;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateMifareClassicConfigurationCommand;

import java.util.List;

public final class MifareClassicPanel extends CredentialDefinition
{
  private static final long VERSION = 2L;

  private final ApCmdParamMifareClassicCfg config;
  private final UpdateMifareClassicConfigurationCommand updateCommand;

  /**
   * Used for modes that read no sector: the read key is built with no arguments and sector, start
   * and length are all ApCmdU8.MAX, so no block-range check is made.
   */
  private MifareClassicPanel(boolean enabled, CredentialCommand mode)
  {
    this.config = ApCmdParamMifareClassicCfg.create(
        mode,
        new ApCmdMifareClassicReadKey(),
        ApCmdU8.MAX, ApCmdU8.MAX, ApCmdU8.MAX,
        ConfigState.of(enabled));
    this.updateCommand = new UpdateMifareClassicConfigurationCommand(this.config);
  }

  private MifareClassicPanel(
      boolean enabled,
      CredentialCommand mode,
      MifareKeyType type,
      ApCmdU8[] key,
      ApCmdU8 sector, ApCmdU8 start, ApCmdU8 length)
  {
    // Runs first so that an invalid sector, start or length fails by exception before any
    // configuration or command exists.
    ApCmdParamMifareClassicCfg.validateBlockRange(sector, start, length);

    this.config = ApCmdParamMifareClassicCfg.create(
        mode,
        new ApCmdMifareClassicReadKey(type, key),
        sector, start, length,
        ConfigState.of(enabled));
    this.updateCommand = new UpdateMifareClassicConfigurationCommand(this.config);
  }

  public static MifareClassicPanel createDisabled()
  {
    // A disabled panel still carries the UID command and only its ConfigState is off, so
    // getCredential returns the UID command while isActive is false.
    return new MifareClassicPanel(false, CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_UID);
  }

  public static MifareClassicPanel createUid()
  {
    return new MifareClassicPanel(true, CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_UID);
  }

  public static MifareClassicPanel createSe()
  {
    return new MifareClassicPanel(true, CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_SE);
  }

  public static MifareClassicPanel createSector(
      MifareKeyType readKeyType,
      ApCmdU8[] readKeys,
      ApCmdU8 sector, ApCmdU8 blockStart, ApCmdU8 length)
  {
    return new MifareClassicPanel(
        true,
        CredentialCommand.APCMD_MIFARE_CLASSIC_CFG_SECTOR,
        readKeyType,
        readKeys,
        sector, blockStart, length);
  }

  public boolean isActive()
  {
    // Reads the enabled flag from the ConfigState passed in at construction.
    return config.getState().isEnabled();
  }

  public ApCmdParamMifareClassicCfg getConfig()
  {
    return config;
  }

  public UpdateMifareClassicConfigurationCommand getUpdateCommand()
  {
    return updateCommand;
  }

  @Override
  public CredentialTechnology getCardType()
  {
    return CredentialTechnology.MIFARE_CLASSIC;
  }

  @Override
  public CredentialCommand getCredential()
  {
    return config.getCommand();
  }

  @Override
  public String getDescription()
  {
    // The enabled state is checked first, so a disabled configuration reports the disable text
    // whatever its command; among active ones, any command that is neither UID nor sector is
    // described as SE.
    if (isActive())
    {
      if (config.getCommand() == config.getUidCommand())
      {
        return Messages.INSTANCE.getString("rfid-configuration.uid", new Object[0]);
      }
      else if (config.getCommand() == config.getSectorCommand())
      {
        return Messages.INSTANCE.getString("rfid-configuration.sector", new Object[0]);
      }
      else
      {
        return Messages.INSTANCE.getString("rfid-configuration.se", new Object[0]);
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

  @Override
  public UpdateCommand getUpdate()
  {
    // Returns the command built in the constructor, so each call hands out the same instance.
    return getUpdateCommand();
  }

  @Override
  public Object getValue()
  {
    return getConfig();
  }
}
