/*
 * Base for keypad PIN-entry settings: subclasses supply the keypad parameter record through
 * getConfig, and the queries here read its mode, PIN length and end character from it. Only
 * fixed-length and end-character modes are offered for selection, and only eight delimiters are
 * accepted as end characters. The two-argument constructor rejects other end characters when
 * end-character mode is chosen. Length and end character may be read only in their matching mode;
 * equality and hashing are reflective over fields.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.keypad;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdKeypadMode;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.Delimiter;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber.AbstractApCmdParamKeyPadCfg;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

abstract class AbstractKeyPadConfig implements ValuePairProvider {

  /**
   * This order is the order in which the page's mode combo offers the modes.
   */
  private static final ApCmdKeypadMode[] supportedModes = {
      ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH,
      ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR
  };
  private static final Delimiter[] endChars = {
      new Delimiter('A'),
      new Delimiter('B'),
      new Delimiter('C'),
      new Delimiter('D'),
      Delimiter.HASH,
      new Delimiter('*'),
      Delimiter.NEWLINE,
      new Delimiter('>')};

  AbstractKeyPadConfig() {
  }

  /**
   * Only end-character mode is checked, so in disabled or fixed-length mode any endChar passes. In
   * end-character mode, a delimiter not equal to one of the listed ones fails with
   * IllegalArgumentException, and the message lists the allowed set.
   */
  AbstractKeyPadConfig(ApCmdKeypadMode keypadMode, Delimiter endChar) {
    if (ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR == keypadMode) {
      Validate.isTrue(Arrays.asList(endChars).contains(endChar), "End character " + endChar + " not supported. Allowed characters:" + Arrays.toString(endChars));
    }
  }

  abstract AbstractApCmdParamKeyPadCfg getConfig();

  /**
   * Returns a copy, so callers cannot reorder or replace entries in the shared table.
   */
  static Delimiter[] getEndChars() {
    return endChars.clone();
  }

  /**
   * Compares each listed delimiter's byte form with the stored end-character value and returns the
   * first match, or null if none matches; outside end-character mode it throws
   * IllegalArgumentException.
   */
  Delimiter findEndChar() {
    Validate.isTrue(isEndCharMode(), "End character cannot be retrieved for " + getConfig());
    return Stream.of(endChars).filter(endChar -> endChar.toApCmdU8().equals(getConfig().getEndCharValue())).findFirst().orElse(null);
  }

  boolean isKeyPadEnabled() {
    return ApCmdKeypadMode.APCMD_KEYPAD_DISABLED != getConfig().getKeypadMode();
  }

  boolean isFixedLength() {
    return ApCmdKeypadMode.APCMD_KEYPAD_USE_FIXED_LENGTH == getConfig().getKeypadMode();
  }

  boolean isEndCharMode() {
    return ApCmdKeypadMode.APCMD_KEYPAD_USE_END_CHAR == getConfig().getKeypadMode();
  }

  ApCmdKeypadMode getMode() {
    return getConfig().getKeypadMode();
  }

  /**
   * Throws IllegalArgumentException outside fixed-length mode, so callers should check
   * isFixedLength first.
   */
  ApCmdU8 getLength() {
    Validate.isTrue(isFixedLength(), "Length cannot be retrieved for " + getConfig());
    return getConfig().getPinLength();
  }

  static ApCmdKeypadMode[] getSupportedModes() {
    return supportedModes.clone();
  }

  /**
   * Field-by-field reflective comparison; subclasses rely on it when they test for their sentinel
   * with equals.
   */
  @Override
  public boolean equals(Object o) {
    return EqualsBuilder.reflectionEquals(this, o);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this);
  }

  /**
   * An empty configuration yields an empty list without touching its parameter record.
   */
  @Override
  public List<ValuePair> getValuePairs() {
    return isEmpty() ? Collections.emptyList() : getConfig().getValuePairs();
  }
}
