/*
 * Abstract panel for entering a duration as hours plus 0–59 minutes, converting between the fields
 * and a total in seconds whose ceiling, roofValue, is supplied by the subclass. The fields are
 * created lazily by getHourField and getMinuteField during buildLayout. Each field carries both
 * the caller's key listener and an internal handler that reruns hasValidTime on every key release
 * and marks both fields. Subclasses provide getValue and may tighten hasValidTime. setValue splits
 * a seconds value into hours and minutes and clamps it when the hours exceed the limit.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.common.Localization;
import com.assaabloy.stg.aperio.pap.gui.util.ValidationFeedback;
import com.assaabloy.stg.aperio.pap.gui.util.component.textfields.LongTextField;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.commons.swing.common.PanelBuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings({"java:S1948", "java:S2211"})
public abstract class DurationPanel<T extends ApCmdUBaseValue> extends JPanel {
  private static final int MIN_HOURS = 0;
  private static final int MAX_MINUTES = 59;
  private static final long MIN_SECONDS = 0L;
  private static final int FIELD_COLUMNS = 9;

  // This field initializer runs before the constructor body, so the handler exists when
  // buildLayout creates the fields. It calls the overridable hasValidTime, so subclass bounds also
  // affect the feedback.
  private final KeyListener keyReleaseHandler = new KeyAdapter() {
    @Override
    public void keyReleased(KeyEvent e) {
      validate();
    }

    private void validate() {
      final boolean isOk = hasValidTime();
      ValidationFeedback.apply(getHourField(), isOk);
      ValidationFeedback.apply(getMinuteField(), isOk);
    }
  };

  // The largest hour count allowed by roofValue; it checks maxHours in the constructor and clamps
  // values in setValue.
  private final long hoursLimit;
  private final long minHours;
  private final long maxHours;
  private final KeyListener keyListener;
  private LongTextField hourField;
  private LongTextField minuteField;
  private JLabel hoursLabel;
  private JLabel minutesLabel;

  public DurationPanel(KeyListener keyListener, long roofValue) {
    // Allows hours from 0 up to the full limit derived from roofValue.
    this(MIN_HOURS, toHoursLimit(roofValue), keyListener, roofValue);
  }

  public DurationPanel(long minHours, long maxHours, KeyListener keyListener, long roofValue) {
    // Validate.isTrue throws IllegalArgumentException when maxHours is too large; for roofValue
    // 65535 the limit is 17, so maxHours 18 is rejected.
    hoursLimit = toHoursLimit(roofValue);
    Validate.isTrue(maxHours <= hoursLimit, "maxNumberOfHours must be below or equal to " + hoursLimit);

    this.minHours = minHours;
    this.maxHours = maxHours;
    this.keyListener = keyListener;
    // Must come last, because the lazy field getters read minHours, maxHours and keyListener.
    buildLayout();
  }

  private LongTextField createField(long min, long max, String name, KeyListener keyListener) {
    final LongTextField field = new LongTextField(name, min, max);
    field.setColumns(FIELD_COLUMNS);
    field.addKeyListener(keyListener);
    field.addKeyListener(keyReleaseHandler);
    return field;
  }

  private void buildLayout() {
    final PanelBuilder panelBuilder = new PanelBuilder(this);
    panelBuilder.add(getHourField());
    hoursLabel = new JLabel(Localization.LocaleHolder.getString("duration.hours") + " " + Localization.LocaleHolder.getString("text.and"));
    hoursLabel.setLabelFor(getHourField());
    panelBuilder.add(hoursLabel);
    panelBuilder.add(getMinuteField());
    minutesLabel = new JLabel(Localization.LocaleHolder.getString("duration.minutes"));
    minutesLabel.setLabelFor(getMinuteField());
    panelBuilder.add(minutesLabel);
    panelBuilder.finish();
  }

  // For example, 2 h and 15 min gives 2·3600 + 15·60 = 8100 seconds.
  long getDurationSeconds() {
    final long hours = getHourField().getValue();
    final long minutes = minuteField.getValue();

    return (hours * TimeUnit.HOURS.toSeconds(1)) + (minutes * TimeUnit.MINUTES.toSeconds(1));
  }

  @SuppressWarnings("WeakerAccess")
  public boolean hasValidTime() {
    return getHourField().isValid() && getMinuteField().isValid();
  }

  // Leftover seconds are dropped: 4000 s gives 66 whole minutes, which is 1 h 6 min. With the
  // limit of 17, 65535 s gives 1092 minutes, or 18 h 12 min, which is clamped to 17 h 59 min
  // (64740 s).
  public void setValue(T value) {
    long minutesTotal = value.longValue() / TimeUnit.MINUTES.toSeconds(1);
    long hours = minutesTotal / TimeUnit.HOURS.toMinutes(1);
    long minutes = minutesTotal % TimeUnit.HOURS.toMinutes(1);

    if (hours > this.hoursLimit) {
      hours = this.hoursLimit;
      minutes = MAX_MINUTES;
    }

    getHourField().setValue(hours);
    // The minutes are written only if the hour field accepts the hour value; otherwise the minute
    // field keeps its previous content.
    if (getHourField().isValid()) {
      getMinuteField().setValue(minutes);
    }
  }

  public abstract T getValue();

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    getHourField().setEnabled(enabled);
    getMinuteField().setEnabled(enabled);
    hoursLabel.setEnabled(enabled);
    minutesLabel.setEnabled(enabled);
  }

  // Largest hour count that still leaves room for 59 minutes within roofValue seconds
  private static long toHoursLimit(long roofValue) {
    // For example, with roofValue 65535: (65535 − 3540) / 3600 = 17 after integer division.
    return (roofValue - TimeUnit.MINUTES.toSeconds(MAX_MINUTES)) / TimeUnit.HOURS.toSeconds(1);
  }

  // Created on first use, bounded from minHours to maxHours; the minute field below is always
  // bounded from 0 to 59.
  protected LongTextField getHourField() {
    if (hourField == null) {
      hourField = createField(minHours, maxHours, "hourField", keyListener);
    }
    return hourField;
  }

  protected LongTextField getMinuteField() {
    if (minuteField == null) {
      minuteField = createField(0, MAX_MINUTES, "minuteField", keyListener);
    }
    return minuteField;
  }
}
