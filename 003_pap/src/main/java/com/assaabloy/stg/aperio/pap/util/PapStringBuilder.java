/*
 * Adds translated text to the inherited builder and narrows the return type of the inherited
 * chaining methods to PapStringBuilder, so a chain such as
 * appendTranslate(...).newLine().append(x) keeps access to the translating methods. Each override
 * only delegates to the superclass and casts its result, and that cast succeeds only while the
 * superclass method returns a PapStringBuilder instance, such as this object.
 */
package com.assaabloy.stg.aperio.pap.util;

import com.assaabloy.stg.commons.util.StgStringBuilder;

public class PapStringBuilder extends StgStringBuilder {

  /**
   * Looks up code through the shared ResourceBundlePAP translator, which fills {0}, {1}, ... with
   * args and yields "{code}" for a missing key, then appends the result.
   */
  public PapStringBuilder appendTranslate(String code, Object... args) {
    return append(ResourceBundlePAP.TRANSLATOR.translate(code, args));
  }

  /**
   * Only the title is translated, and without arguments; obj is appended as given.
   */
  public PapStringBuilder appendTitleAndText(String title, Object obj) {
    return appendTranslate(title).addColonAndSpace().append(obj);
  }

  @Override
  public PapStringBuilder append(String s) {
    return (PapStringBuilder) super.append(s);
  }

  @Override
  public PapStringBuilder append(Object obj) {
    return (PapStringBuilder) super.append(obj);
  }

  @Override
  public PapStringBuilder newLine() {
    return (PapStringBuilder) super.newLine();
  }

  public PapStringBuilder addBlankLine() {
    return (PapStringBuilder) super.newLine().newLine();
  }

  @Override
  public PapStringBuilder addTab() {
    return (PapStringBuilder) super.addTab();
  }

  @Override
  public PapStringBuilder addSpace() {
    return (PapStringBuilder) super.addSpace();
  }

  @Override
  public PapStringBuilder addColon() {
    return (PapStringBuilder) super.addColon();
  }

  @Override
  public PapStringBuilder addColonAndSpace() {
    return (PapStringBuilder) super.addColonAndSpace();
  }

  @Override
  public PapStringBuilder addSeparator() {
    return (PapStringBuilder) super.addSeparator();
  }

  @Override
  public PapStringBuilder addSeparatorIfNotEmpty() {
    return (PapStringBuilder) super.addSeparatorIfNotEmpty();
  }

  @Override
  public PapStringBuilder addNewLineIfNotEmpty() {
    return (PapStringBuilder) super.addNewLineIfNotEmpty();
  }

  @Override
  public PapStringBuilder addParentheses(Object objectToFormat) {
    return (PapStringBuilder) super.addParentheses(objectToFormat);
  }

  @Override
  public PapStringBuilder addParentheses(String textToFormat) {
    return (PapStringBuilder) super.addParentheses(textToFormat);
  }

}
