/*
 * Immutable keypad configuration around one keypad parameter record. It is built only through
 * factories for disabled, end-character and fixed-length modes, or from an existing record. Fields
 * a mode does not use are filled with defaults: end-character mode gets the default length, and
 * the other two modes get the default end character. NONE has no record and stands for no
 * configuration; isEmpty is true only by equality with it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import com.assaabloy.stg.aperio.pap.common.Delimiter;
import com.assaabloy.stg.aperio.pap.gui.util.Errors;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.ApCmdParamKeyPadCfg;

final class KeyPadConfig extends KeypadConfigurationModel {

  private static final long SERIAL_VERSION = 1L;
  /**
   * Made by the no-argument constructor, so its record is null and getConfig returns null for it.
   */
  public static final KeyPadConfig NONE = new KeyPadConfig();
  private final ApCmdParamKeyPadCfg paramConfig;

  private KeyPadConfig() {
    this.paramConfig = null;
  }

  /**
   * endChar must not be null, because its byte form goes into the record.
   */
  private KeyPadConfig(ApCmdKeypadMode keypadMode, Delimiter endChar, ApCmdU8 length) {
    super(keypadMode, endChar);
    this.paramConfig = new ApCmdParamKeyPadCfg(keypadMode, length, endChar.toApCmdU8());
  }

  ApCmdParamKeyPadCfg getParamConfig() {
    return paramConfig;
  }

  public static KeyPadConfig disabled() {
    return new KeyPadConfig(ApCmdKeypadMode.APCMD_KEYPAD_DISABLED, new Delimiter(ApCmdU8.DEFAULT_END_CHAR), ApCmdU8.DEFAULT_LENGTH);
  }

  public static KeyPadConfig endCharConfig(Delimiter endChar) {
    return new KeyPadConfig(ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR, endChar, ApCmdU8.DEFAULT_LENGTH);
  }

  public static KeyPadConfig fixedLengthConfig(ApCmdU8 length) {
    return new KeyPadConfig(ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH, new Delimiter(ApCmdU8.DEFAULT_END_CHAR), length);
  }

  /**
   * Rebuilds through the factories, so only the field the mode uses is kept and the other is reset
   * to its default. For example, a fixed-length record with length 6 becomes fixedLengthConfig(6)
   * with the default end character. An unlisted mode throws.
   */
  public static KeyPadConfig fromParamConfig(ApCmdParamKeyPadCfg paramConfig) {
    switch (paramConfig.getKeypadMode()) {
      case APCMD_KEYPAD_DISABLED:
        return KeyPadConfig.disabled();
      case APCMD_KEYPAD_USE_END_CHAR:
        return KeyPadConfig.endCharConfig(new Delimiter(paramConfig.getEndCharValue()));
      case APCMD_KEYPAD_USE_FIXED_LENGTH:
        return KeyPadConfig.fixedLengthConfig(paramConfig.getPinLength());
      default:
        throw Errors.unexpectedValue("Missing " + paramConfig);
    }
  }

  @Override
  public boolean isEmpty() {
    return NONE.equals(this);
  }

  @Override
  ApCmdParamKeyPadCfg getConfig() {
    return getParamConfig();
  }
}
