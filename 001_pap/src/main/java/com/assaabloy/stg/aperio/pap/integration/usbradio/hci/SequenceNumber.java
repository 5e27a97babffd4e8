/*
 * A wrapping counter in the range 0 to 7. The constructors reject values outside that range, and
 * increment and reset keep the value inside it.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.hci;

import static com.assaabloy.stg.aperio.pap.common.Preconditions.requireCondition;

public class SequenceNumber {

  private static final int MIN_VALUE = 0;
  private static final int MAX_VALUE = 7;

  private int value;

  public SequenceNumber() {
    this(0);
  }

  public SequenceNumber(int value) {
    checkRange(value);
    this.value = value;
  }

  public static void checkRange(int value) {
    requireCondition(value >= MIN_VALUE && value <= MAX_VALUE,
        () -> "Illegal sequence number: " + value);
  }

  public int getValue() {
    return value;
  }

  /**
   * Wraps downward, so the value before 0 is 7.
   */
  public int getPrevious() {
    if (value == MIN_VALUE) {
      return MAX_VALUE;
    }
    return value - 1;
  }

  /**
   * Wraps upward: 7 becomes 0, and 3 becomes 4.
   */
  public void increment() {
    if (value == MAX_VALUE) {
      value = MIN_VALUE;
    } else {
      value++;
    }
  }

  public void reset() {
    value = MIN_VALUE;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SequenceNumber that = (SequenceNumber) o;
    return value == that.value;
  }

  @Override
  public int hashCode() {
    // Each value in range is its own hash, which matches equals.
    return value;
  }
}
