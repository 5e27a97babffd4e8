/*
 * Implements a ValidatedField for a duration given in seconds. The minimum is checked by a
 * DoubleAtLeast validator and the maximum by a MaxDecimal specification, both in seconds. The
 * constructor also sets a hint of the form "min - max". getValue parses the text into an
 * ApCmdTimeWrapper, getMaximumValue returns the stored maximum, and toText formats a value the
 * same way as the hint bounds.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.textfields.range;

import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringValidator;
import com.assaabloy.stg.aperio.pap.util.NumberParser;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.specifications.SpecificationDocument;
import com.assaabloy.stg.aperio.pap.util.TimeWrapper;
import com.assaabloy.stg.aperio.pap.util.ApCmdTimeWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.ValidatedField;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.validation.StringSpecification;
import java.text.ParseException;

public class RangeField extends ValidatedField {

  /**
   * Only the maximum is kept; the minimum is used by the constructor alone, for the validator and
   * the hint.
   */
  private final ApCmdTimeWrapper maximum;

  public RangeField(ApCmdTimeWrapper minimum, ApCmdTimeWrapper maximum) {
    // Both bounds are converted to seconds, the same unit that parseValue reads from the text.
    super(new StringValidator[]{new StringValidator.DoubleAtLeast(minimum.toSeconds())},
          new StringSpecification[]{new SpecificationDocument.MaxDecimal(maximum.toSeconds())});
    this.maximum = maximum;
    displayRange(minimum, maximum);
  }

  /**
   * Call this only when the text satisfies the rules, otherwise IllegalStateException is thrown.
   * Both the document check and this parse go through NumberParser.parseDouble, so they read the
   * text the same way.
   */
  protected ApCmdTimeWrapper parseValue() {
    try {
      return new ApCmdTimeWrapper(TimeWrapper.fromSeconds(NumberParser.parseDouble(this.getText())));
    } catch (ParseException e) {
      throw new IllegalStateException("Attempt to retrieve invalid value.", e);
    }
  }

  protected ApCmdTimeWrapper getMaximum() {
    return maximum;
  }

  protected String formatBound(ApCmdTimeWrapper duration) {
    return NumberParser.formatDouble(duration.toSeconds());
  }

  private void displayRange(ApCmdTimeWrapper minimum, ApCmdTimeWrapper maximum) {
    // The hint uses formatBound for both ends, so the hint and toText show numbers in the same
    // format.
    this.setHint(formatBound(minimum) + " - " + formatBound(maximum));
  }

  @Override
  protected String toText(Object object) {
    // The argument must be an ApCmdTimeWrapper; any other type throws ClassCastException.
    return formatBound((ApCmdTimeWrapper) object);
  }

  @Override
  protected Object getMaximumValue() {
    return getMaximum();
  }

  @Override
  protected Object getValue() {
    // Calls parseValue, so unparseable text throws IllegalStateException here as well.
    return parseValue();
  }
}
