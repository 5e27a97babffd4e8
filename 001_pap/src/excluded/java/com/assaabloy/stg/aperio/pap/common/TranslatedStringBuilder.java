/*
 * Extends the base string builder with translation-aware appends and re-declares its helpers so
 * each returns this subtype. Chains such as appendLabeled(...).newLine() therefore keep access to
 * the translated methods. Texts come from the shared Messages instance, so a missing key is
 * appended as the key in braces.
 */
package com.assaabloy.stg.aperio.pap.common;

import com.assaabloy.stg.commons.util.StgStringBuilder;

public class TranslatedStringBuilder extends StgStringBuilder {

  public TranslatedStringBuilder appendFormatted(String messageKey, Object... messageArgs) {
    return append(Messages.INSTANCE.getMessage(messageKey, messageArgs));
  }

  public TranslatedStringBuilder appendLabeled(String messageKey, Object value) {
    // Produces the translated label, the colon-and-space separator, then the value; the cast to
    // Object selects the Object overload so values of any type are accepted.
    return appendFormatted(messageKey).appendColonAndSpace().append((Object) value);
  }

  @Override
  public TranslatedStringBuilder append(String string) {
    // These casts hold only while the base methods return the same builder instance.
    return (TranslatedStringBuilder) super.append(string);
  }

  @Override
  public TranslatedStringBuilder append(Object object) {
    return (TranslatedStringBuilder) super.append(object);
  }

  @Override
  public TranslatedStringBuilder newLine() {
    return (TranslatedStringBuilder) super.newLine();
  }

  public TranslatedStringBuilder doubleNewLine() {
    // The second newLine is invoked on the base type's result, and the whole chain is then cast
    // back.
    return (TranslatedStringBuilder) super.newLine().newLine();
  }

  public TranslatedStringBuilder appendTab() {
    return (TranslatedStringBuilder) super.addTab();
  }

  public TranslatedStringBuilder appendSpace() {
    return (TranslatedStringBuilder) super.addSpace();
  }

  public TranslatedStringBuilder appendColon() {
    return (TranslatedStringBuilder) super.addColon();
  }

  public TranslatedStringBuilder appendColonAndSpace() {
    return (TranslatedStringBuilder) super.addColonAndSpace();
  }

  public TranslatedStringBuilder appendSeparator() {
    return (TranslatedStringBuilder) super.addSeparator();
  }

  public TranslatedStringBuilder appendSeparatorIfNotEmpty() {
    return (TranslatedStringBuilder) super.addSeparatorIfNotEmpty();
  }

  public TranslatedStringBuilder appendNewLineIfNotEmpty() {
    return (TranslatedStringBuilder) super.addNewLineIfNotEmpty();
  }

  public TranslatedStringBuilder appendParentheses(Object content) {
    return (TranslatedStringBuilder) super.addParentheses(content);
  }

  public TranslatedStringBuilder appendParentheses(String content) {
    return (TranslatedStringBuilder) super.addParentheses(content);
  }
}
