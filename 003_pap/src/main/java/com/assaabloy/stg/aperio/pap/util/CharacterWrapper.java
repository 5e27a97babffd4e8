/*
 * Wraps one character so it can be built from or turned into a one-byte command value, shown as
 * text with a readable symbol for certain control codes, and compared by value. Display goes
 * through a static lookup map that replaces listed characters with a printable sign; any other
 * character is shown as itself.
 */
package com.assaabloy.stg.aperio.pap.util;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CharacterWrapper implements Serializable {

  /**
   * equals skips any field with this name; the hash code does not use this list.
   */
  private static final String[] EXCLUDE_FIELDS = new String[]{"description"};

  private static final Map<Character, String> MAP_CHAR_TO_DESCRIPTION = new ConcurrentHashMap<>();

  private static final char ARROW_SYMBOL = 13;

  static {
    // Character code 13 is shown as this arrow symbol instead of an invisible control character.
    MAP_CHAR_TO_DESCRIPTION.put(ARROW_SYMBOL, "\u21b5"); // U+21B5
  }

  private final char character;

  public CharacterWrapper (char character) {
    this.character = character;
  }

  public CharacterWrapper (ApCmdU8 characterU8) {
    // The command value is narrowed to a char, keeping only its low 16 bits.
    this.character = (char) characterU8.toLong();
  }

  private String convertToString() {
    if (MAP_CHAR_TO_DESCRIPTION.containsKey(character)) {
      return MAP_CHAR_TO_DESCRIPTION.get(character);
    }

    return String.valueOf(character);
  }

  public ApCmdU8 getU8() {
    // The byte cast keeps only the low 8 bits, so characters above 255 lose their upper bits.
    return new ApCmdU8((byte) character);
  }

  @Override
  public String toString() {
    return new PapStringBuilder()
        .addSpace()
        .append(convertToString())
        .addSpace()
        .toString();
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this);
  }

  public String toAsciiCodeString() {
    // Printed as a signed byte, so codes 128 to 255 come out negative, e.g. 200 gives "-56".
    return Byte.toString((byte)character);
  }

  @Override
  public boolean equals(Object obj) {
    // Compares fields reflectively; since character is the only instance field, equality is by
    // character, in line with the reflective hashCode.
    return EqualsBuilder.reflectionEquals(obj, this, EXCLUDE_FIELDS);
  }
}
