/*
 * An immutable model of the Apple Wallet ECP reader setting, built around one
 * ApCmdParamAppleWalletEcpCfg that is fixed in the constructor. Two factories choose between a
 * disabled setting with placeholder values and an enabled one built from caller-supplied auth
 * mode, terminal subtype and TCI bytes. Every accessor reads from the wrapped config: enabled
 * flag, reader type, display name, summary lines and detail value pairs. toCommand and
 * toUpdateCommand wrap the same config in an UpdateAppleWalletEcpConfigurationCommand for sending
 * to the device. hasEnoughSectors is a static length check that the view uses to validate TCI
 * input.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.applewallet;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProviderUtils;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.OnlineConfigurationModel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.ApCmdParamAppleWalletEcpCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleAuthMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.applewalletid.AppleTerminalSubtype;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateAppleWalletEcpConfigurationCommand;

import java.util.ArrayList;
import java.util.List;

public final class AppleWalletConfig extends OnlineConfigurationModel<ApCmdParamAppleWalletEcpCfg> {

  /**
   * Lowest array length accepted by hasEnoughSectors.
   */
  private static final int MIN_SECTOR_COUNT = 3;

  /**
   * Built once by buildConfig in either constructor and never replaced, so every getter sees the
   * same object.
   */
  private final ApCmdParamAppleWalletEcpCfg config;

  /**
   * Used only by createDisabled; NOT_REQUIRED, UNIVERSITY and an empty TCI array fill the config
   * even though the reader feature is switched off.
   */
  private AppleWalletConfig(final boolean enabled) {
    this.config = buildConfig(enabled,
        AppleAuthMode.NOT_REQUIRED,
        AppleTerminalSubtype.UNIVERSITY,
        new ApCmdU8[] {});
  }

  private AppleWalletConfig(final boolean enabled,
                            final AppleAuthMode authMode,
                            final AppleTerminalSubtype terminalSubtype,
                            final ApCmdU8[] tciBytes) {
    this.config = buildConfig(enabled, authMode, terminalSubtype, tciBytes);
  }

  /**
   * Yields a model whose isEnabled is false and whose display name is the "disable" text.
   */
  public static AppleWalletConfig createDisabled() {
    return new AppleWalletConfig(false);
  }

  /**
   * Yields an enabled model; the arguments are passed through without checks, so callers must
   * validate the TCI beforehand.
   */
  public static AppleWalletConfig create(final AppleAuthMode authMode,
                                         final AppleTerminalSubtype terminalSubtype,
                                         final ApCmdU8[] tciBytes) {
    return new AppleWalletConfig(true, authMode, terminalSubtype, tciBytes);
  }

  /**
   * Note the argument order: the enabled flag comes first here but last in the
   * ApCmdParamAppleWalletEcpCfg constructor.
   */
  private static ApCmdParamAppleWalletEcpCfg buildConfig(final boolean isEnabled,
                                                         final AppleAuthMode authMode,
                                                         final AppleTerminalSubtype terminalSubtype,
                                                         final ApCmdU8[] tciBytes) {
    return new ApCmdParamAppleWalletEcpCfg(authMode, terminalSubtype, tciBytes, isEnabled);
  }

  public ApCmdParamAppleWalletEcpCfg getConfig() {
    return this.config;
  }

  public UpdateAppleWalletEcpConfigurationCommand toUpdateCommand() {
    return new UpdateAppleWalletEcpConfigurationCommand(getConfig());
  }

  public CredentialType getType() {
    return CredentialType.APPLE_WALLET_ID;
  }

  /**
   * The reader type is taken from the wrapped config, not from the credential type.
   */
  public ApCmdReaderType getCredentialData() {
    return this.config.getReaderType();
  }

  /**
   * Chooses the label from the enabled flag: the Apple Wallet ID text when on, the generic
   * "disable" text when off.
   */
  public String getDisplayName() {
    return isEnabled()
        ? ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.apple.wallet.id")
        : ResourceBundlePAP.TRANSLATOR.translate("rfid-configuration.disable");
  }

  public boolean isEnabled() {
    return this.config.isEnabled();
  }

  public List<String> getSummaryLines() {
    // Runs the config's value pairs through the provider list into display strings, one list entry
    // per presentable line.
    return ValuePairProviderUtils.getPresentableStrings(ValuePairProviderUtils.createValuePairProviderList(getConfig().getValuePairs()));
  }

  @Override
  public List<ValuePair> getValuePairs() {
    // Puts the config's detail messages in a new ArrayList, so changes to the returned list do not
    // touch the list returned by getDetailMessages.
    return new ArrayList<>(getConfig().getDetailMessages());
  }

  /**
   * Pure length check: three or more entries pass and two fail, with no check of the byte values.
   * A null array throws NullPointerException on the length read.
   */
  public static boolean hasEnoughSectors(final ApCmdU8[] sectorData) {
    return sectorData.length >= MIN_SECTOR_COUNT;
  }

  /**
   * Returns the same command as toUpdateCommand, typed as the general UpdateCommand.
   */
  public UpdateCommand toCommand() {
    return toUpdateCommand();
  }

  @Override
  public ApCmdParamAppleWalletEcpCfg getConfiguration() {
    return this.getConfig();
  }
}
